/* Stand-in for the data-transport runtime's clock (com.google.android.datatransport's Clock, a library internal under a short name). */
package k1;

public interface a_2 {
    /** The time in milliseconds. */
    long f();
}
