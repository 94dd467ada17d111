/*
 * Immutable value holding a county code, a mobile number and a covidId, all three required when it
 * is built. The constructor rejects null for each argument in turn, so a constructed instance
 * never holds null. equals, hashCode and toString then read the same three fields in the same
 * order, which keeps equal objects on equal hashes.
 */
package app.common.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * Model class
 */
public final class OtpRequest {

    public final String couuntyCode;

    public final String mobileNumber;

    public final String covidId;

    /**
     * Every argument is checked before any field is set. For the first null one,
     * checkNotNullParameter throws, and the throw null after it raises a NullPointerException if
     * that call returned.
     */
    public OtpRequest(String couuntyCode, String mobileNumber, String covidId) {
        if (couuntyCode == null) {
            Intrinsics.checkNotNullParameter(null, "couuntyCode");
            throw null;
        }
        if (mobileNumber == null) {
            Intrinsics.checkNotNullParameter(null, "mobileNumber");
            throw null;
        }
        if (covidId == null) {
            Intrinsics.checkNotNullParameter(null, "covidId");
            throw null;
        }
        this.couuntyCode = couuntyCode;
        this.mobileNumber = mobileNumber;
        this.covidId = covidId;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof OtpRequest) {
                OtpRequest otpRequest = (OtpRequest) o;
                if (Intrinsics.areEqual(this.couuntyCode, otpRequest.couuntyCode) && Intrinsics.areEqual(this.mobileNumber, otpRequest.mobileNumber) && Intrinsics.areEqual(this.covidId, otpRequest.covidId)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String couuntyCode = this.couuntyCode;
        int i = 0;
        // Null-safe fold with a multiplier of 31 over the three fields. If the three string hashes
        // are 1, 2 and 3, the result is (1*31+2)*31+3 = 1026.
        int countyHash = (couuntyCode != null ? couuntyCode.hashCode() : 0) * 31;
        String mobileNumber = this.mobileNumber;
        int mobileHash = (countyHash + (mobileNumber != null ? mobileNumber.hashCode() : 0)) * 31;
        String covidId = this.covidId;
        if (covidId != null) {
            i = covidId.hashCode();
        }
        return mobileHash + i;
    }

    @Override
    public String toString() {
        // The output starts with "OTP(" rather than the class name, for example OTP(couuntyCode=x,
        // mobileNumber=y, covidId=z).
        StringBuilder builder = new StringBuilder("OTP(couuntyCode=");
        builder.append(this.couuntyCode);
        builder.append(", mobileNumber=");
        builder.append(this.mobileNumber);
        builder.append(", covidId=");
        builder.append(this.covidId);
        builder.append(")");
        return builder.toString();
    }
}
