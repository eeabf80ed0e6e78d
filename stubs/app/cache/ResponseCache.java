/* Stand-in for the data-transport runtime's synchronization guard (library internal named here under a short name); it is the library's SynchronizationGuard. */
package app.cache;

/** The guard that EventSender runs its store work under. */
public interface ResponseCache extends com.google.android.datatransport.runtime.synchronization.SynchronizationGuard {
}
