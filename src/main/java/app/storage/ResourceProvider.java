/*
 * Declares a closeable provider whose acquire takes a callback and returns an AutoCloseable.
 */
package app.storage;

import request.Callback;

public interface ResourceProvider extends AutoCloseable {

    AutoCloseable acquire(Callback action);
}
