/*
 * ThreadLocal whose first value on each thread depends on kind: 0 gives Long 0, 1 a separate new
 * Random per thread, anything else Boolean.FALSE.
 */
package app.util2;

import java.util.Random;

public final class DefaultValueLocal extends ThreadLocal {
    public final int kind;

    public DefaultValueLocal(final int i) {
        this.kind = i;
    }

    @Override
    public final Object initialValue() {
        switch (this.kind) {
            case 0:
                return 0L;
            case 1:
                return new Random();
            default:
                return Boolean.FALSE;
        }
    }
}
