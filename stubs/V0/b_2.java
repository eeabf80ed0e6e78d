/* Stand-in for a concurrent-futures library internal under a short name: the fixed Throwable that a failed future's fallback carries (it keeps no stack trace). */
package V0;

public final class b_2 extends Throwable {
    public final int kind;

    public b_2(String message, int kind) {
        super(message);
        this.kind = kind;
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        return this;
    }
}
