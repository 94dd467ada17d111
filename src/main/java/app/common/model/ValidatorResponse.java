/*
 * Mutable reply with a replyCode, a replyMsg and a list of AuthUser entries, all public and
 * possibly null. equals and hashCode cover all three fields in the same order. Under the List
 * contract the list is compared element by element in order, so the result depends on AuthUser's
 * equals and hashCode.
 */
package app.common.model;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Model class
 */
public final class ValidatorResponse {

    public String replyCode;

    public String replyMsg;

    public List<AuthUser> data;

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ValidatorResponse) {
                ValidatorResponse model = (ValidatorResponse) other;
                // A null data list equals only another null list, not an empty one.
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
        // With a replyCode hash of 2, a replyMsg hash of 3 and a null list, the fold gives
        // (2*31+3)*31+0 = 2015.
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
        StringBuilder builder = new StringBuilder("ValidatorResponse(replyCode=");
        builder.append(this.replyCode);
        builder.append(", replyMsg=");
        builder.append(this.replyMsg);
        builder.append(", data=");
        builder.append(this.data);
        builder.append(")");
        return builder.toString();
    }
}
