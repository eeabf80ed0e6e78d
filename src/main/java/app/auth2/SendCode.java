/*
 * Immutable authentication event that wraps one code string and bases equality and hashing on that
 * string.
 */
package app.auth2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Authentication event carrying the {@link #code} to send.
 */
public final class SendCode implements AuthEvent {
    public final String code;

    public SendCode(final String code) {
        this.code = code;
    }

    @Override
    public final boolean equals(final Object o) {
        if (!(o instanceof SendCode)) {
            return false;
        }
        String code = ((SendCode) (o)).code;
        return Intrinsics.areEqual(this.code, code);
    }

    @Override
    public final int hashCode() {
        // A null code makes this throw NullPointerException, though equals accepts null by
        // treating two nulls as equal.
        return this.code.hashCode();
    }

    @Override
    public final String toString() {
        return "SendCode(code=" + code + ")";
    }
}
