package app.room;

import app.db.Database;

/**
 * Gives access to the Database this component works with.
 */
public interface DatabaseProvider {
    Database getDatabase();
}
