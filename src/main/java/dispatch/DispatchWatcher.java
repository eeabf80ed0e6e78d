package dispatch;

import request.Callback;

/**
 * Watches a target's dispatch and hands each event to listener while enabled. attached is true
 * once the watcher is bound to what it watches; start begins the watching, close ends it.
 */
public abstract class DispatchWatcher implements AutoCloseable {
    public boolean enabled;
    public boolean attached;
    public Callback listener;

    public abstract void start();
}
