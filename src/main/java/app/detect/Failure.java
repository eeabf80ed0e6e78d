/*
 * Reader event wrapping a ReaderError, compared and hashed by that error alone.
 */
package app.detect;

import kotlin.jvm.internal.Intrinsics;

public final class Failure implements ReaderEvent {
    public final ReaderError error;

    public Failure(ReaderError error) {
        this.error = error;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Failure && Intrinsics.areEqual(this.error, ((Failure) obj).error)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Requires a non-null error; only equals tolerates a null error, through areEqual.
        return this.error.hashCode();
    }

    public String toString() {
        return "Failure(error=" + this.error + ')';
    }
}
