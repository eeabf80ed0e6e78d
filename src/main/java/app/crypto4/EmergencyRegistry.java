package app.crypto4;

import java.util.concurrent.CopyOnWriteArrayList;

import request.Callback;
import util.PasswordState;

/**
 * The handlers of the emergencies that the server's answers report (see {@link PasswordState}).
 * An emergency is offered to the handlers in the order they registered until one of them returns
 * true, that is, takes it on.
 */
public final class EmergencyRegistry {

    public final CopyOnWriteArrayList<Callback> handlers = new CopyOnWriteArrayList<>();

    /** Adds handler; closing the returned handle removes it again. */
    public final AutoCloseable register(Callback handler) {
        handlers.add(handler);
        return () -> handlers.remove(handler);
    }

    /** Whether a handler took the emergency on. */
    public final boolean offer(PasswordState emergency) {
        for (Callback handler : handlers) {
            if (Boolean.TRUE.equals(handler.invoke(emergency))) {
                return true;
            }
        }
        return false;
    }

    public final void clear() {
        handlers.clear();
    }
}
