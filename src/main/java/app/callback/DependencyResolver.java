package app.callback;

import providers.DependencyProvider;

import java.util.Set;

/**
 * Resolves a component's dependencies by key: the instance itself, a provider of it, the set of
 * all instances bound to the key, or a provider of that set.
 */
public interface DependencyResolver {

    Object get(Class<?> key);

    Object getDependencyOf(DependencyKey key);

    DependencyProvider getProvider(DependencyKey key);

    DependencyProvider getProviderForClass(Class<?> key);

    Set<?> getSetOf(DependencyKey key);

    DependencyProvider getSetProvider(DependencyKey key);
}
