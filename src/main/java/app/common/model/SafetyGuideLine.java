/*
 * Immutable pair of a covidId and a tnc string, compared by value over both fields. Unlike the
 * constructor-built request models beside it, it accepts null for either argument, and equals,
 * hashCode and toString all tolerate those nulls.
 */
package app.common.model;

import kotlin.jvm.internal.Intrinsics;

public final class SafetyGuideLine {

    public final String covidId;

    public final String tnc;

    /**
     * No null checks are made. A null argument is stored as it is and compares equal only to
     * another null.
     */
    public SafetyGuideLine(String covidId, String tnc) {
        this.covidId = covidId;
        this.tnc = tnc;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SafetyGuideLine) {
                SafetyGuideLine safetyGuideLine = (SafetyGuideLine) obj;
                if (Intrinsics.areEqual(this.covidId, safetyGuideLine.covidId) && Intrinsics.areEqual(this.tnc, safetyGuideLine.tnc)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String covidId = this.covidId;
        int i = 0;
        // For example, covidId "a" (hash 97) with a null tnc gives 97*31+0 = 3007.
        int covidIdHash = (covidId != null ? covidId.hashCode() : 0) * 31;
        String tnc = this.tnc;
        if (tnc != null) {
            i = tnc.hashCode();
        }
        return covidIdHash + i;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("SafetyGuideLine(covidId=");
        builder.append(this.covidId);
        builder.append(", tnc=");
        builder.append(this.tnc);
        builder.append(")");
        return builder.toString();
    }
}
