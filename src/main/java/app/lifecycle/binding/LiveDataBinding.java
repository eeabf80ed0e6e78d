package app.lifecycle.binding;

/**
 * An observation of a LiveData by a view, kept so that the view can end it: close stops it.
 * CustomerRow, the observation LifecycleViewGroup and its kin create, is one.
 */
public interface LiveDataBinding extends AutoCloseable {
    @Override
    void close();
}
