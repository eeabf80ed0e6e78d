/*
 * Drives a passport scan for one client through a CompletionWorker, built in the constructor from
 * the client identifier, the passport key and factory references bound to the assembler's
 * managers. The constructor attaches a CallbackDispatcher to the worker and immediately pushes the
 * worker's current step through it. beginScan marks the worker as scanning, logs, and opens a scan
 * session on the worker's PassportSession, keeping the returned handle. cancelScan logs and
 * cancels that session, but only while scanning is TRUE. onCleared releases the worker.
 */
package idpoint.impl_window.window.passport_scanning;

import app.data.ManagedResource;


import app.preview2.CompletionWorker;

import window.ReferenceAdapter;

import app.coroutine.Intrinsics;
import app.coroutine.ResultHolder;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.document2.EmptyMarker;

import app.identification2.PassportSession;

import idpoint.impl_window.common.common.UseCaseViewModel;
import idpoint.domain_usecase.usecase.passport_scanning.PassportScanningStep;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.callbacks2.ThunkFactoryB;
import app.callbacks2.AuthenticationKind;

import app.util5.DataUtils;
import app.util5.EntityConvertersKt;

import passport.scan.PassportScanHandler;

import android.app.SecretKey;

import app.request3.DiagnosticReporter;

import app.dispatch.CallbackDispatcher;

import app.certificate3.ResumableCallback;

import app.edo.flow.EdoStepFunction;


public final class PrivaVanViewModel extends UseCaseViewModel {

    /**
     * Holds the scan state shared by beginScan and cancelScan: the scanning flag, the logger and
     * the PassportSession.
     */
    public final CompletionWorker collaboration;

    /**
     * Returned read-only by getPrivaVanStep. Nothing in this class sets a value.
     */
    public final MutableLiveData<PassportScanningStep> privaVanStep = new MutableLiveData<>();

    public PrivaVanViewModel(EmptyMarker assembler,
                                     String clientIdentifier,
                                     SecretKey clientPassport) {
        super(assembler);

        // These checks run after super because Java requires the superclass call first.
        Intrinsics.checkNotNullParameter("assembler", assembler);
        Intrinsics.checkNotNullParameter("clientIdentifier", clientIdentifier);
        Intrinsics.checkNotNullParameter("clientPassport", clientPassport);

        // The first reference's descriptor takes the managers, a String and IDPointPassportData.
        // The second takes only the managers and builds the repository.
        CompletionWorker worker = new CompletionWorker(
                clientIdentifier,
                clientPassport,
                new ReferenceAdapter(
                        2,
                        ((AuthenticationKind) assembler).managers,
                        DataUtils.class,
                        "makeAuthenticationClientAuthenticating",
                        "makeAuthenticationClientAuthenticating(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;Ljava/lang/String;Lidpoint/domain/idpoint/IDPointPassportData;)Lidpoint/domain_interactor/authentication/AuthenticationClientAuthenticating;",
                        1,
                        23
                ),
                new ThunkFactoryB(
                        0,
                        ((AuthenticationKind) assembler).managers,
                        EntityConvertersKt.class,
                        "makeInfrastructureRepository",
                        "makeInfrastructureRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/InfrastructureRepository;",
                        1,
                        26
                )
        );
        // The dispatcher is stored on the worker before the first step is pushed, so the initial
        // step and any later ones go through the same dispatcher.
        CallbackDispatcher listener = new CallbackDispatcher(20, this);
        worker.callbackDispatcher = listener;
        listener.invoke((PassportScanningStep) worker.contract);

        this.collaboration = worker;
    }

    /**
     * Uses the same release logic as the outer authentication view model, but accepts only
     * AutoCloseable or ExecutorService. A non-null worker is always closed by the first branch,
     * because the local is typed AutoCloseable.
     */
    @Override
    public final void onCleared() {
        try {
            // Releases the collaboration according to the kind of resource it is
            AutoCloseable collaboration = this.collaboration;
            if (collaboration instanceof AutoCloseable) {
                collaboration.close();
                return;
            }
            if (!(collaboration instanceof ExecutorService)) {
                throw new IllegalArgumentException();
            }
            ExecutorService service = (ExecutorService) collaboration;
            if (service != ForkJoinPool.commonPool()) {
                boolean terminated = service.isTerminated();
                if (!terminated) {
                    service.shutdown();
                    int interrupted = 0;
                    while (!terminated) {
                        try {
                            terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException interruption) {
                            if (interrupted == 0) {
                                service.shutdownNow();
                                interrupted = 1;
                            }
                        }
                    }
                    if (interrupted != 0) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * scanning is null until the first start, so any non-null value blocks a second start.
     */
    public final void beginScan(ManagedResource resource) {
        Intrinsics.checkNotNullParameter("passportDetector", resource);
        CompletionWorker collaboration = this.collaboration;
        // A scan was already started
        if ((Boolean) collaboration.scanning != null) {
            return;
        }
        // The flag is set before the session opens, so a repeated call during setup returns early.
        // This class never resets it to null.
        collaboration.scanning = Boolean.TRUE;
        // Handler 0 goes to the result callback and handler 1 to the completion callback, and both
        // are bound to the same worker.
        PassportScanHandler resultHandler = new PassportScanHandler(collaboration, 0);
        ((DiagnosticReporter) collaboration.logger)
                .report("PrivaVanCollaboration: \u0437\u0430\u043f\u0443\u0441\u043a \u0441\u043a\u0430\u043d\u0438\u0440\u043e\u0432\u0430\u043d\u0438\u044f \u043f\u0430\u0441\u043f\u043e\u0440\u0442\u0430");
        PassportSession session = (PassportSession) collaboration.session;
        PassportScanHandler finishHandler = new PassportScanHandler(collaboration, 1);
        // The holder reaches the completion callback while still empty. It is filled only after
        // createSession returns, so a completion that fires inside createSession would find it
        // empty.
        ResultHolder scanHolder = new ResultHolder();
        ResumableCallback resultCallback = new ResumableCallback(session, 11, resultHandler);
        EdoStepFunction completionCallback = new EdoStepFunction(session, scanHolder, finishHandler, 9);
        AutoCloseable scanHandle = session.substep.createSession(session.clientIdentifier, resource, session.passportData,
                resultCallback, completionCallback);
        scanHolder.value = scanHandle;
        // The same handle that fills the holder is also kept on the session as its pendingRequest.
        session.pendingRequest = scanHandle;
    }

    public final void cancelScan() {
        CompletionWorker collaboration = this.collaboration;
        // Acts only when scanning is exactly TRUE; null (never started) returns silently. The flag
        // itself is left unchanged here.
        if (!Intrinsics.areEqual((Boolean) collaboration.scanning, Boolean.TRUE)) {
            return;
        }
        ((DiagnosticReporter) collaboration.logger)
                .report("PrivaVanCollaboration: \u043f\u0440\u0435\u0440\u044b\u0432\u0430\u043d\u0438\u0435 \u0441\u043a\u0430\u043d\u0438\u0440\u043e\u0432\u0430\u043d\u0438\u044f \u043f\u0430\u0441\u043f\u043e\u0440\u0442\u0430");
        ((PassportSession) collaboration.session).cancel();
    }

    public final LiveData<PassportScanningStep> getPrivaVanStep() {
        return privaVanStep;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable propagates, and the declared return
        // value is never produced.
        throw (T) thrown;
    }
}
