/*
 * Immutable result carrying an integer code and an arbitrary data payload, one of the
 * IssuingSubstep outcomes alongside TransportFailure; equality, hashing and the text form all
 * cover both fields.
 */
package app.request2;

import kotlin.jvm.internal.Intrinsics;

public final class Answer implements IssuingSubstep {

    public final int code;

    public final Object data;

    public Answer(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    @Override
    public final boolean equals(Object that) {
        if (this == that) {
            return true;
        } else if (!(that instanceof Answer)) {
            return false;
        } else {
            Answer answer = (Answer) that;
            int otherCode = answer.code;
            return code == otherCode && Intrinsics.areEqual(data, answer.data);
        }
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the code itself and null data adds 0, so code 200 with null
        // data hashes to 200 * 31 = 6200.
        int codeHash = Integer.hashCode(code) * 31;
        int result = codeHash + (data == null ? 0 : data.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "Answer(code=" + code + ", data=" + data + ")";
    }

}
