/*
 * Mutable reply with replyCode, replyMsg and a data list of AuthUser, all public and nullable,
 * laid out field for field like ValidatorResponse. The two types never compare equal to each
 * other, even when every field matches, because equals accepts only another VerifyOtpResponse.
 */
package app.common.model;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Model class
 */
public final class VerifyOtpResponse {

    public String replyCode;

    public String replyMsg;

    public List<AuthUser> data;

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof VerifyOtpResponse) {
                VerifyOtpResponse model = (VerifyOtpResponse) other;
                // Fields are checked in the same order as the hash fold. Null strings match only
                // null.
                if (Intrinsics.areEqual(this.replyCode, model.replyCode) && Intrinsics.areEqual(this.replyMsg, model.replyMsg) && Intrinsics.areEqual(this.data, model.data)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String replyCode = this.replyCode;
        int i = 0;
        // For example, a replyCode hash of 1, a null replyMsg and a list hash of 1 give
        // (1*31+0)*31+1 = 962.
        int replyCodeHash = (replyCode != null ? replyCode.hashCode() : 0) * 31;
        String replyMsg = this.replyMsg;
        int replyMsgHash = (replyCodeHash + (replyMsg != null ? replyMsg.hashCode() : 0)) * 31;
        List<AuthUser> list = this.data;
        if (list != null) {
            i = list.hashCode();
        }
        return replyMsgHash + i;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("VerifyOtpResponse(replyCode=");
        builder.append(this.replyCode);
        builder.append(", replyMsg=");
        builder.append(this.replyMsg);
        builder.append(", data=");
        builder.append(this.data);
        builder.append(")");
        return builder.toString();
    }
}
