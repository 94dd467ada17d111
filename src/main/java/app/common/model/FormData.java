/*
 * Mutable pair of title and links strings, with value-based equality, hashing and text form over
 * both; links is held as a single string.
 */
package app.common.model;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FormData {
    public String title;
    public String links;

    @NotNull
    @Override
    public String toString() {
        return "FormData(title=" + this.title + ", links=" + this.links + ")";
    }

    @Override
    public int hashCode() {
        String value = this.title;
        // Example: title "a" and links null give 97*31 + 0 = 3007, and both null give 0.
        int hash = (value != null ? value.hashCode() : 0) * 31;
        String next = this.links;
        return hash + (next != null ? next.hashCode() : 0);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof FormData) {
                FormData that = (FormData)other;
                // areEqual is null-safe, so two instances with both fields null are equal.
                if (Intrinsics.areEqual(this.title, that.title) && Intrinsics.areEqual(this.links, that.links)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
