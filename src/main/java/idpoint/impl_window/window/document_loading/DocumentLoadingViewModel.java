/*
 * View model that loads a document file and lets the screen end the flow once loading is complete.
 * The constructor wraps the file's path together with factory references for checking, sending,
 * flow signing, workflow receiving and the infrastructure repository. It then attaches a listener
 * to the wrapped registration and feeds that listener the registration's current data. finish
 * moves the registration from COMPLETE to FINISH and reports the result, and onCleared releases
 * flowLoader.
 */
package idpoint.impl_window.window.document_loading;

import app.data.FileHandle2;

import registration.ChildCertRegistration;

import app.crypto.ResourceWrapper;

import androidx.lifecycle.C_2;
import androidx.lifecycle.D_2;

import app.document2.EmptyMarker;

import idpoint.impl_window.common.common.UseCaseViewModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.callbacks2.ContextFunction;
import app.callbacks2.ContextProvider;
import app.callbacks2.AuthenticationKind;

import app.password2.DispatchLambda;

import app.util5.AppUtils2;
import app.util5.EntityConvertersKt;

import app.result2.Finished;
import app.result2.Outcome;

import app.filecache.FileReference;

import signing.workflow.DocumentState;

public final class DocumentLoadingViewModel extends UseCaseViewModel {
    public final FileHandle2 documentFile;
    public final D_2 documentLoadingStep = new D_2();
    public final ResourceWrapper flowLoader;

    public DocumentLoadingViewModel(EmptyMarker emptyMarker, FileHandle2 fileHandle2) {
        super(emptyMarker);
        this.documentFile = fileHandle2;
        // Each reference names a static method on AppUtils2 or EntityConvertersKt by name and JVM
        // signature. The ContextFunction references take the managers and a path; the
        // ContextProvider references take only the managers.
        ResourceWrapper resourceWrapper = new ResourceWrapper(((FileReference) fileHandle2).path,
                new ContextFunction(1, ((AuthenticationKind) emptyMarker).managers, AppUtils2.class, "makeEdoDocumentFileChecking",
                        "makeEdoDocumentFileChecking(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;Ljava/nio/file/Path;)Lidpoint/domain_interactor/edo_document/EdoDocumentFileChecking;",
                        1, 25),
                new ContextFunction(1, ((AuthenticationKind) emptyMarker).managers, AppUtils2.class, "makeEdoDocumentFileSending",
                        "makeEdoDocumentFileSending(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;Ljava/nio/file/Path;)Lidpoint/domain_interactor/edo_document/EdoDocumentFileSending;",
                        1, 26),
                new ContextProvider(0, ((AuthenticationKind) emptyMarker).managers, AppUtils2.class, "makeEdoDocumentFlowSigning",
                        "makeEdoDocumentFlowSigning(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/edo_document/EdoDocumentFlowSigning;",
                        1, 2),
                new ContextProvider(0, ((AuthenticationKind) emptyMarker).managers, AppUtils2.class, "makeEdoDocumentWorkflowReceiving",
                        "makeEdoDocumentWorkflowReceiving(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/edo_document/EdoDocumentWorkflowReceiving;",
                        1, 3),
                new ContextProvider(0, ((AuthenticationKind) emptyMarker).managers, EntityConvertersKt.class, "makeInfrastructureRepository",
                        "makeInfrastructureRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/InfrastructureRepository;",
                        1, 4));
        DispatchLambda dispatchLambda = new DispatchLambda(6, this);
        ChildCertRegistration registration = (ChildCertRegistration) resourceWrapper.resource;
        // The listener is installed and then called once with requestData, so it receives the data
        // the registration already holds. This happens before flowLoader is assigned.
        registration.listener = dispatchLambda;
        dispatchLambda.invoke((Outcome) registration.requestData);
        this.flowLoader = resourceWrapper;
    }

    @Override
    public final void onCleared() {
        // An AutoCloseable flowLoader is closed and the method returns. A failure in close is
        // rethrown unchanged through sneakyThrow, so checked exceptions surface without a throws
        // clause.
        Object obj = this.flowLoader;
        if (obj instanceof AutoCloseable) {
            try {
                ((AutoCloseable) obj).close();
            } catch (Exception exception) {
                throw sneakyThrow(exception);
            }
            return;
        }
        if (!(obj instanceof ExecutorService)) {
            // Any other object that is not an ExecutorService is rejected with
            // IllegalArgumentException.
            throw new IllegalArgumentException();
        }
        ExecutorService executorService = (ExecutorService) obj;
        // The shared common pool is never shut down.
        if (executorService != ForkJoinPool.commonPool()) {
            boolean terminated = executorService.isTerminated();
            if (!terminated) {
                executorService.shutdown();
                boolean interrupted = false;
                while (!terminated) {
                    try {
                        // Waits in one-day steps until the executor terminates. The first
                        // interrupt escalates to shutdownNow and later interrupts are absorbed,
                        // but the loop still waits for termination.
                        terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                    } catch (InterruptedException exception) {
                        if (!interrupted) {
                            executorService.shutdownNow();
                            interrupted = true;
                        }
                    }
                }
                if (interrupted) {
                    // Restores the interrupt status that was swallowed while waiting, so the
                    // caller still sees it.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    public final void finish() {
        ChildCertRegistration registration = (ChildCertRegistration) this.flowLoader.resource;
        // Only a registration in COMPLETE moves on. Any other state, including FINISH after an
        // earlier call, returns with no effect, so the result is reported only once.
        if ((DocumentState) registration.pending != DocumentState.COMPLETE) {
            return;
        }
        // pending is set to FINISH before notifyResult runs, so a call made while the result is
        // being delivered sees FINISH and returns.
        registration.pending = DocumentState.FINISH;
        registration.notifyResult(new Finished(false));
    }

    public final FileHandle2 getDocumentFile() {
        return this.documentFile;
    }

    public final C_2 getDocumentLoadingStep() {
        return this.documentLoadingStep;
    }

    // Rethrows a checked exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as it is. The
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
