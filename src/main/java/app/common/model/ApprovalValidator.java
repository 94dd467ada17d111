/*
 * Immutable holder for a single covidId string; its text form, hash and equality are all derived
 * from that one field. The constructor accepts a null covidId, and a null one is equal only to
 * another null.
 */
package app.common.model;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ApprovalValidator {

    public final String covidId;

    @NotNull
    @Override
    public String toString() {
        return "ApprovalValidator(covidId=" + this.covidId + ")";
    }

    @Override
    public int hashCode() {
        String value = this.covidId;
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof ApprovalValidator) {
                ApprovalValidator that = (ApprovalValidator)other;
                // Intrinsics.areEqual compares null-safely, so two instances whose covidId is null
                // are equal, and both hash to 0.
                if (Intrinsics.areEqual(this.covidId, that.covidId)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public ApprovalValidator(String covidId) {
        super();
        this.covidId = covidId;
    }
}
