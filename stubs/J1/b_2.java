/* Stand-in for a Play services location internal (the client's service calls), which no public API reaches. */
package J1;

/** Unregisters the listener under {@code key}; {@code methodId} names the service call. */
public interface b_2 {
    void b(Object key, int methodId);
}
