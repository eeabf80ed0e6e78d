/*
 * Keeps a PIN recoverable without storing its plain bytes in a field. The constructor asks the
 * callback for as many random bytes as the PIN's UTF-8 length and stores the mask together with
 * the masked PIN in one array. invoke rebuilds the String on demand, and close wipes the array.
 */
package iit.trustssl.engine.helper;

import kotlin.jvm.internal.Intrinsics;
import memory.MemoryWiper;
import text.Encodings;
import request.Callback;

/**
 * Keeps a PIN in memory as a random mask followed by the PIN bytes XOR-ed with that mask.
 */
public final class SafePin implements AutoCloseable {
    public final byte[] maskedPin;

    public SafePin(String pin, Callback randomGenerator) {
        Intrinsics.checkNotNullParameter(pin, "pin");
        Intrinsics.checkNotNullParameter(randomGenerator, "randomGenerator");
        byte[] pinBytes = pin.getBytes(Encodings.UTF_8);
        Intrinsics.checkNotNullExpressionValue(pinBytes, "getBytes(...)");
        // The callback must return at least pinBytes.length bytes, or the loop below fails with an
        // index exception; an empty PIN gives a zero-length array and an empty string from invoke.
        byte[] random = (byte[]) randomGenerator.invoke(pinBytes.length);
        this.maskedPin = new byte[(pinBytes.length * 2)];
        int length2 = this.maskedPin.length;
        // Example with a 2-byte PIN p and mask r: the array becomes [r0, r1, p0^r0, p1^r1].
        for (int i2 = 0; i2 < length2; i2++) {
            if (i2 < pinBytes.length) {
                this.maskedPin[i2] = random[i2];
            } else {
                this.maskedPin[i2] = (byte) (pinBytes[i2 - pinBytes.length] ^ random[i2 - pinBytes.length]);
            }
        }
    }

    @Override
    public final void close() {
        MemoryWiper.INSTANCE.wipe(this.maskedPin);
    }

    public final String invoke() {
        byte[] pinBytes = new byte[(this.maskedPin.length / 2)];
        int length = pinBytes.length;
        for (int i = 0; i < length; i++) {
            // XOR with the same mask byte undoes the masking, since (p ^ r) ^ r equals p; the
            // first half of the array is the mask and the second half is the masked PIN.
            pinBytes[i] = (byte) (this.maskedPin[i] ^ this.maskedPin[pinBytes.length + i]);
        }
        return new String(pinBytes, Encodings.UTF_8);
    }
}
