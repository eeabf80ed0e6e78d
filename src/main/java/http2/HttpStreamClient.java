package http2;

import app.file.upload.SecureSocketSession;

/**
 * open takes a target and a caller-supplied tag and returns a SecureSocketSession; the client is
 * closeable.
 */
public interface HttpStreamClient extends AutoCloseable {
    SecureSocketSession open(String target, Object tag);
}
