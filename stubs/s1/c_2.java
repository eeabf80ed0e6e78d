/* Stand-in for a Play services internal (an API's connected client), which no public API reaches. */
package s1;

/** A client that an API builder makes. */
public interface c_2 {
}
