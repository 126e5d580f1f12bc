/*
 * Holds one jodi bid as an immutable value: an id, the jodi text and its points. equals and
 * hashCode use all three fields, so two bids with the same id but different points are not equal.
 */
package app.tasks;

import kotlin.jvm.internal.Intrinsics;

public final class JodiBid {
    public final String bidId;
    public final String jodi;
    public final int points;

    /**
     * The order of arguments is points, id, jodi. id and jodi must not be null or this throws.
     * points has no range check, so zero or negative values are kept.
     */
    public JodiBid(int points, String id, String jodi) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(jodi, "jodi");
        this.bidId = id;
        this.jodi = jodi;
        this.points = points;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof JodiBid)) {
            return false;
        }
        JodiBid other = (JodiBid) obj;
        return Intrinsics.areEqual(this.bidId, other.bidId) && Intrinsics.areEqual(this.jodi, other.jodi) && this.points == other.points;
    }

    @Override
    public final int hashCode() {
        // Combines id, jodi and points in that order with multiplier 31, and the int may overflow
        // and wrap.
        return ((this.bidId.hashCode() * 31) + this.jodi.hashCode()) * 31 + this.points;
    }

    @Override
    public final String toString() {
        return "JodiBid(id=" + this.bidId + ", jodi=" + this.jodi + ", points=" + this.points + ")";
    }
}
