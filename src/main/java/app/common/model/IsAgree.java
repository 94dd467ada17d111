/*
 * Immutable pair of is_agree and userId strings. The constructor rejects a null userId but accepts
 * a null is_agree, and equality, hashing and text form use both fields.
 */
package app.common.model;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IsAgree {
    public final String is_agree;
    public final String userId;

    @NotNull
    @Override
    public String toString() {
        return "IsAgree(is_agree=" + this.is_agree + ", userId=" + this.userId + ")";
    }

    @Override
    public int hashCode() {
        String value = this.is_agree;
        int hash = (value != null ? value.hashCode() : 0) * 31;
        String next = this.userId;
        return hash + (next != null ? next.hashCode() : 0);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof IsAgree) {
                IsAgree that = (IsAgree)other;
                if (Intrinsics.areEqual(this.is_agree, that.is_agree) && Intrinsics.areEqual(this.userId, that.userId)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * The userId check runs before either field is set, so a failed construction leaves no partial
     * object; is_agree is stored as given, including null or any text.
     */
    public IsAgree(String is_agree, @NotNull String userId) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        this.is_agree = is_agree;
        this.userId = userId;
    }
}
