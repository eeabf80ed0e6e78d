/* Stand-in for a Play services location internal (its fused-location client's wrapper), which no public API reaches. */
package J1;

/** Wraps the location client whose listener registration {@code d} holds. */
public class j_2 {
    public final h_2 d;

    public j_2(h_2 client) {
        this.d = client;
    }
}
