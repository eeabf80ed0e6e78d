/*
 * Binds itself to a query session and closes that session when closed. The constructor obtains the
 * session from the factory with the given int. It sets a handler aimed at this object's
 * updateEntity as the session's data source, then invokes it at once with every ResultSection so
 * all sections are processed initially.
 */
package app.callback2;

import kotlin.jvm.internal.Intrinsics;
import app.auth3.LambdaHandler;
import app.callbacks2.ArgFactory;
import app.callbacks2.DispatchingLambda;
import app.model.QueryIdSession;
import app.organization.ResultSection;

import java.util.EnumSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class StepObserver implements AutoCloseable {

    public final QueryIdSession source;
    public LambdaHandler meta;
    public DispatchingLambda stateListener;

    public StepObserver(int str, ArgFactory callbacks2) {
        this.source = (QueryIdSession) callbacks2.invoke(str);
        ActionAdapter handler = new ActionAdapter(1, this, StepObserver.class, "updateEntity", "updateEntity(Ljava/util/EnumSet;)V", 0, 0);
        this.source.dataSource = handler;
        EnumSet set = EnumSet.allOf(ResultSection.class);
        Intrinsics.checkNotNullExpressionValue(set, "allOf(...)");
        handler.invoke(set);
    }

    @Override
    public final void close() throws Exception {
        AutoCloseable source = this.source;
        if (source instanceof AutoCloseable) {
            source.close();
        } else if (source instanceof ExecutorService) {
            ExecutorService service = (ExecutorService) source;
            // The process-wide common pool is left running.
            if (service != ForkJoinPool.commonPool()) {
                boolean terminated = service.isTerminated();
                if (!terminated) {
                    service.shutdown();
                    boolean bInterrupted = false;
                    while (!terminated) {
                        try {
                            // Waits in one-day rounds. The first interrupt triggers shutdownNow,
                            // and the thread's interrupt flag is restored after the loop.
                            terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (!bInterrupted) {
                                service.shutdownNow();
                                bInterrupted = true;
                            }
                        }
                    }
                    if (bInterrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else {
            throw new IllegalArgumentException();
        }
    }
}
