package app.tasks;

import java.util.Comparator;

/**
 * Both arguments must be Strings, otherwise a ClassCastException is thrown.
 */
public final class PanaComparator<T> implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return a.c0_2.p((String) obj, (String) obj2);
    }
}
