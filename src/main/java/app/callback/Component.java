package app.callback;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A component as the registrar declares it: the keys it provides, its type (0: one instance per
 * key, 1: a member of the set bound to its keys), the dependencies it requests and the factory
 * that creates it.
 */
public final class Component {
    public final Set<DependencyKey> providedKeys;
    public final Set<DependencySpec> dependencies;
    public final int type;
    public final Object factory;

    public Component(Set<DependencyKey> providedKeys, Set<DependencySpec> dependencies, int type, Object factory) {
        this.providedKeys = Collections.unmodifiableSet(new HashSet<>(providedKeys));
        this.dependencies = Collections.unmodifiableSet(new HashSet<>(dependencies));
        this.type = type;
        this.factory = factory;
    }

    /** A builder of a component that provides the given type. */
    public static ComponentBuilder builder(Class<?> provided) {
        return new ComponentBuilder(DependencyKey.of(provided));
    }

    @Override
    public String toString() {
        return "Component<" + providedKeys + ">{type=" + type + ", deps=" + dependencies.size() + "}";
    }
}
