/* Stand-in for a Play services internal (a client's connection failure listener), which no public API reaches. */
package s1;

/** Told when a client fails to connect. */
public interface j_2 {
}
