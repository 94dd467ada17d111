/*
 * Immutable form record of seventeen strings, filled in one constructor call. The call first
 * applies optional defaults for osType and deviceType from a bit mask, then rejects nulls, then
 * assigns the fields. toString, hashCode and equals all cover the same seventeen fields in
 * declaration order, so equal forms hash alike. reporterMobile and appVersion are the only fields
 * with no null check, so they alone may be null after construction.
 */
package app.common.model;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * All fields are final, so a form cannot change after construction; a different value needs a new
 * instance.
 */
public final class EntryForm {
    public final String countryName;
    public final String fullName;
    public final String empEmailId;
    public final String reporterEmail;
    public final String reporterName;
    public final String reporterMobile;
    public final String userIdentity;
    public final String userIdentityNumber;
    public final String workLocationCity;
    public final String osVersion;
    public final String osType;
    public final String appVersion;
    public final String deviceType;
    public final String businessUnit;
    public final String account;
    public final String vendorName;
    /**
     * Stored as the raw string given; no date parsing or format check happens here.
     */
    public final String dob;

    /**
     * defaultsMask selects defaults: bit 1024 sets osType to "Android" and bit 4096 sets
     * deviceType to "Mobile". Example: a mask of 5120 (1024 + 4096) supplies both. Without its bit,
     * the passed value is kept, so a null one fails at its check.
     */
    public EntryForm(String countryName, String fullName, String empEmailId, String reporterEmail, String reporterName, String reporterMobile, String userIdentity, String userIdentityNumber, String workLocationCity, String osVersion, String osType, String appVersion, String deviceType, String businessUnit, String account, String vendorName, String dob, int defaultsMask) {
        // osType and deviceType take their defaults when the mask bit is set, otherwise the passed value.
        if ((defaultsMask & 1024) != 0) {
            // The default replaces the argument even when a non-null osType was passed, so a
            // caller that wants its own osType must leave bit 1024 clear.
            osType = "Android";
        }

        // Bits other than 1024 and 4096 are ignored; for example, a mask of 4097 supplies only the
        // deviceType default, since 4097 & 1024 is 0.
        if ((defaultsMask & 4096) != 0) {
            deviceType = "Mobile";
        }

        // These checks run after the mask is applied, so they see osType and deviceType as the
        // mask left them. Every check runs before any field is assigned.
        Intrinsics.checkParameterIsNotNull(countryName, "countryName");
        // The checks run in parameter order, so when several arguments are null, the first one
        // listed (countryName before fullName, and so on) is the one reported.
        Intrinsics.checkParameterIsNotNull(fullName, "fullName");
        Intrinsics.checkParameterIsNotNull(empEmailId, "empEmailId");
        Intrinsics.checkParameterIsNotNull(reporterEmail, "reporterEmail");
        Intrinsics.checkParameterIsNotNull(reporterName, "reporterName");
        Intrinsics.checkParameterIsNotNull(userIdentity, "userIdentity");
        Intrinsics.checkParameterIsNotNull(userIdentityNumber, "userIdentityNumber");
        Intrinsics.checkParameterIsNotNull(workLocationCity, "workLocationCity");
        Intrinsics.checkParameterIsNotNull(osVersion, "osVersion");
        Intrinsics.checkParameterIsNotNull(osType, "osType");
        Intrinsics.checkParameterIsNotNull(deviceType, "deviceType");
        Intrinsics.checkParameterIsNotNull(businessUnit, "businessUnit");
        Intrinsics.checkParameterIsNotNull(account, "account");
        Intrinsics.checkParameterIsNotNull(vendorName, "vendorName");
        Intrinsics.checkParameterIsNotNull(dob, "dob");
        // Each reference is copied as it is, with no trimming or format checks, so an empty string
        // passes the null check and is stored unchanged.
        this.countryName = countryName;
        this.fullName = fullName;
        this.empEmailId = empEmailId;
        this.reporterEmail = reporterEmail;
        this.reporterName = reporterName;
        this.reporterMobile = reporterMobile;
        this.userIdentity = userIdentity;
        this.userIdentityNumber = userIdentityNumber;
        this.workLocationCity = workLocationCity;
        this.osVersion = osVersion;
        this.osType = osType;
        this.appVersion = appVersion;
        this.deviceType = deviceType;
        this.businessUnit = businessUnit;
        this.account = account;
        this.vendorName = vendorName;
        this.dob = dob;
    }

