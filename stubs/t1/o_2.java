/* Stand-in for a Play services internal (a call made on a connected client's service), which no public API reaches. */
package t1;

/** Runs one call on {@code client} and reports to {@code completion}. */
public interface o_2 {
    void w(Object client, Object completion);
}
