/*
 * Value that pairs a pana string with an int type. Both equals and hashCode use both fields, so it
 * can serve as a set element or a map key.
 */
package app.tasks;

import kotlin.jvm.internal.Intrinsics;

/** A pana paired with its type. */
public final class PanaWithType {
    public final String pana;
    public final int type;

    public PanaWithType(String pana, int type) {
        super();
        this.pana = pana;
        this.type = type;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PanaWithType)) {
            return false;
        } else {
            PanaWithType that = (PanaWithType)other;
            if (!Intrinsics.areEqual(this.pana, that.pana)) {
                return false;
            } else {
                return this.type == that.type;
            }
        }
    }

    @Override
    public final int hashCode() {
        // For example, the same pana with types 1 and 2 gives hashes that differ by 1, and the two
        // objects are unequal.
        return this.pana.hashCode() * 31 + this.type;
    }

    @Override
    public final String toString() {
        return "PanaWithType(pana=" + this.pana + ", type=" + this.type + ')';
    }
}
