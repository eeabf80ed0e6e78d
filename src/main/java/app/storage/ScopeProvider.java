/*
 * Declares a closeable provider whose openScope takes a callback and returns an AutoCloseable.
 */
package app.storage;

import request.Callback;

public interface ScopeProvider extends AutoCloseable {

    AutoCloseable openScope(Callback action);
}
