package app.callback;

import events.EventPublisher;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A publisher whose events reach the listeners subscribed to it, in the order they subscribed.
 */
public final class ScopedPublisher implements EventPublisher {
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    /** Receives the published events. */
    public interface Listener {
        void onEvent(Object event);
    }

    public void subscribe(Listener listener) {
        listeners.add(listener);
    }

    public void unsubscribe(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void publish(Object event) {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onEvent(event);
        }
    }
}
