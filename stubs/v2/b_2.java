/* Stand-in for a Play services internal (a connected client that hands out its service interface), which no public API reaches. */
package v2;

/** Gives the service interface of a connected client. */
public interface b_2 {
    Object c();
}
