/*
 * Builds the profile screen's view model around a SessionController presenter, which is wired from
 * the infrastructure managers carried by the constructor argument. The constructor gives the
 * presenter three reflective producers: account capabilities fetching, account guides fetching and
 * the persistence repository. It then installs five ProfileLiveDataUpdater handlers and calls each
 * one once with the presenter's current value. The public MutableLiveData fields are also returned
 * as LiveData by getters, and onCleared releases the presenter when the view model is discarded.
 */
package idpoint.impl_window.window.profile;

import app.session.SessionController;

import app.profile.ProfileLiveDataUpdater;

import app.core.InfrastructureManagers;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.document2.SessionResource;
import app.document2.EmptyMarker;

import idpoint.impl_window.common.common.UseCaseViewModel;

import android.app.Guide;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.callbacks2.ReflectiveFactory0;
import app.callbacks2.AuthenticationKind;

import app.util5.AppUtilsKt;
import app.util5.LayoutUtils;
import app.util5.EntityConvertersKt;

public final class ProfileViewModel extends UseCaseViewModel {

    public final SessionController presenter;

    public final MutableLiveData<String> fnsCertificateInfoUrl = new MutableLiveData<>();

    public final MutableLiveData<Boolean> organizationCertificateIssuingAvailable = new MutableLiveData<>();

    public final MutableLiveData<Boolean> qualifiedCertificateIssuingAvailable = new MutableLiveData<>();

    public final MutableLiveData<Boolean> serviceCertificateIssuingAvailable = new MutableLiveData<>();

    public final MutableLiveData<List<Guide>> userGuides = new MutableLiveData<>();

    public ProfileViewModel(EmptyMarker emptyMarker) {
        super(emptyMarker);

        // The cast assumes the marker is an AuthenticationKind; any other EmptyMarker fails here
        // with ClassCastException before a presenter exists.
        InfrastructureManagers infrastructureManagers = ((AuthenticationKind) emptyMarker).managers;
        // Each producer gets the managers, a target class, a method name and that method's JVM
        // descriptor, not a ready-made object.
        SessionController presenter = new SessionController(new ReflectiveFactory0(0, infrastructureManagers, AppUtilsKt.class, "makeAccountCapabilitiesFetching", "makeAccountCapabilitiesFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/account_management/AccountCapabilitiesFetching;", 1, 4), new ReflectiveFactory0(0, infrastructureManagers, LayoutUtils.class, "makeAccountGuidesFetching", "makeAccountGuidesFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/account_guide/AccountGuidesFetching;", 1, 5), new ReflectiveFactory0(0, infrastructureManagers, EntityConvertersKt.class, "makePersistenceRepository", "makePersistenceRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/PersistenceRepository;", 1, 6));
        // Each handler is built with this view model and its own index from 0 to 4. It is then
        // called at once with the matching presenter value (code text, items, auto-send flag,
        // verified, busy), so the starting state arrives without waiting for a later call.
        presenter.onCode = new ProfileLiveDataUpdater(this, 0);
        presenter.onCode.invoke(presenter.codeText);
        presenter.onItems = new ProfileLiveDataUpdater(this, 1);
        presenter.onItems.invoke(presenter.items);
        presenter.onFlag = new ProfileLiveDataUpdater(this, 2);
        presenter.onFlag.invoke(presenter.autoSend);
        presenter.onVerified = new ProfileLiveDataUpdater(this, 3);
        presenter.onVerified.invoke(presenter.verified);
        presenter.onBusy = new ProfileLiveDataUpdater(this, 4);
        presenter.onBusy.invoke(presenter.busy);
        // The field is set only after all five priming calls, so any handler run during
        // construction still sees this.presenter as null.
        this.presenter = presenter;
    }

    @Override
    public final void onCleared() {
        // Closes the presenter, or shuts it down when it is an executor
        Object sessionResource = this.presenter;
        // The closeable check comes first, so the executor branch runs only for a presenter that
        // is not AutoCloseable.
        if (sessionResource instanceof AutoCloseable) {
            try {
                ((AutoCloseable) sessionResource).close();
            } catch (Exception e) {
                // A checked exception from close leaves unwrapped through rethrow, because
                // onCleared cannot declare it.
                throw rethrow(e);
            }
        } else {
            if (!(sessionResource instanceof ExecutorService)) {
                // A presenter that is neither closeable nor an executor is rejected.
                throw new IllegalArgumentException();
            }
            ExecutorService executorService = (ExecutorService) sessionResource;
            // The shared common pool is skipped, because calling shutdown on it has no effect.
            if (executorService != ForkJoinPool.commonPool()) {
                boolean terminated = executorService.isTerminated();
                if (!terminated) {
                    executorService.shutdown();
                    boolean interrupted = false;
                    // Waits in one-day slices until termination. The first interrupt escalates to
                    // shutdownNow, later interrupts only loop again, and waiting goes on either
                    // way.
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
                        // The interrupt that was swallowed is restored, so callers further up
                        // still see it.
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
    }

    public final SessionResource getPresenter() {
        return this.presenter;
    }

    public final LiveData<String> getFnsCertificateInfoUrl() {
        return this.fnsCertificateInfoUrl;
    }

    public final LiveData<Boolean> getOrganizationCertificateIssuingAvailable() {
        return this.organizationCertificateIssuingAvailable;
    }

    public final LiveData<Boolean> getQualifiedCertificateIssuingAvailable() {
        return this.qualifiedCertificateIssuingAvailable;
    }

    public final LiveData<Boolean> getServiceCertificateIssuingAvailable() {
        return this.serviceCertificateIssuingAvailable;
    }

    public final LiveData<List<Guide>> getUserGuides() {
        return this.userGuides;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is. The
        // RuntimeException return type lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
