/*
 * Holds one check-in record as eight nullable string fields, coordinates included as text, with
 * value-based equals, hashCode and toString. Equality and hashing cover every field, so two
 * records are equal only when each field matches or both are null.
 */
package user.checkin;

import kotlin.jvm.internal.Intrinsics;

public final class UserCheckInData {
    /**
     * Fields are public and mutable, so changing one after the object is used as a HashMap key or
     * HashSet element changes its hashCode and it can no longer be found.
     */
    public String address;
    public String created;
    public String employeeId;
    public String id;
    public String latitude;
    public String locationtype;
    public String longitude;
    public String otherlocation;

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof UserCheckInData) {
                UserCheckInData userCheckInData = (UserCheckInData) obj;
                // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals; the
                // chain of || stops at the first differing field.
                if (!Intrinsics.areEqual(this.id, userCheckInData.id) || !Intrinsics.areEqual(this.latitude, userCheckInData.latitude) || !Intrinsics.areEqual(this.longitude, userCheckInData.longitude) || !Intrinsics.areEqual(this.otherlocation, userCheckInData.otherlocation) || !Intrinsics.areEqual(this.employeeId, userCheckInData.employeeId) || !Intrinsics.areEqual(this.created, userCheckInData.created) || !Intrinsics.areEqual(this.address, userCheckInData.address) || !Intrinsics.areEqual(this.locationtype, userCheckInData.locationtype)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String id = this.id;
        int locationtypeHash = 0;
        // Folds the fields with multiplier 31 in the order id, latitude, longitude, otherlocation,
        // employeeId, created, address, locationtype, and a null field adds 0. With only id set to
        // a (hash 97), the result is 97 times 31 to the seventh power, wrapped to int.
        int idHash = (id != null ? id.hashCode() : 0) * 31;
        String latitude = this.latitude;
        int latitudeHash = (idHash + (latitude != null ? latitude.hashCode() : 0)) * 31;
        String longitude = this.longitude;
        int longitudeHash = (latitudeHash + (longitude != null ? longitude.hashCode() : 0)) * 31;
        String otherlocation = this.otherlocation;
        int otherlocationHash = (longitudeHash + (otherlocation != null ? otherlocation.hashCode() : 0)) * 31;
        String employeeId = this.employeeId;
        int employeeIdHash = (otherlocationHash + (employeeId != null ? employeeId.hashCode() : 0)) * 31;
        String created = this.created;
        int createdHash = (employeeIdHash + (created != null ? created.hashCode() : 0)) * 31;
        String address = this.address;
        int addressHash = (createdHash + (address != null ? address.hashCode() : 0)) * 31;
        String locationtype = this.locationtype;
        // The last field is added without a further multiply by 31, matching the usual fold.
        if (locationtype != null) {
            locationtypeHash = locationtype.hashCode();
        }
        return addressHash + locationtypeHash;
    }

    @Override
    public String toString() {
        // Fields print in the same order as hashCode uses, and a null field prints as the word
        // null through StringBuilder.append.
        StringBuilder builder = new StringBuilder("UserCheckInData(id=");
        builder.append(this.id);
        builder.append(", latitude=");
        builder.append(this.latitude);
        builder.append(", longitude=");
        builder.append(this.longitude);
        builder.append(", otherlocation=");
        builder.append(this.otherlocation);
        builder.append(", employeeId=");
        builder.append(this.employeeId);
        builder.append(", created=");
        builder.append(this.created);
        builder.append(", address=");
        builder.append(this.address);
        builder.append(", locationtype=");
        builder.append(this.locationtype);
        builder.append(")");
        return builder.toString();
    }
}
