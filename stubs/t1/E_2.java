/* Stand-in for a Play services internal (a client whose connection state is held in m), which no public API reaches. */
package t1;

/** A client; {@code m} is its connection, null while it has none. */
public class E_2 {
    public S_2 m;
}
