/*
 * Hands a Boolean to a waiting thread: the value is stored before countDown, so a thread returning
 * from latch.await then sees it in target.element.
 */
package net.jalvovia;

import kotlin.Unit;

import kotlin.jvm.internal.Ref;

import java.util.concurrent.CountDownLatch;

/**
 * Both modes store the Boolean into target.element and then release one latch count.
 */
public final class FlagLatchCallback implements request.Callback
{
    public final int mode;
    public final CountDownLatch latch;
    public final Ref.BooleanRef target;

    public FlagLatchCallback(final Ref.BooleanRef target_invalid, final CountDownLatch latch_init, final int dummy)
    {
        super();
        mode = dummy;
        target = target_invalid;
        latch = latch_init;
    }

    @Override
    public final Object invoke(final Object it_p)
    {
        switch(this.mode)
        {
            case 0:
            // A null argument fails on unboxing before countDown, so the latch is not released.
            target.element = (Boolean)it_p;
            latch.countDown();
            return Unit.INSTANCE;

            default:
            target.element = (Boolean)it_p;
            latch.countDown();
            return Unit.INSTANCE;
        }
    }
}
