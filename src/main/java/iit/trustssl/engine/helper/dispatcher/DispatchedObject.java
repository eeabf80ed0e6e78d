package iit.trustssl.engine.helper.dispatcher;

/**
 * A handle object that a dispatcher hands out and watches through a weak reference; once it is
 * collected, the dispatcher frees the native object behind it.
 */
public interface DispatchedObject {
}
