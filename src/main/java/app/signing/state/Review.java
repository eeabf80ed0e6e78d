/*
 * SigningState holding an optional description, compared and hashed by that description alone.
 */
package app.signing.state;

import kotlin.jvm.internal.Intrinsics;
import app.anim.ConstraintUtils;

@SuppressWarnings("unused")
public final class Review implements SigningState {

    public final String description;

    public Review(String description) {
        this.description = description;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof Review && Intrinsics.areEqual(description, ((Review) o).description);
    }

    @Override
    public final int hashCode() {
        // A null description hashes to 0, consistent with equals treating two nulls as equal.
        return (description == null) ? 0 : description.hashCode();
    }

    @Override
    public final String toString() {
        return ConstraintUtils.appendAndGet(new StringBuilder("Review(description="), description, ")");
    }
}
