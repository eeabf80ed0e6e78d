/*
 * Builds a token inspection model around a presenter taken from a ResourceWrapper, which is built
 * from three reflective factories fed the assembler's managers. The constructor attaches a
 * CallbackDispatcher bound to this model as the presenter's view and at once pushes the
 * presenter's current state through it, so the first state arrives without waiting for a change.
 * finish moves the presenter from READY to COMPLETE and publishes InspectionRequested to the same
 * view. onCleared closes the wrapper and rethrows any failure unchecked.
 */
package idpoint.impl_window.window.token_inspection;

import app.velrilor.CallbackDispatcher;
import app.callbacks2.AuthenticationKind;
import app.crypto.ResourceWrapper;
import app.crypto.TokenState;
import app.document2.EmptyMarker;
import app.list.AnimationItem;
import app.list.ReadyAnimation;
import app.auth.flow.AuthFlowPresenter;
import app.util5.CommonUtils2;
import app.util5.EntityConvertersKt;
import app.util5.ColorInsetUtilsKt;
import app.callbacks2.ReflectiveFactory2;
import inspection.result.InspectionEvent;
import inspection.result.InspectionRequested;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import idpoint.impl_window.common.common.UseCaseViewModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class TokenInspectionViewModel extends UseCaseViewModel {
    public final ResourceWrapper useCases;
    public final MutableLiveData tokenInspectionStep;
    public ReadyAnimation support;

    public TokenInspectionViewModel(EmptyMarker useCaseAssembler) {
        super(useCaseAssembler);
        this.tokenInspectionStep = new MutableLiveData();
        AuthenticationKind assembler = (AuthenticationKind) useCaseAssembler;
        // Each factory names one static factory method and its JVM descriptor, each taking the
        // InfrastructureManagers from assembler.managers; the wrapper's resource is read below as
        // the AuthFlowPresenter.
        ResourceWrapper useCases = new ResourceWrapper(
                new ReflectiveFactory2(0, assembler.managers, CommonUtils2.class, "makeCryptoTokenInspecting", "makeCryptoTokenInspecting(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/crypto_token/CryptoTokenInspecting;", 1, 27),
                new ReflectiveFactory2(0, assembler.managers, EntityConvertersKt.class, "makeInfrastructureRepository", "makeInfrastructureRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/InfrastructureRepository;", 1, 28),
                new ReflectiveFactory2(0, assembler.managers, ColorInsetUtilsKt.class, "makeIntegrityRegistrationRequisitesCalculating", "makeIntegrityRegistrationRequisitesCalculating(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/integrity/IntegrityRegistrationRequisitesCalculating;", 1, 29));
        CallbackDispatcher stepHandler = new CallbackDispatcher(29, this);
        // The token inspection presenter keeps its step handler in view, its last result in state
        // and its TokenState in pending.
        AuthFlowPresenter readyNotifier = (AuthFlowPresenter) useCases.resource;
        // The view has to be set before the initial invoke, because finish later notifies whatever
        // view is stored here.
        readyNotifier.view = stepHandler;
        // Deliver the current inspection state right away
        stepHandler.invoke((InspectionEvent) readyNotifier.state);
        // The field is assigned only after the initial delivery, so anything the dispatcher does
        // with this model during that first call still sees useCases unset.
        this.useCases = useCases;
    }

    @Override
    public final void onCleared() {
        // In the ExecutorService branch, the shared common pool is left running; any other pool is
        // shut down and awaited in one-day steps, the first interrupt triggers shutdownNow, and
        // the interrupt flag is restored once waiting ends.
        try {
            AutoCloseable closeable = this.useCases;
            if (closeable instanceof AutoCloseable) {
                closeable.close();
            } else {
                if (!(closeable instanceof ExecutorService)) {
                    throw new IllegalArgumentException();
                }
                ExecutorService executor = (ExecutorService) closeable;
                if (executor != ForkJoinPool.commonPool()) {
                    // Despite its name, this flag holds whether the executor has terminated, and
                    // the loop only exits when awaitTermination returns true.
                    boolean wasInterrupted = executor.isTerminated();
                    if (!wasInterrupted) {
                        executor.shutdown();
                        int interrupts = 0;
                        while (!wasInterrupted) {
                            try {
                                wasInterrupted = executor.awaitTermination(1, TimeUnit.DAYS);
                            } catch (InterruptedException ignored) {
                                if (interrupts == 0) {
                                    executor.shutdownNow();
                                    interrupts = 1;
                                }
                            }
                        }

                        if (interrupts != 0) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }

            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public final LiveData getTokenInspectionStep() {
        return this.tokenInspectionStep;
    }

    public final AnimationItem getSupport() {
        return this.support;
    }

    /**
     * Only a presenter in READY reacts, and pending becomes COMPLETE before the notification, so a
     * second call, or one made from inside the callback, does nothing.
     */
    public final void finish() {
        AuthFlowPresenter readyNotifier = (AuthFlowPresenter) this.useCases.resource;
        if (readyNotifier.pending == TokenState.READY) {
            readyNotifier.pending = TokenState.COMPLETE;
            InspectionRequested result = InspectionRequested.INSTANCE;
            readyNotifier.state = result;
            CallbackDispatcher callback = (CallbackDispatcher) readyNotifier.view;
            // With no view attached, the new state is still stored and only the notification is
            // skipped.
            if (callback != null) {
                callback.invoke(result);
            }
        }
    }

    // Throws the given throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
