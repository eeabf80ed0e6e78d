/*
 * Presents a certificate list through a DrmSession presenter built from six component providers
 * over the assembler's managers. The constructor sets a progress value and a retry limit on the
 * session's parts. It then binds three CertificateListLiveDataBinder variants: one as the
 * certificate holder's callback through a ContinuationRunner, one as the license controller's
 * listener and one as the key listener. The last two receive the session's current value
 * immediately. loadCertificates forwards load requests to the license controller, and onCleared
 * disposes of the presenter by its runtime type.
 */
package idpoint.impl_window.window.certificate_list;

import app.data.LoadKind;

import window.ReferenceAdapter;

import app.authentication2.DrmSession;
import app.authentication2.LicenseManager;

import app.coroutine.Intrinsics;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.document2.SessionResource;
import app.document2.EmptyMarker;

import idpoint.impl_window.common.common.UseCaseViewModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.callbacks2.ComponentProvider;
import app.callbacks2.AuthenticationKind;

import app.util5.QueryLocator;
import app.util5.ViewUtils2;
import app.util5.ColumnViewUtils;
import app.util5.EntityConvertersKt;
import app.util5.AppUtilsKt;

import app.certificatelist.CertificateListLiveDataBinder;

import ui.numeric.ContinuationRunner;

public final class CertificateListViewModel extends UseCaseViewModel {

    /**
     * Like list and listState, created with no initial value, so getValue returns null until
     * something sets it.
     */
    public final MutableLiveData certificatesReissuingAvailable;
    public final MutableLiveData list;
    public final MutableLiveData listState;
    public final DrmSession presenter;

    public CertificateListViewModel(EmptyMarker emptyMarker) {
        super(emptyMarker);
        Intrinsics.checkNotNull("useCaseAssembler", emptyMarker);
        this.list = new MutableLiveData();
        this.listState = new MutableLiveData();
        this.certificatesReissuingAvailable = new MutableLiveData();
        // Throws ClassCastException if the assembler is not an AuthenticationKind.
        AuthenticationKind useCaseAssembler = (AuthenticationKind) emptyMarker;
        // Each provider names a factory method whose signature string gives the component it
        // builds: capabilities fetching, a workflow list source, certificate fetching, persistence
        // and system repositories, and time waiting.
        DrmSession drmSession = new DrmSession(new ComponentProvider(0, useCaseAssembler.managers, AppUtilsKt.class, "makeAccountCapabilitiesFetching", "makeAccountCapabilitiesFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/account_management/AccountCapabilitiesFetching;", 1, 22), new ReferenceAdapter(2, useCaseAssembler.managers, ColumnViewUtils.class, "makeCategoryWorkflowListSource", "makeCategoryWorkflowListSource(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;Lidpoint/domain/idpoint/IDPointWorkflowCategory;Lkotlin/jvm/functions/Function1;)Lidpoint/domain_interactor/entity_source/WorkflowListSource;", 1, 19), new ComponentProvider(0, useCaseAssembler.managers, ViewUtils2.class, "makeCertificatesFetching", "makeCertificatesFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/workflows/WorkflowListFetching;", 1, 23), new ComponentProvider(0, useCaseAssembler.managers, EntityConvertersKt.class, "makePersistenceRepository", "makePersistenceRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/PersistenceRepository;", 1, 24), new ComponentProvider(0, useCaseAssembler.managers, EntityConvertersKt.class, "makeSystemRepository", "makeSystemRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/SystemRepository;", 1, 25), new ComponentProvider(0, useCaseAssembler.managers, QueryLocator.class, "makeTimeWaiting", "makeTimeWaiting(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/system/TimeWaiting;", 1, 26));
        LicenseManager licenseManager = drmSession.licenseController;
        // Both limits are set on the session's parts before any binder is attached.
        licenseManager.keyLoader.setProgress(20);
        drmSession.certificateHolder.setRetryLimit(10);
        CertificateListLiveDataBinder certificateListLiveDataBinder = new CertificateListLiveDataBinder(this, 0);
        // Binder variant 0 is wrapped with mode 3 and the session itself. Unlike the other two
        // variants, it is not called with an initial value here.
        ContinuationRunner continuationRunner = new ContinuationRunner(certificateListLiveDataBinder, 3, drmSession);
        drmSession.certificateHolder.setCallback(continuationRunner);
        CertificateListLiveDataBinder certificateListLiveDataBinder2 = new CertificateListLiveDataBinder(this, 1);
        drmSession.licenseController.listener = certificateListLiveDataBinder2;
        // The listener is assigned first and then fed the controller's current state, so it starts
        // in step with the controller.
        certificateListLiveDataBinder2.onChanged(drmSession.licenseController.getState());
        CertificateListLiveDataBinder certificateListLiveDataBinder3 = new CertificateListLiveDataBinder(this, 2);
        drmSession.keyListener = certificateListLiveDataBinder3;
        // Pushes the session's current provisioned value to binder variant 2 right after it
        // becomes the key listener.
        certificateListLiveDataBinder3.onChanged(drmSession.provisioned);
        this.presenter = drmSession;
    }

    /**
     * A null kind fails the check. RELOAD always reaches requestLoad; any other kind is dropped
     * without notice while certificateHolder reports inactive.
     */
    public final void loadCertificates(LoadKind loadKind) {
        Intrinsics.checkNotNull("method", loadKind);
        // Only a reload or a holder that can still load more starts a request
        if (loadKind != LoadKind.RELOAD && !this.presenter.certificateHolder.isActive()) {
            return;
        }
        this.presenter.licenseController.requestLoad(loadKind);
    }

    @Override
    public final void onCleared() {
        // Closes an AutoCloseable presenter, or shuts down and awaits an ExecutorService one. Any
        // other type throws IllegalArgumentException, rethrown unwrapped.
        try {
            Object obj = this.presenter;
            if (obj instanceof AutoCloseable) {
                ((AutoCloseable) obj).close();
                return;
            }
            if (obj instanceof ExecutorService) {
                ExecutorService executorService = (ExecutorService) obj;
                // The common pool is skipped because its shutdown calls have no effect.
                if (executorService != ForkJoinPool.commonPool()) {
                    boolean terminated = executorService.isTerminated();
                    if (!terminated) {
                        executorService.shutdown();
                        boolean interrupted = false;
                        while (!terminated) {
                            try {
                                // If a one-day wait ends without termination, it returns false and
                                // the loop waits again.
                                terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException e) {
                                // The first interrupt forces shutdownNow; the flag is restored
                                // after the loop so callers still see it.
                                if (!interrupted) {
                                    executorService.shutdownNow();
                                    interrupted = true;
                                }
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            } else {
                throw new IllegalArgumentException();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public final LiveData getCertificatesReissuingAvailable() {
        return this.certificatesReissuingAvailable;
    }

    public final LiveData getList() {
        return this.list;
    }

    /** The same certificate list, under the name the fragment and the list binder read it by. */
    public final LiveData getCertificates() {
        return this.list;
    }

    public final LiveData getListState() {
        return this.listState;
    }

    /**
     * Returns the same DrmSession, seen through its SessionResource type.
     */
    public final SessionResource getPresenter() {
        return this.presenter;
    }

    /**
     * Rethrows any throwable unchecked and unwrapped; the RuntimeException return type only lets
     * callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
