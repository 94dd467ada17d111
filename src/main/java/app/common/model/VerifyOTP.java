/*
 * Immutable request carrying an OTP number, a mobile number and a covidId, each required to be
 * non-null when it is built. Once built, the three fields never change. equals and hashCode use
 * all three in the same order, so their results stay stable and the object can serve as a key in
 * hash-based collections.
 */
package app.common.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * Model class
 */
public final class VerifyOTP {

    public final String otpNumber;

    public final String mobileNumber;

    public final String covidId;

    /**
     * The checks run in parameter order before any assignment. A null argument makes
     * checkNotNullParameter throw, and throw null raises a NullPointerException if it returns, so
     * no partly built instance is produced.
     */
    public VerifyOTP(String otpNumber, String mobileNumber, String covidId) {
        if (otpNumber == null) {
            Intrinsics.checkNotNullParameter(null, "otpNumber");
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
        this.otpNumber = otpNumber;
        this.mobileNumber = mobileNumber;
        this.covidId = covidId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof VerifyOTP) {
                VerifyOTP verifyOTP = (VerifyOTP) obj;
                if (Intrinsics.areEqual(this.otpNumber, verifyOTP.otpNumber) && Intrinsics.areEqual(this.mobileNumber, verifyOTP.mobileNumber) && Intrinsics.areEqual(this.covidId, verifyOTP.covidId)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String otpNumber = this.otpNumber;
        int i = 0;
        // The null branches cannot trigger on a constructed instance, but they keep the fold
        // total. Hashes of 1, 1 and 1 give (1*31+1)*31+1 = 993.
        int otpNumberHash = (otpNumber != null ? otpNumber.hashCode() : 0) * 31;
        String mobileNumber = this.mobileNumber;
        int mobileHash = (otpNumberHash + (mobileNumber != null ? mobileNumber.hashCode() : 0)) * 31;
        String covidId = this.covidId;
        if (covidId != null) {
            i = covidId.hashCode();
        }
        return mobileHash + i;
    }

    @Override
    public String toString() {
        // Produces VerifyOTP(otpNumber=..., mobileNumber=..., covidId=...), with the field values
        // inserted as they are.
        StringBuilder builder = new StringBuilder("VerifyOTP(otpNumber=");
        builder.append(this.otpNumber);
        builder.append(", mobileNumber=");
        builder.append(this.mobileNumber);
        builder.append(", covidId=");
        builder.append(this.covidId);
        builder.append(")");
        return builder.toString();
    }
}
