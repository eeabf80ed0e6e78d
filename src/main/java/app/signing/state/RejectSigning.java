/*
 * SigningOutcome carrying an optional rejection message, compared and hashed by that message
 * alone.
 */
package app.signing.state;

import kotlin.jvm.internal.Intrinsics;
import app.anim.ConstraintUtils;

@SuppressWarnings("unused")
public final class RejectSigning implements SigningOutcome {

    public final String message;

    public RejectSigning(String message) {
        this.message = message;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof RejectSigning && Intrinsics.areEqual(message, ((RejectSigning) o).message);
    }

    @Override
    public final int hashCode() {
        // A null message hashes to 0, matching equals, which treats two null messages as equal.
        return (message == null) ? 0 : message.hashCode();
    }

    @Override
    public final String toString() {
        return ConstraintUtils.appendAndGet(new StringBuilder("RejectSigning(message="), message, ")");
    }
}
