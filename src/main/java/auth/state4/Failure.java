/*
 * Result wrapping the Error that ended authorization; equality uses a null-safe comparison of the
 * errors, and a null error hashes to 0, so a Failure without an error still compares and hashes
 * consistently.
 */
package auth.state4;

import kotlin.jvm.internal.Intrinsics;

/**
 * Ошибки авторизации
 */
public final class Failure implements AuthResult {

    /**
     * Ошибка авторизационного этапа
     */
    public final Error error;

    public Failure(Error error) {
        this.error = error;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof Failure && Intrinsics.areEqual(error, ((Failure) other).error);
    }

    @Override
    public final int hashCode() {
        return error == null ? 0 : error.hashCode();
    }

    @Override
    public final String toString() {
        return "Failure(error=" + error + ')';
    }

}
