/*
 * Builds the terminal screen's view model around a SessionLifecycle presenter. The presenter is
 * given an entity reference and three reflective producers: an infrastructure repository, a
 * workflow lookup by string, and a workflow main-info fetch by int. A CallbackDispatcher bound to
 * this view model is installed as the presenter's session store and called right away with the
 * current session id. The command field is also returned as LiveData, and onCleared releases the
 * presenter when the view model is discarded.
 */
package idpoint.impl_window.window.terminal;

import session.lifecycle.SessionLifecycle;

import app.core.InfrastructureManagers;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.document2.SessionResource;
import app.document2.EmptyMarker;
import app.document2.EntityRef;

import idpoint.impl_window.common.common.UseCaseViewModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.callbacks2.ReflectiveFactory2;
import app.callbacks2.ReflectiveMapper1;
import app.callbacks2.AuthenticationKind;

import app.util5.TiffIoUtils;
import app.util5.EntityConvertersKt;

import app.velrilor.CallbackDispatcher;

public final class TerminalViewModel extends UseCaseViewModel {

    public final SessionLifecycle presenter;

    public final MutableLiveData command = new MutableLiveData();

    public TerminalViewModel(EmptyMarker emptyMarker, EntityRef entityRef) {
        super(emptyMarker);

        // The marker must be an AuthenticationKind, or this cast throws before any producer is
        // built.
        InfrastructureManagers infrastructureManagers = ((AuthenticationKind) emptyMarker).managers;
        ReflectiveFactory2 reflectiveFactory2 = new ReflectiveFactory2(0, infrastructureManagers, EntityConvertersKt.class, "makeInfrastructureRepository", "makeInfrastructureRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/InfrastructureRepository;", 1, 26);
        // The two mappers differ in the extra parameter in their descriptors: a String for
        // makeWorkflowFinding and an int for makeWorkflowMainInfoFetching. Both descriptors return
        // WorkflowMainInfoFetching.
        ReflectiveMapper1 reflectiveMapper1 = new ReflectiveMapper1(1, infrastructureManagers, TiffIoUtils.class, "makeWorkflowFinding", "makeWorkflowFinding(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;Ljava/lang/String;)Lidpoint/domain_interactor/workflow/WorkflowMainInfoFetching;", 1, 15);
        ReflectiveMapper1 reflectiveMapper12 = new ReflectiveMapper1(1, infrastructureManagers, TiffIoUtils.class, "makeWorkflowMainInfoFetching", "makeWorkflowMainInfoFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;I)Lidpoint/domain_interactor/workflow/WorkflowMainInfoFetching;", 1, 16);
        SessionLifecycle presenter = new SessionLifecycle(entityRef, reflectiveFactory2, reflectiveMapper1, reflectiveMapper12);
        presenter.sessionStore = new CallbackDispatcher(25, this);
        // Calling the dispatcher once, right after installing it, passes in the current session
        // id, so the view model need not wait for a later call to learn it.
        presenter.sessionStore.invoke(presenter.sessionId);
        // Set last, so the priming call above runs while this.presenter is still null.
        this.presenter = presenter;
    }

    @Override
    public final void onCleared() {
        // Closes the presenter, or shuts it down when it is an executor
        Object sessionResource = this.presenter;
        // A closeable presenter is closed. Only a non-closeable one reaches the executor checks.
        if (sessionResource instanceof AutoCloseable) {
            try {
                ((AutoCloseable) sessionResource).close();
            } catch (Exception e) {
                // Lets a checked exception from close escape onCleared without a wrapper.
                throw rethrow(e);
            }
        } else {
            if (!(sessionResource instanceof ExecutorService)) {
                // Neither closeable nor an executor means the presenter cannot be released, so an
                // IllegalArgumentException is thrown.
                throw new IllegalArgumentException();
            }
            ExecutorService executorService = (ExecutorService) sessionResource;
            // Leaves the common pool alone, since shutting it down has no effect.
            if (executorService != ForkJoinPool.commonPool()) {
                boolean terminated = executorService.isTerminated();
                if (!terminated) {
                    executorService.shutdown();
                    boolean interrupted = false;
                    // Each wait lasts at most a day and repeats until termination. An interrupt
                    // triggers shutdownNow once, and the loop still continues.
                    while (!terminated) {
                        try {
                            terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException ignored) {
                            if (!interrupted) {
                                executorService.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    if (interrupted) {
                        // Re-asserts the interrupt status swallowed during the wait.
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
    }

    public final SessionResource getPresenter() {
        return this.presenter;
    }

    public final LiveData getCommand() {
        return this.command;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure turns the cast into a no-op, so the caught exception is thrown unchanged as an
        // unchecked throw.
        throw (T) thrown;
    }
}
