package sqlite;

/**
 * A query as the database runs it: its SQL, and the arguments it binds to the compiled program.
 */
public interface Bindable {
    String sql();

    void bind(Binder binder);
}
