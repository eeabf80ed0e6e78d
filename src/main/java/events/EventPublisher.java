package events;

/**
 * Hands an event to whoever listens for its type.
 */
public interface EventPublisher {
    void publish(Object event);
}
