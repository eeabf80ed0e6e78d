package app.core;

/**
 * Receives the events a state machine posts, such as the start of the authorization bootstrap.
 */
public interface StateListener {
    void onEvent(Object event);
}
