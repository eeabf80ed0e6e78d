/*
 * Single-method contract that hands callers the app's Database instance.
 */
package app.room;

import idpoint.datasource_storage.database.Database;

public interface DatabaseProvider {
    Database getDatabase();
}
