package sqlite;

/**
 * An open connection that the transaction runner reads its database from; closing it closes the
 * connection itself.
 */
public interface Connection extends AutoCloseable {
    Database getDatabase();

    @Override
    void close();
}
