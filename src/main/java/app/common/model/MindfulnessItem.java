/*
 * Mutable pair of title and url strings with value-based equality, hashing and text form. Both
 * fields start null until set, since there is no constructor that takes them.
 */
package app.common.model;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MindfulnessItem {
    public String title;
    public String url;

    @NotNull
    @Override
    public String toString() {
        return "MindfulnessItem(title=" + this.title + ", url=" + this.url + ")";
    }

    @Override
    public int hashCode() {
        String value = this.title;
        // Example: title null and url "a" hash to 0*31 + 97 = 97. That is the same as
        // BaseResponse's hash for replyCode null and replyMsg "a", since the hash does not include
        // the type.
        int hash = (value != null ? value.hashCode() : 0) * 31;
        String next = this.url;
        return hash + (next != null ? next.hashCode() : 0);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof MindfulnessItem) {
                MindfulnessItem that = (MindfulnessItem)other;
                if (Intrinsics.areEqual(this.title, that.title) && Intrinsics.areEqual(this.url, that.url)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
