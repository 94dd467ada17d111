/*
 * Holds a replyCode and a list of ResourceData entries, compared and hashed by both fields.
 * Equality on result follows the List contract and compares elements in order with
 * ResourceData.equals, so the same items in a different order make two responses unequal.
 */
package app.common.model;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Model class
 */
public final class ResourceResponse {

    public String replyCode;

    public List<ResourceData> result;

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ResourceResponse) {
                ResourceResponse resourceResponse = (ResourceResponse) o;
                if (Intrinsics.areEqual(this.replyCode, resourceResponse.replyCode) && Intrinsics.areEqual(this.result, resourceResponse.result)) {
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
        // A null replyCode or a null list contributes 0. For example, a replyCode hash of 5 with a
        // null list gives 5*31+0 = 155.
        int replyCodeHash = (replyCode != null ? replyCode.hashCode() : 0) * 31;
        List<ResourceData> list = this.result;
        if (list != null) {
            i = list.hashCode();
        }
        return replyCodeHash + i;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ResourceResponse(replyCode=");
        builder.append(this.replyCode);
        builder.append(", result=");
        builder.append(this.result);
        builder.append(")");
        return builder.toString();
    }
}
