/*
 * A WebSocketFailure whose only state is a debug description string; equality, hashing and the
 * text form all come from that string.
 */
package net.elvilio;

import app.anim.ConstraintUtils;

import java.util.Objects;

public final class InvalidMessageFormat extends WebSocketFailure {
    public final String debugDescription;
    public InvalidMessageFormat(final String s) {
        super();
        this.debugDescription = s;
    }

    @Override
    public boolean equals(final Object p1) {
        boolean z;
        @SuppressWarnings("unchecked")
        final InvalidMessageFormat other = p1 instanceof InvalidMessageFormat ? (InvalidMessageFormat) p1 : null;

        if (this == p1) {
            z = true;
        } else if (other == null) {
            z = false;
        } else {
            // Equality rests on the string's content, not on identity, so two failures built from
            // equal texts compare equal.
            z = Objects.equals(this.debugDescription, other.debugDescription);
        }

        return z;
    }


    @Override
    public int hashCode() {
        return debugDescription.hashCode();
    }

    @Override
    public String toString() {
        // Builds the text by passing the prefixed builder, the description and a closing
        // parenthesis to ConstraintUtils.appendAndGet.
        return ConstraintUtils.appendAndGet(new StringBuilder("InvalidMessageFormat(debugDescription="), debugDescription, ")");
    }
}
