/*
 * Binds itself to a contractor session and closes that session when closed. The constructor
 * obtains the session by passing the given string to the supplied function. It then installs a
 * handler aimed at this object's updateEntity as the session's contractor listener, and fires it
 * at once with every OrganizationField so the full initial state is processed before any change
 * arrives.
 */
package app.callback2;

import kotlin.jvm.internal.Intrinsics;
import window.ReferenceAdapter;
import app.callbacks2.ContextFunction;
import app.model.ContractorSession;
import app.organization.OrganizationField;
import app.presentation.bridge.ScreenActionHandler;
import forms.model.EntityListener;

import java.util.EnumSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class EntityObserver implements EntityListener, AutoCloseable, idpoint.domain_usecase.entity.ContractorPresentation {
    public final ContractorSession source;
    public ReferenceAdapter statusObserver;

    public EntityObserver(String str, kotlin.jvm.functions.Function1<? super String, ?> callbacks2) {
        this.source = (ContractorSession) callbacks2.invoke(str);
        ScreenActionHandler handler = new ScreenActionHandler(1, this, EntityObserver.class, "updateEntity", "updateEntity(Ljava/util/EnumSet;)V", 0, 29);
        // Set before the first invoke, so the listener is already registered for updates that
        // follow.
        this.source.contractorListener = handler;
        EnumSet set = EnumSet.allOf(OrganizationField.class);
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
            if (service != ForkJoinPool.commonPool()) {
                boolean terminated = service.isTerminated();
                if (!terminated) {
                    service.shutdown();
                    boolean bInterrupted = false;
                    // Waits in one-day rounds until termination. The first interrupt escalates to
                    // shutdownNow, and later interrupts just keep the loop waiting.
                    while (!terminated) {
                        try {
                            terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (!bInterrupted) {
                                service.shutdownNow();
                                bInterrupted = true;
                            }
                        }
                    }
                    // The interrupt was swallowed inside the loop, so the flag is set again here
                    // for callers.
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
