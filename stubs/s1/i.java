/* Stand-in for a Play services internal (a client's connection callbacks), which no public API reaches. */
package s1;

/** Told when a client connects. */
public interface i {
}
