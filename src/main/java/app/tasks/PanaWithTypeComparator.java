/*
 * Orders PanaWithType items ascending by their pana field alone; compareValues places a null pana
 * before any non-null one, and items with equal panas tie.
 */
package app.tasks;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class PanaWithTypeComparator<T> implements Comparator {
    @Override
    public final int compare(Object t1, Object t2) {
        PanaWithType first = (PanaWithType) t1;
        PanaWithType second = (PanaWithType) t2;
        return ComparisonsKt.compareValues(first.pana, second.pana);
    }
}
