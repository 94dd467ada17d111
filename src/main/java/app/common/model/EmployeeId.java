/*
 * Immutable wrapper around one employeeId string; its equality, hashing and text form are based on
 * that string alone.
 */
package app.common.model;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EmployeeId {
    @NotNull
    public final String employeeId;

    @NotNull
    @Override
    public String toString() {
        return "EmployeeId(employeeId=" + this.employeeId + ")";
    }

    @Override
    public int hashCode() {
        String value = this.employeeId;
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof EmployeeId) {
                EmployeeId that = (EmployeeId)other;
                if (Intrinsics.areEqual(this.employeeId, that.employeeId)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * The check throws before assignment when employeeId is null, so an instance built here always
     * holds a non-null value and the null branch in hashCode is not taken.
     */
    public EmployeeId(@NotNull String employeeId) {
        Intrinsics.checkParameterIsNotNull(employeeId, "employeeId");
        this.employeeId = employeeId;
    }
}
