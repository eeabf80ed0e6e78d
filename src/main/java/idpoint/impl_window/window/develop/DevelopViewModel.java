/*
 * Wraps a lifecycle-repository factory reference, built from the assembler's infrastructure
 * managers, in a SessionWrapper and exposes it as the presenter. resetOnboarding writes through
 * that wrapper, and onCleared tears down the same object when the view model is cleared. The
 * constructor casts its assembler to AuthenticationKind, so any other EmptyMarker fails there with
 * a ClassCastException.
 */
package idpoint.impl_window.window.develop;

import kotlin.jvm.internal.Intrinsics;

import app.callbacks2.ContextSupplier;
import app.callbacks2.AuthenticationKind;

import idpoint.impl_window.common.common.UseCaseViewModel;

import app.util5.EntityConvertersKt;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.document2.EmptyMarker;
import app.document2.SessionResource;

import app.session7.SessionWrapper;

public final class DevelopViewModel extends UseCaseViewModel {
    public final SessionWrapper presenter;

    public DevelopViewModel(EmptyMarker useCaseAssembler) {
        super(useCaseAssembler);
        // Java requires the super call first, so this null check only runs after the base class
        // has already received the assembler.
        Intrinsics.checkNotNullParameter(useCaseAssembler, "useCaseAssembler");
        AuthenticationKind assembler = (AuthenticationKind) useCaseAssembler;
        // Reference to the repository factory, bound to the infrastructure managers
        ContextSupplier lifecycleRepository = new ContextSupplier(0, assembler.managers, EntityConvertersKt.class,
                "makeLifecycleRepository",
                "makeLifecycleRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/LifecycleRepository;",
                1, 22);
        // The wrapper receives the factory reference, not a repository instance.
        SessionWrapper session = new SessionWrapper(lifecycleRepository);
        this.presenter = session;
    }

    public final SessionResource getPresenter() {
        return presenter;
    }

    public final void resetOnboarding() {
        // A null session or lifecycleManager on this path throws NullPointerException.
        presenter.session.lifecycleManager.setOnboardingShown(false);
    }

    // Closes the presenter, or shuts it down and waits for it when it is an executor
    @Override
    public final void onCleared() {
        // AutoCloseable is tested first, so an object that is also an ExecutorService is only
        // closed and never shut down.
        Object object = presenter;
        if (object instanceof AutoCloseable) {
            try {
                ((AutoCloseable) object).close();
            } catch (Exception exception) {
                // Rethrows the checked exception from close unchanged, without wrapping or
                // declaring it.
                throw sneakyThrow(exception);
            }
            return;
        }
        if (object instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService) object;
            // The shared common pool is left running, and an executor that has already terminated
            // needs no work.
            boolean isCommonPool = executorService == ForkJoinPool.commonPool();
            if (isCommonPool || executorService.isTerminated()) {
                return;
            }
            executorService.shutdown();
            boolean interrupted = false;
            boolean terminated = false;
            // Waits in one-day slices until termination is confirmed.
            do {
                try {
                    TimeUnit timeUnit = TimeUnit.DAYS;
                    long timeout = 1L;
                    terminated = executorService.awaitTermination(timeout, timeUnit);
                    if (terminated != false) break;
                    continue;
                } catch (InterruptedException interruptedException) {
                    // Only the first interrupt escalates to shutdownNow, and later interrupts just
                    // keep waiting.
                    if (interrupted != false) continue;
                    executorService.shutdownNow();
                    interrupted = true;
                    continue;
                }
            } while (true);
            // Restores the interrupt status that the catch block consumed.
            if (interrupted) {
                Thread thread = Thread.currentThread();
                thread.interrupt();
            }
            return;
        }
        // Any presenter that is neither closeable nor an executor is rejected here.
        IllegalArgumentException illegalArgumentException = new IllegalArgumentException();
        throw illegalArgumentException;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
