/*
 * Mutable country entry made of name, dial_code and code. Equality and hashing use all three
 * fields, while the text form shows only the dial code.
 */
package app.common.model;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.Nullable;

public final class Country {
    public String name;
    public String dial_code;
    public String code;

    /**
     * Returns dial_code alone, so two different countries that share a dial code print the same
     * text, and a null dial_code makes this method return null.
     */
    @Override
    public String toString() {
        return this.dial_code;
    }

    @Override
    public int hashCode() {
        String value = this.name;
        int hash = (value != null ? value.hashCode() : 0) * 31;
        value = this.dial_code;
        hash = (hash + (value != null ? value.hashCode() : 0)) * 31;
        value = this.code;
        return hash + (value != null ? value.hashCode() : 0);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof Country) {
                Country that = (Country)other;
                if (Intrinsics.areEqual(this.name, that.name) && Intrinsics.areEqual(this.dial_code, that.dial_code) && Intrinsics.areEqual(this.code, that.code)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
