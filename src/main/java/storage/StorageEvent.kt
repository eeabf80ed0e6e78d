package storage

/** A change reported by the local database; listeners such as the database cleaner react to it. */
class StorageEvent(val tables: Set<String>)
