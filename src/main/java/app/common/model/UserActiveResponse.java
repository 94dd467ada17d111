/*
 * Mutable reply carrying replyCode, replyMsg, an isActive flag kept as a String, and a covidId.
 * All four fields are public and may be null. equals compares them null-safely in declaration
 * order, and hashCode folds them in that same order. Any field added later must go into equals,
 * hashCode and toString together, or equal objects stop sharing a hash.
 */
package app.common.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * Model class
 */
public final class UserActiveResponse {

    public String replyCode;

    public String replyMsg;

    /**
     * Kept as text, so equality is an exact string match: different case or spelling of the same
     * flag makes two responses unequal.
     */
    public String isActive;

    public String covidId;

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof UserActiveResponse) {
                UserActiveResponse userActiveResponse = (UserActiveResponse) o;
                if (Intrinsics.areEqual(this.replyCode, userActiveResponse.replyCode) && Intrinsics.areEqual(this.replyMsg, userActiveResponse.replyMsg) && Intrinsics.areEqual(this.isActive, userActiveResponse.isActive) && Intrinsics.areEqual(this.covidId, userActiveResponse.covidId)) {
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
        // Three multiplications by 31 give the first field a weight of 31^3. For example, hashes
        // of 1, 0, 0 and 0 yield 29791.
        int replyCodeHash = (replyCode != null ? replyCode.hashCode() : 0) * 31;
        String replyMsg = this.replyMsg;
        int replyMsgHash = (replyCodeHash + (replyMsg != null ? replyMsg.hashCode() : 0)) * 31;
        String isActive = this.isActive;
        int isActiveHash = (replyMsgHash + (isActive != null ? isActive.hashCode() : 0)) * 31;
        String covidId = this.covidId;
        if (covidId != null) {
            i = covidId.hashCode();
        }
        return isActiveHash + i;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("UserActiveResponse(replyCode=");
        builder.append(this.replyCode);
        builder.append(", replyMsg=");
        builder.append(this.replyMsg);
        builder.append(", isActive=");
        builder.append(this.isActive);
        builder.append(", covidId=");
        builder.append(this.covidId);
        builder.append(")");
        return builder.toString();
    }
}
