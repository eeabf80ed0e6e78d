/* Stand-in for the data-transport runtime's work scheduler (library internal named here under a short name); it is the library's WorkScheduler. */
package app.serializer;

/** The scheduler that EventSender keeps beside its event store. */
public interface Serializer extends com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler {
}
