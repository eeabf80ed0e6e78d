/*
 * Marks a closeable transport and adds nothing beyond AutoCloseable.
 */
package http2;

public interface HttpTransport extends AutoCloseable {
}
