/*
 * An IOException subtype that carries only a message and no cause.
 */
package crypto.errors;

import java.io.IOException;

public final class SecureIOException extends IOException {
    public SecureIOException(String str) {
        super(str);
    }
}