    @NotNull
    @Override
    public String toString() {
        // Prints all seventeen fields in declaration order; a null reporterMobile or appVersion
        // appears as the text null.
        return "EntryForm(countryName=" + this.countryName + ", fullName=" + this.fullName + ", empEmailId=" + this.empEmailId + ", reporterEmail=" + this.reporterEmail + ", reporterName=" + this.reporterName + ", reporterMobile=" + this.reporterMobile + ", userIdentity=" + this.userIdentity + ", userIdentityNumber=" + this.userIdentityNumber + ", workLocationCity=" + this.workLocationCity + ", osVersion=" + this.osVersion + ", osType=" + this.osType + ", appVersion=" + this.appVersion + ", deviceType=" + this.deviceType + ", businessUnit=" + this.businessUnit + ", account=" + this.account + ", vendorName=" + this.vendorName + ", dob=" + this.dob + ")";
    }

    /**
     * Uses the usual 31-multiplier chain in declaration order, with each null contributing 0 and
     * int overflow wrapping. Because dob is added last with no multiply after it, two forms that
     * differ only in dob differ in hash by exactly the difference of their dob hashes. Forms that
     * differ only in vendorName differ by 31 times that difference.
     */
    @Override
    public int hashCode() {
        String value = this.countryName;
        int hash = (value != null ? value.hashCode() : 0) * 31;
        value = this.fullName;
        hash = (hash + (value != null ? value.hashCode() : 0)) * 31;
        value = this.empEmailId;
        hash = (hash + (value != null ? value.hashCode() : 0)) * 31;
        value = this.reporterEmail;
        hash = (hash + (value != null ? value.hashCode() : 0)) * 31;
        value = this.reporterName;
        hash = (hash + (value != null ? value.hashCode() : 0)) * 31;
        // The null branch matters only for reporterMobile and appVersion; every other field is
        // non-null after construction.
        value = this.reporterMobile;
        hash = (hash + (value != null ? value.hashCode() : 0)) * 31;
        value = this.userIdentity;
        hash = (hash + (value != null ? value.hashCode() : 0)) * 31;
        value = this.userIdentityNumber;
        hash = (hash + (value != null ? value.hashCode() : 0)) * 31;
        value = this.workLocationCity;
        hash = (hash + (value != null ? value.hashCode() : 0)) * 31;
        value = this.osVersion;
        hash = (hash + (value != null ? value.hashCode() : 0)) * 31;
        value = this.osType;
        hash = (hash + (value != null ? value.hashCode() : 0)) * 31;
        value = this.appVersion;
        hash = (hash + (value != null ? value.hashCode() : 0)) * 31;
        value = this.deviceType;
        hash = (hash + (value != null ? value.hashCode() : 0)) * 31;
        value = this.businessUnit;
        hash = (hash + (value != null ? value.hashCode() : 0)) * 31;
        value = this.account;
        hash = (hash + (value != null ? value.hashCode() : 0)) * 31;
        value = this.vendorName;
        hash = (hash + (value != null ? value.hashCode() : 0)) * 31;
        value = this.dob;
        return hash + (value != null ? value.hashCode() : 0);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // When both sides are the same reference, the method returns true before any field is
        // compared.
        if (this != other) {
            if (other instanceof EntryForm) {
                EntryForm that = (EntryForm)other;
                // Stops at the first field that differs, in declaration order; areEqual treats two
                // null reporterMobile values as equal.
                if (Intrinsics.areEqual(this.countryName, that.countryName) && Intrinsics.areEqual(this.fullName, that.fullName) && Intrinsics.areEqual(this.empEmailId, that.empEmailId) && Intrinsics.areEqual(this.reporterEmail, that.reporterEmail) && Intrinsics.areEqual(this.reporterName, that.reporterName) && Intrinsics.areEqual(this.reporterMobile, that.reporterMobile) && Intrinsics.areEqual(this.userIdentity, that.userIdentity) && Intrinsics.areEqual(this.userIdentityNumber, that.userIdentityNumber) && Intrinsics.areEqual(this.workLocationCity, that.workLocationCity) && Intrinsics.areEqual(this.osVersion, that.osVersion) && Intrinsics.areEqual(this.osType, that.osType) && Intrinsics.areEqual(this.appVersion, that.appVersion) && Intrinsics.areEqual(this.deviceType, that.deviceType) && Intrinsics.areEqual(this.businessUnit, that.businessUnit) && Intrinsics.areEqual(this.account, that.account) && Intrinsics.areEqual(this.vendorName, that.vendorName) && Intrinsics.areEqual(this.dob, that.dob)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
