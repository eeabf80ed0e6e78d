package app.room;

import idpoint.datasource_storage.database.Database;

/**
 * Holds the app's Database once it is built; the database can be handed in later.
 */
public interface DatabaseHolder extends DatabaseProvider {
    void setDatabase(Database database);
}
