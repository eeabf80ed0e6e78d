/* Stand-in for a Play services internal (the state of a client's connection), which no public API reaches. */
package t1;

/** Whether the connection is up. */
public interface S_2 {
    boolean g();
}
