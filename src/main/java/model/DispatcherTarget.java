package model;

/**
 * What a dispatch source and its watcher are made for (AuthFlowPresenter variant 4): the factories
 * build both from the same target.
 */
public interface DispatcherTarget {
}
