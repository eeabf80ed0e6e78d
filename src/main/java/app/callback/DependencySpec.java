package app.callback;

/**
 * One dependency that a component declares: its key, how it is injected (0 directly, 1 through a
 * provider, 2 deferred) and its type (2 for a set of instances).
 */
public final class DependencySpec {
    public final DependencyKey key;
    public final int type;
    public final int injection;

    public DependencySpec(DependencyKey key, int type, int injection) {
        this.key = key;
        this.type = type;
        this.injection = injection;
    }
}
