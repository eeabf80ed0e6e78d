/* Stand-in for a Play services location internal (its fused-location client), which no public API reaches. */
package J1;

/** A location client: whether updates are requested, the listener holder, and the service to unregister it with. */
public class h_2 {
    public boolean j;
    public Object k;
    public Object l;
}
