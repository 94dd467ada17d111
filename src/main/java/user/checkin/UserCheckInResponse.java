/*
 * Wraps a reply code, a reply message and a list of UserCheckInData records, with equals, hashCode
 * and toString over all three fields.
 */
package user.checkin;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class UserCheckInResponse {
    public String replyCode;
    public String replyMsg;
    public List<UserCheckInData> result;

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof UserCheckInResponse) {
                UserCheckInResponse userCheckInResponse = (UserCheckInResponse) obj;
                // The lists compare through List.equals, element by element in order using
                // UserCheckInData.equals, so the same records in another order make two responses
                // unequal.
                if (!Intrinsics.areEqual(this.replyCode, userCheckInResponse.replyCode) || !Intrinsics.areEqual(this.replyMsg, userCheckInResponse.replyMsg) || !Intrinsics.areEqual(this.result, userCheckInResponse.result)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String replyCode = this.replyCode;
        int resultHash = 0;
        // Same 31-multiplier fold as the record class: a null field adds 0, and the list's own
        // hashCode covers its records.
        int replyCodeHash = (replyCode != null ? replyCode.hashCode() : 0) * 31;
        String replyMsg = this.replyMsg;
        int replyMsgHash = (replyCodeHash + (replyMsg != null ? replyMsg.hashCode() : 0)) * 31;
        List<UserCheckInData> list = this.result;
        if (list != null) {
            resultHash = list.hashCode();
        }
        return replyMsgHash + resultHash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("UserCheckInResponse(replyCode=");
        builder.append(this.replyCode);
        builder.append(", replyMsg=");
        builder.append(this.replyMsg);
        builder.append(", result=");
        builder.append(this.result);
        builder.append(")");
        return builder.toString();
    }
}
