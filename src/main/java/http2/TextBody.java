/*
 * An HttpBody that carries its payload as a String. equals compares the text, hashCode is the
 * String's own hash, and toString labels it "Utf8".
 */
package http2;

import kotlin.jvm.internal.Intrinsics;
import app.anim.ConstraintUtils;

public final class TextBody implements HttpBody {

    public final String value;

    public TextBody(final String value) {
        this.value = value;
    }

    @Override
    public final boolean equals(final Object other) {
        return other instanceof TextBody
                && Intrinsics.areEqual(
                        this.value,
                ((TextBody)other).value);
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public final String toString() {
        // Produces text such as "Utf8(value=hello)" for the value "hello".
        return ConstraintUtils.appendAndGet(new StringBuilder("Utf8(value="), this.value, ")");
    }
}
