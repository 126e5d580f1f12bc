/*
 * Value type holding a bid's id, pana, points and session. Equality, hashing and the text form all
 * cover the four fields, so two bids with the same values compare equal and hash alike.
 */
package app.tasks;

import kotlin.jvm.internal.Intrinsics;

/** A bid of points on a pana for a session. */
public final class PanaBid {
    public final String id;
    public final String pana;
    public final int points;
    public final String session;

    @Override
    public final int hashCode() {
        // Folds the fields in the order id, pana, points, session with multiplier 31: ((id·31 +
        // pana)·31 + points)·31 + session. The string fields must be non-null here, because
        // hashCode is called on each of them directly.
        int idHash = this.id.hashCode() * 31;
        return this.session.hashCode() + ((((this.pana.hashCode() + idHash) * 31) + this.points) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("PanaBid(id=");
        sb.append(this.id);
        sb.append(", pana=");
        sb.append(this.pana);
        sb.append(", points=");
        sb.append(this.points);
        sb.append(", session=");
        return sb.append(this.session).append(')').toString();
    }

    /**
     * Takes points first, unlike the field order, so callers must pass the arguments in this
     * order.
     */
    public PanaBid(int points, String id, String pana, String session) {
        super();
        this.id = id;
        this.pana = pana;
        this.points = points;
        this.session = session;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PanaBid)) {
            return false;
        } else {
            final PanaBid that = (PanaBid)other;
            // Intrinsics.areEqual treats two nulls as equal, so equals tolerates null fields even
            // though hashCode does not.
            if (!Intrinsics.areEqual(this.id, that.id)) {
                return false;
            } else if (!Intrinsics.areEqual(this.pana, that.pana)) {
                return false;
            } else if (this.points != that.points) {
                return false;
            } else {
                return Intrinsics.areEqual(this.session, that.session);
            }
        }
    }
}
