package app.tasks;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

/**
 * Orders PanaWithType items by pana only. The type is ignored, so entries with equal panas compare
 * as 0.
 */
public final class PanaWithTypeComparator<T> implements Comparator {
    @Override
    public final int compare(Object t1, Object t2) {
        PanaWithType it = (PanaWithType) t1;
        PanaWithType it2 = (PanaWithType) t2;
        int iCompare = ComparisonsKt.compareValues(it.pana, it2.pana);
        return iCompare;
    }
}
