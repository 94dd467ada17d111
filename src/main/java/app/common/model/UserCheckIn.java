/*
 * Immutable check-in payload carrying coordinates as strings, an employeeId, a locationType, an
 * address and an otherlocation value. The constructor requires all six arguments to be non-null
 * and throws on the first null one, in declaration order. Fields are assigned only after every
 * check has passed. equals, hashCode and toString all walk the six fields in that same order, so
 * equal payloads share a hash and print the same.
 */
package app.common.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * Model class for request
 */
public final class UserCheckIn {

    /**
     * Coordinates are kept as strings, so equality and hashing compare their text: "1.0" and
     * "1.00" are different values.
     */
    public final String latitude;

    public final String longitude;

    public final String employeeId;

    public final String locationType;

    public final String address;

    public final String otherlocation;

    /**
     * The else-if chain stops at the first null argument, so if both latitude and address are
     * null, only latitude is named. All six assignments sit in the otherlocation branch, which
     * runs only when every earlier check has passed. Every other branch throws, and that is what
     * lets the final fields be definitely assigned.
     */
    public UserCheckIn(String latitude, String longitude, String employeeId, String locationType, String address, String otherlocation) {
        if (latitude == null) {
            Intrinsics.checkNotNullParameter(null, "latitude");
            throw null;
        } else if (longitude == null) {
            Intrinsics.checkNotNullParameter(null, "longitude");
            throw null;
        } else if (employeeId == null) {
            Intrinsics.checkNotNullParameter(null, "employeeId");
            throw null;
        } else if (locationType == null) {
            Intrinsics.checkNotNullParameter(null, "locationType");
            throw null;
        } else if (address == null) {
            Intrinsics.checkNotNullParameter(null, "address");
            throw null;
        } else if (otherlocation != null) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.employeeId = employeeId;
            this.locationType = locationType;
            this.address = address;
            this.otherlocation = otherlocation;
        } else {
            // otherlocation is checked last, so reaching this branch means the first five
            // arguments were non-null.
            Intrinsics.checkNotNullParameter(null, "otherlocation");
            throw null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof UserCheckIn) {
                UserCheckIn userCheckIn = (UserCheckIn) o;
                if (Intrinsics.areEqual(this.latitude, userCheckIn.latitude) && Intrinsics.areEqual(this.longitude, userCheckIn.longitude) && Intrinsics.areEqual(this.employeeId, userCheckIn.employeeId) && Intrinsics.areEqual(this.locationType, userCheckIn.locationType) && Intrinsics.areEqual(this.address, userCheckIn.address) && Intrinsics.areEqual(this.otherlocation, userCheckIn.otherlocation)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String latitude = this.latitude;
        int i = 0;
        // A fold over six fields with a multiplier of 31. A latitude hash of 1 with every other
        // hash 0 gives 31^5 = 28629151, while an otherlocation hash of 1 alone gives 1.
        int latitudeHash = (latitude != null ? latitude.hashCode() : 0) * 31;
        String longitude = this.longitude;
        int longitudeHash = (latitudeHash + (longitude != null ? longitude.hashCode() : 0)) * 31;
        String employeeId = this.employeeId;
        int employeeIdHash = (longitudeHash + (employeeId != null ? employeeId.hashCode() : 0)) * 31;
        String locationType = this.locationType;
        int locationTypeHash = (employeeIdHash + (locationType != null ? locationType.hashCode() : 0)) * 31;
        String address = this.address;
        int addressHash = (locationTypeHash + (address != null ? address.hashCode() : 0)) * 31;
        String otherlocation = this.otherlocation;
        if (otherlocation != null) {
            i = otherlocation.hashCode();
        }
        return addressHash + i;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("UserCheckIn(latitude=");
        builder.append(this.latitude);
        builder.append(", longitude=");
        builder.append(this.longitude);
        builder.append(", employeeId=");
        builder.append(this.employeeId);
        builder.append(", locationType=");
        builder.append(this.locationType);
        builder.append(", address=");
        builder.append(this.address);
        builder.append(", otherlocation=");
        builder.append(this.otherlocation);
        builder.append(")");
        return builder.toString();
    }
}
