package app.tasks;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

/**
 * Orders two values with RuntimeHelpers.compareStrings. A non-String argument throws
 * ClassCastException.
 */
public final class StringComparator<T> implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return ComparisonsKt.compareValues((String) obj, (String) obj2);
    }
}
