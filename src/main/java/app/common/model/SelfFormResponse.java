/*
 * Mutable reply holding a replyCode, a replyMsg and a list of FormData, all public and nullable.
 * equals, hashCode and toString read the three fields in the same order. Equality and hashing of
 * the list follow the List contract, so they depend on FormData's own equals and hashCode.
 */
package app.common.model;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Model class
 */
public final class SelfFormResponse {

    public String replyCode;

    public String replyMsg;

    public List<FormData> result;

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof SelfFormResponse) {
                SelfFormResponse selfFormResponse = (SelfFormResponse) o;
                // The check stops at the first field that does not match. A null field compares
                // equal only to null.
                if (Intrinsics.areEqual(this.replyCode, selfFormResponse.replyCode) && Intrinsics.areEqual(this.replyMsg, selfFormResponse.replyMsg) && Intrinsics.areEqual(this.result, selfFormResponse.result)) {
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
        // Each step multiplies the running total by 31 before adding the next field. With a
        // replyCode hash of 1, a replyMsg hash of 2 and a null list, the result is (1*31+2)*31+0 =
        // 1023.
        int replyCodeHash = (replyCode != null ? replyCode.hashCode() : 0) * 31;
        String replyMsg = this.replyMsg;
        int replyMsgHash = (replyCodeHash + (replyMsg != null ? replyMsg.hashCode() : 0)) * 31;
        List<FormData> list = this.result;
        if (list != null) {
            i = list.hashCode();
        }
        return replyMsgHash + i;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("SelfFormResponse(replyCode=");
        builder.append(this.replyCode);
        builder.append(", replyMsg=");
        builder.append(this.replyMsg);
        builder.append(", result=");
        builder.append(this.result);
        builder.append(")");
        return builder.toString();
    }
}
