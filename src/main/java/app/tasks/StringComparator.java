package app.tasks;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

/**
 * Orders two values as Strings with compareValues. A non-String argument throws
 * ClassCastException.
 */
public final class StringComparator<T> implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues((String) first, (String) second);
    }
}
