/* Stand-in for a Play services internal (a connection result), which no public API reaches under this name. */
package r1;

/** The outcome of a connection attempt: code 0 is success; {@code n} is the shared success result. */
public final class a_2 {
    public static final a_2 n = new a_2(0);

    public final int code;

    public a_2(int code) {
        this.code = code;
    }

    /** Whether the attempt succeeded. */
    public boolean c() {
        return code == 0;
    }
}
