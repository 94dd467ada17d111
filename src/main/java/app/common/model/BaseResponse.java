/*
 * Mutable pair of a reply code and a reply message, with value-based equality, hashing and text
 * form over both fields.
 */
package app.common.model;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BaseResponse {
    public String replyCode;
    public String replyMsg;

    @NotNull
    @Override
    public String toString() {
        return "BaseResponse(replyCode=" + this.replyCode + ", replyMsg=" + this.replyMsg + ")";
    }

    @Override
    public int hashCode() {
        String value = this.replyCode;
        // Example: replyCode null and replyMsg "a" give 0*31 + 97 = 97, since "a".hashCode() is
        // 97. Swapping the two values gives 97*31 = 3007, so the order of the fields matters.
        int hash = (value != null ? value.hashCode() : 0) * 31;
        String next = this.replyMsg;
        return hash + (next != null ? next.hashCode() : 0);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof BaseResponse) {
                BaseResponse that = (BaseResponse)other;
                if (Intrinsics.areEqual(this.replyCode, that.replyCode) && Intrinsics.areEqual(this.replyMsg, that.replyMsg)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
