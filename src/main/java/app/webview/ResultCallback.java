/*
 * Function1 that stores the value it receives in a t_2 target and counts down a latch, so a thread
 * waiting on that latch can continue and read the value. Every index value takes the same path.
 */
package app.webview;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import Ya.t_2;

import java.util.concurrent.CountDownLatch;

public final class ResultCallback implements Function1 {
    public final int             index;
    public final t_2             target;
    public final CountDownLatch  latch;

    public ResultCallback(final t_2 target, final CountDownLatch latch, final int index) {
        this.index = index;
        this.target = target;
        this.latch = latch;
    }

    @Override
    public final Object invoke(final Object res) {
        // A null argument throws before anything is stored, and the latch is not released in that
        // case.
        Intrinsics.checkNotNullParameter(res, "it");

        int index = this.index;
        Unit unit = Unit.INSTANCE;

        switch (index) {
            case 0:
                t_2 out = this.target;
                out.j = res;
                // Storing happens before countDown, so a waiter woken by the latch sees the value.
                this.latch.countDown();
                return unit;
            case 1:
                t_2 out2 = this.target;
                out2.j = res;
                this.latch.countDown();
                return unit;
            default:
                t_2 out3 = this.target;
                out3.j = res;
                this.latch.countDown();
                return unit;
        }
    }
}
