/*
 * Authorization result carrying an Error to wait on, compared through the error's own equals.
 */
package auth.result;

import kotlin.jvm.internal.Intrinsics;

public final class Wait implements AuthResult {
    public final Error error;

    public Wait(Error error) {
        this.error = error;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof Wait) && Intrinsics.areEqual(this.error, ((Wait) obj).error);
    }

    @Override
    public final String toString() {
        return "Wait(error=" + this.error + ")";
    }

    @Override
    public final int hashCode() {
        Error error = this.error;
        // A null error hashes to 0, which matches equals, where two null errors compare equal.
        if (error == null) {
            return 0;
        }
        return error.hashCode();
    }
}
