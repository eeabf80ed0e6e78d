package app.room;

import androidx.room.Room;

import idpoint.datasource_storage.database.Database;

/**
 * Builds the app's Room database from a {@link RoomConfig}.
 */
public final class DatabaseFactory {

    public Database create(RoomConfig config) {
        return Room.databaseBuilder(config.context, Database.class, config.name).build();
    }
}
