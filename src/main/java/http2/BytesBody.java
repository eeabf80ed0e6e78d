/*
 * An HttpBody that carries a raw byte array as its payload.
 */
package http2;

import kotlin.jvm.internal.Intrinsics;
import app.anim.ConstraintUtils;
import java.util.Arrays;

public final class BytesBody implements HttpBody {

    public final byte[] value;

    public BytesBody(final byte[] value) {
        this.value = value;
    }

    @Override
    public final boolean equals(final Object other) {
        return other instanceof BytesBody
                && Intrinsics.areEqual(
                        this.value,
                ((BytesBody)other).value);
    }

    @Override
    public final int hashCode() {
        // The hash is computed from the array's contents, and a null array hashes to 0.
        return Arrays.hashCode(this.value);
    }

    @Override
    public final String toString() {
        // Prints the bytes as decimal values, for example "Data(value=[1, 2])" for {1, 2}.
        return ConstraintUtils.concatThree("Data(value=", Arrays.toString(this.value), ")");
    }
}
