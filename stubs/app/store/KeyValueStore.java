/* Stand-in for the data-transport runtime's event store (library internal named here under a short name); it is the library's EventStore. */
package app.store;

/** The persisted event store that EventSender keeps. */
public interface KeyValueStore extends com.google.android.datatransport.runtime.scheduling.persistence.EventStore {
}
