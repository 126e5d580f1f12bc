/*
 * Immutable value for one bid: id, digit, point amount, type and session, with field-by-field
 * equality and hashing so two bids holding the same values compare equal.
 */
package app.tasks;

import kotlin.jvm.internal.Intrinsics;

public final class Bid {
    public final String digit;
    public final String id;
    public final int points;
    public final String session;
    public final String type;

    public Bid(int points, String id, String digit, String type, String session) {
        // A null id, digit or type makes the constructor throw before any field is assigned.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(digit, "digit");
        Intrinsics.checkNotNullParameter(type, "type");
        this.id = id;
        this.digit = digit;
        this.points = points;
        this.type = type;
        this.session = session;
    }

    public int hashCode() {
        // Combines the fields in the order id, digit, points, type, session with the usual
        // multiplier 31; int overflow simply wraps.
        return (((((((this.id.hashCode() * 31) + this.digit.hashCode()) * 31) + this.points) * 31) + this.type.hashCode()) * 31) + this.session.hashCode();
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Bid)) {
            return false;
        }
        Bid bid = (Bid) other;
        // Intrinsics.areEqual treats two nulls as equal and otherwise defers to equals; points are
        // compared by value.
        return Intrinsics.areEqual(this.id, bid.id) && Intrinsics.areEqual(this.digit, bid.digit) && this.points == bid.points && Intrinsics.areEqual(this.type, bid.type) && Intrinsics.areEqual(this.session, bid.session);
    }

    public String toString() {
        return "Bid(id=" + this.id + ", digit=" + this.digit + ", points=" + this.points + ", type=" + this.type + ", session=" + this.session + ')';
    }
}
