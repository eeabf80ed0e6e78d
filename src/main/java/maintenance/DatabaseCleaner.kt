package maintenance

import room.RoomDatabase

/** Prunes stale rows from [database] each time a storage event arrives. */
class DatabaseCleaner(val database: RoomDatabase)
