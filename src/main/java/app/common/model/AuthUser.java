/*
 * Mutable record of one user's details held as flat public fields; two of them are typed Object
 * and id is a primitive int. toString, hashCode and equals each walk the same twenty-two fields in
 * the same declaration order, so equal objects always hash alike. Because every field is public
 * and mutable, changing one after the object is stored in a hash-based collection changes its
 * hash.
 */
package app.common.model;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AuthUser {

    /**
     * Typed Object, so equality and hashing defer to whatever runtime type is stored here; null
     * hashes as 0.
     */
    public Object adminApproved;
    public String appVersion;
    public String country;
    public String countryCode;
    public String covidId;
    public String creadedDate;
    public String deviceType;
    public String empEmailId;
    public String empMobile;
    public String empPAN;
    public String empPF;
    public String empReportingManagerEmailId;
    public String empUAN;
    /**
     * Also typed Object and compared with areEqual, so an Integer and a String holding the same
     * digits are not equal.
     */
    public Object employeeId;
    public String fullName;
    /**
     * Primitive, so it is never null; it enters the hash as its own value, and equals compares it
     * with ==.
     */
    public int id;
    public String modifiedDate;
    public String osType;
    public String osVersion;
    public String otp;
    public String otpVerified;
    public String workLocationCity;

    @NotNull
    @Override
    public String toString() {
        // Prints all twenty-two fields in declaration order; a null field appears as the text
        // null.
        return "AuthUser(adminApproved=" + this.adminApproved + ", appVersion=" + this.appVersion + ", country=" + this.country + ", countryCode=" + this.countryCode + ", covidId=" + this.covidId + ", creadedDate=" + this.creadedDate + ", deviceType=" + this.deviceType + ", empEmailId=" + this.empEmailId + ", empMobile=" + this.empMobile + ", empPAN=" + this.empPAN + ", empPF=" + this.empPF + ", empReportingManagerEmailId=" + this.empReportingManagerEmailId + ", empUAN=" + this.empUAN + ", employeeId=" + this.employeeId + ", fullName=" + this.fullName + ", id=" + this.id + ", modifiedDate=" + this.modifiedDate + ", osType=" + this.osType + ", osVersion=" + this.osVersion + ", otp=" + this.otp + ", otpVerified=" + this.otpVerified + ", workLocationCity=" + this.workLocationCity + ")";
    }

    /**
     * Builds the usual 31-multiplier polynomial over the fields in declaration order, with each
     * null reference contributing 0 and int arithmetic wrapping on overflow. Example: if id is 5
     * and every other field is null, the result is 5 times 31 six times over, once per later
     * field. That is 4437518405, which wraps to 142551109.
     */
    @Override
    public int hashCode() {
        Object objectField = this.adminApproved;
        int hash = (objectField != null ? objectField.hashCode() : 0) * 31;
        String stringField = this.appVersion;
        hash = (hash + (stringField != null ? stringField.hashCode() : 0)) * 31;
        stringField = this.country;
        hash = (hash + (stringField != null ? stringField.hashCode() : 0)) * 31;
        stringField = this.countryCode;
        hash = (hash + (stringField != null ? stringField.hashCode() : 0)) * 31;
        stringField = this.covidId;
        hash = (hash + (stringField != null ? stringField.hashCode() : 0)) * 31;
        stringField = this.creadedDate;
        hash = (hash + (stringField != null ? stringField.hashCode() : 0)) * 31;
        stringField = this.deviceType;
        hash = (hash + (stringField != null ? stringField.hashCode() : 0)) * 31;
        stringField = this.empEmailId;
        hash = (hash + (stringField != null ? stringField.hashCode() : 0)) * 31;
        stringField = this.empMobile;
        hash = (hash + (stringField != null ? stringField.hashCode() : 0)) * 31;
        stringField = this.empPAN;
        hash = (hash + (stringField != null ? stringField.hashCode() : 0)) * 31;
        stringField = this.empPF;
        hash = (hash + (stringField != null ? stringField.hashCode() : 0)) * 31;
        stringField = this.empReportingManagerEmailId;
        hash = (hash + (stringField != null ? stringField.hashCode() : 0)) * 31;
        stringField = this.empUAN;
        hash = (hash + (stringField != null ? stringField.hashCode() : 0)) * 31;
        objectField = this.employeeId;
        hash = (hash + (objectField != null ? objectField.hashCode() : 0)) * 31;
        stringField = this.fullName;
        // Here the multiply by 31 moves into the next statement together with id, which keeps the
        // same polynomial as the other steps.
        hash = hash + (stringField != null ? stringField.hashCode() : 0);
        hash = (hash * 31 + this.id) * 31;
        stringField = this.modifiedDate;
        hash = hash + (stringField != null ? stringField.hashCode() : 0);
        hash = hash * 31;
        stringField = this.osType;
        hash += stringField != null ? stringField.hashCode() : 0;
        hash = hash * 31;
        stringField = this.osVersion;
        hash += stringField != null ? stringField.hashCode() : 0;
        hash = hash * 31;
        stringField = this.otp;
        hash += stringField != null ? stringField.hashCode() : 0;
        hash = hash * 31;
        stringField = this.otpVerified;
        hash += stringField != null ? stringField.hashCode() : 0;
        hash = hash * 31;
        stringField = this.workLocationCity;
        return hash + (stringField != null ? stringField.hashCode() : 0);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // When both sides are the same reference, the method returns true at once and skips every
        // field check.
        if (this != other) {
            if (other instanceof AuthUser) {
                AuthUser that = (AuthUser)other;
                // Stops at the first field that differs, checking in declaration order; id is
                // compared with == because it is a primitive.
                if (Intrinsics.areEqual(this.adminApproved, that.adminApproved) && Intrinsics.areEqual(this.appVersion, that.appVersion) && Intrinsics.areEqual(this.country, that.country) && Intrinsics.areEqual(this.countryCode, that.countryCode) && Intrinsics.areEqual(this.covidId, that.covidId) && Intrinsics.areEqual(this.creadedDate, that.creadedDate) && Intrinsics.areEqual(this.deviceType, that.deviceType) && Intrinsics.areEqual(this.empEmailId, that.empEmailId) && Intrinsics.areEqual(this.empMobile, that.empMobile) && Intrinsics.areEqual(this.empPAN, that.empPAN) && Intrinsics.areEqual(this.empPF, that.empPF) && Intrinsics.areEqual(this.empReportingManagerEmailId, that.empReportingManagerEmailId) && Intrinsics.areEqual(this.empUAN, that.empUAN) && Intrinsics.areEqual(this.employeeId, that.employeeId) && Intrinsics.areEqual(this.fullName, that.fullName) && this.id == that.id && Intrinsics.areEqual(this.modifiedDate, that.modifiedDate) && Intrinsics.areEqual(this.osType, that.osType) && Intrinsics.areEqual(this.osVersion, that.osVersion) && Intrinsics.areEqual(this.otp, that.otp) && Intrinsics.areEqual(this.otpVerified, that.otpVerified) && Intrinsics.areEqual(this.workLocationCity, that.workLocationCity)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
