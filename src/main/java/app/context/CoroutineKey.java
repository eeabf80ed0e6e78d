package app.context;

/**
 * Identifies one kind of element in a CoroutineContext. Keys are compared by identity or equals,
 * so each kind of element holds one shared key instance, such as ElementKey.instance.
 */
public interface CoroutineKey<E extends ContextElement> {
}
