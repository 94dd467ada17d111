/*
 * Pairs a fixed deviceType with a settable employeeId. The no-argument constructor fills
 * deviceType with "android" and leaves employeeId null for a caller to assign later.
 */
package app.common.model;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeviceType {

    public final String deviceType;

    /**
     * Not final, unlike deviceType, so setting it after the object has been used as a hash key
     * changes the results of hashCode and equals.
     */
    public String employeeId;

    @NotNull
    @Override
    public String toString() {
        return "DeviceType(deviceType=" + this.deviceType + ", employeeId=" + this.employeeId + ")";
    }

    @Override
    public int hashCode() {
        String value = this.deviceType;
        int hash = (value != null ? value.hashCode() : 0) * 31;
        String next = this.employeeId;
        return hash + (next != null ? next.hashCode() : 0);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof DeviceType) {
                DeviceType that = (DeviceType)other;
                if (Intrinsics.areEqual(this.deviceType, that.deviceType) && Intrinsics.areEqual(this.employeeId, that.employeeId)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Neither argument is checked, so both may be null; a null field hashes as 0.
     */
    public DeviceType(String deviceType, String employeeId) {
        super();
        this.deviceType = deviceType;
        this.employeeId = employeeId;
    }

    public DeviceType(){
        this("android", null);
    }
}
