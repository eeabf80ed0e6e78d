package dispatch;

/** What dispatches for a target; closing it releases what it holds. */
public interface DispatchSource extends AutoCloseable {
}
