package app.core;

import request.Callback;

/**
 * Receives the events a state machine posts, such as the start of the authorization bootstrap.
 * It is the one-argument callback that the flow holds, so {@link #onEvent} hands the event to
 * {@link #invoke}.
 */
public interface StateListener extends Callback {

    default void onEvent(Object event) {
        invoke(event);
    }
}
