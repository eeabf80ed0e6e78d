package app.callback;

import java.util.HashSet;
import java.util.Set;

/**
 * Collects a component's dependencies, its {@link #scope} (the component type) and its
 * {@link #factory}; {@link #build} requires the factory.
 */
public final class ComponentBuilder {
    public final Set<DependencyKey> providedKeys = new HashSet<>();
    public final Set<DependencySpec> dependencies = new HashSet<>();
    public int scope;
    public Object factory;

    public ComponentBuilder(DependencyKey provided) {
        providedKeys.add(provided);
    }

    /** A component may not depend on a key that it provides itself. */
    public ComponentBuilder addDependency(DependencySpec dependency) {
        if (providedKeys.contains(dependency.key)) {
            throw new IllegalArgumentException("Components are not allowed to depend on interfaces they themselves provide.");
        }
        dependencies.add(dependency);
        return this;
    }

    public Component build() {
        if (factory == null) {
            throw new IllegalStateException("Missing required property: factory.");
        }
        return new Component(providedKeys, dependencies, scope, factory);
    }
}
