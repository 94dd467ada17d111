/*
 * Holds a reply code, a reply message and an optional list of AuthUser entries, all as mutable
 * public fields. toString, hashCode and equals each cover all three fields, so the contents of the
 * list take part in equality.
 */
package app.common.model;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AuthResponse {

    public String replyCode;

    public String replyMsg;

    @Nullable
    public List<AuthUser> result;

    @NotNull
    @Override
    public String toString() {
        return "AuthResponse(replyCode=" + this.replyCode + ", replyMsg=" + this.replyMsg + ", result=" + this.result + ")";
    }

    @Override
    public int hashCode() {
        int hash = this.replyCode != null ? this.replyCode.hashCode() : 0;
        // Combines the fields as ((replyCode*31)+replyMsg)*31+result, with each null counting as
        // 0; for example, all three null gives 0.
        int combined = (hash * 31 + (this.replyMsg != null ? this.replyMsg.hashCode() : 0)) * 31;
        List resultList = this.result;
        return combined + (resultList != null ? resultList.hashCode() : 0);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof AuthResponse) {
                AuthResponse that = (AuthResponse)other;
                // List equality compares element by element through AuthUser.equals, so changing
                // any user inside result changes whether two responses match.
                if (Intrinsics.areEqual(this.replyCode, that.replyCode) && Intrinsics.areEqual(this.replyMsg, that.replyMsg) && Intrinsics.areEqual(this.result, that.result)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
