package app.callback;

/**
 * The dependencies a component builder declares, by the kind of request: type 1 (required) with
 * direct injection (0).
 */
public final class Dependency {
    private Dependency() {
    }

    public static DependencySpec required(Class<?> type) {
        return new DependencySpec(DependencyKey.of(type), 1, 0);
    }
}
