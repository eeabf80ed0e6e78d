/* Stand-in for a Play services internal (an API's options), which no public API reaches. */
package s1;

/** The options a client of an API is made with. */
public interface b_2 {
}
