package app.tasks;

import app.dispatch.RuntimeHelpers;

import java.util.Comparator;

/**
 * Orders two values with RuntimeHelpers.compareStrings. A non-String argument throws
 * ClassCastException.
 */
public final class StringComparator<T> implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return RuntimeHelpers.compareStrings((String) obj, (String) obj2);
    }
}
