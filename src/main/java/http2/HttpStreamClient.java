package http2;

import app.file.upload.SecureSocketSession;

/**
 * open takes a target and a caller-supplied tag and returns a SecureSocketSession; the client is
 * closeable.
 */
public interface HttpStreamClient extends AutoCloseable {
    SecureSocketSession openStream(String target, Object tag);

    /** {@link #openStream} under the name other callers use. */
    default SecureSocketSession open(String target, Object tag) {
        return openStream(target, tag);
    }
}
