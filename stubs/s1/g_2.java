/* Stand-in for a Play services internal (a client's settings), which no public API reaches. */
package s1;

/** The settings a client of an API is made with. */
public interface g_2 {
}
