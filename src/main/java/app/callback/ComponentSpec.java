package app.callback;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * What a component declares: the dependencies it may request and the event types it publishes.
 */
public final class ComponentSpec {
    public final Set<DependencySpec> dependencies;
    public final Set<Class<?>> publishedEvents;

    public ComponentSpec(Set<DependencySpec> dependencies, Set<Class<?>> publishedEvents) {
        this.dependencies = Collections.unmodifiableSet(new HashSet<>(dependencies));
        this.publishedEvents = Collections.unmodifiableSet(new HashSet<>(publishedEvents));
    }
}
