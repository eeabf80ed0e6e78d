package eb;

/**
 * A reference to a property, as the property tables (such as EngineLifecycle.PROPERTIES) hold
 * them: MultiTypeHolder.getReferenceValue looks values up by it, and getName gives the property's
 * name.
 */
public interface c_2<V> extends app.reflect.KeyId, reflect.KeyId {
    String getName();
}
