package factory;

import model.DispatcherTarget;

/** Makes the dispatch source, or its watcher, for a target. */
public interface DispatcherFactory {
    Object create(DispatcherTarget target);
}
