/* Stand-in for a Play services internal (an API's client builder, one class for several APIs), which no public API reaches. */
package J1;

/** Builds the client of one API; {@code kind} names which API. */
public final class a_2 {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }
}
