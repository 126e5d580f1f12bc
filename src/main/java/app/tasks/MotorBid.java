/*
 * Holds one motor bid as an immutable value: id, pana text, points and session. BidRemover finds
 * bids by id alone, while equals and hashCode compare all four fields.
 */
package app.tasks;

import kotlin.jvm.internal.Intrinsics;

public final class MotorBid {
    public final String id;
    public final String pana;
    public final int points;
    public final String session;

    /**
     * The order of arguments is points, id, pana, session. The three strings must not be null or
     * this throws, and points is stored without a range check.
     */
    public MotorBid(int points, String id, String pana, String session) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(pana, "pana");
        Intrinsics.checkNotNullParameter(session, "session");
        this.id = id;
        this.pana = pana;
        this.points = points;
        this.session = session;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MotorBid)) {
            return false;
        }
        MotorBid other = (MotorBid) obj;
        return Intrinsics.areEqual(this.id, other.id) && Intrinsics.areEqual(this.pana, other.pana) && this.points == other.points && Intrinsics.areEqual(this.session, other.session);
    }

    @Override
    public final int hashCode() {
        // Gives the same result as ((id*31 + pana)*31 + points)*31 + session, using the fields'
        // hash codes, and the int may overflow and wrap.
        return this.session.hashCode() + ((((this.pana.hashCode() + this.id.hashCode() * 31) * 31) + this.points) * 31);
    }

    @Override
    public final String toString() {
        // For id 7, pana 123, points 10 and session open, this yields MotorBid(id=7, pana=123,
        // points=10, session=open).
        StringBuilder sb = new StringBuilder("MotorBid(id=");
        sb.append(this.id);
        sb.append(", pana=");
        sb.append(this.pana);
        sb.append(", points=");
        sb.append(this.points);
        sb.append(", session=");
        return sb.append(this.session).append(')').toString();
    }
}
