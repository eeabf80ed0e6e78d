/*
 * Builds the authentication presenter for an outer sign-in screen and routes screen actions to it.
 * Each constructor uses a boolean flag to choose an ESIA presenter or an EBS presenter, then
 * registers an OuterAuthenticationStepObserver on it. The presenter receives reference objects,
 * and each one carries the assembler's managers plus the name and JVM signature of a factory
 * method on a utility class. The two constructors differ only in taking an AccessScenario or an
 * int purpose and in the factory methods they name. reloadAuthentication and
 * setAuthenticationCredentials delegate to the presenter, and onCleared releases it.
 */
package idpoint.impl_window.window.outer_authentication;

import auth.state.AuthListener;

import app.auth.outer.OuterAuthenticationStepObserver;

import app.coroutine.Intrinsics;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.document2.EmptyMarker;

import idpoint.impl_window.common.common.UseCaseViewModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import auth.flow.AuthPresenter;

import app.esia.presenter.EsiaAuthenticationPresenter;

import app.callbacks2.ContextFunction;
import app.callbacks2.ContextProvider;
import app.callbacks2.ArgFactory;
import app.callbacks2.ThunkFactoryA;
import app.callbacks2.AuthenticationKind;

import app.util5.SessionUtils;
import app.util5.CommonUtils;
import app.util5.DataUtils;
import app.util5.EntityConvertersKt;

import android.app.AccessScenario;

public final class OuterAuthenticationViewModel extends UseCaseViewModel {

    /**
     * Backing store for the step returned by getAuthenticationStep. Nothing in this class sets a
     * value, so any update comes from code holding this instance.
     */
    public final MutableLiveData authenticationStep = new MutableLiveData();

    /**
     * Assigned once, in whichever constructor runs, and its concrete type depends on the ESIA
     * flag. Every public action and onCleared goes through it.
     */
    public final AuthListener presenter;

    /**
     * The assembler is cast to AuthenticationKind to reach its managers, so any other EmptyMarker
     * fails here with a ClassCastException.
     */
    public OuterAuthenticationViewModel(EmptyMarker useCaseAssembler,
                                        boolean isESIAAuthenticationPurpose, AccessScenario authenticationPurpose) {
        super(useCaseAssembler);

        // These checks run after super because Java requires the superclass call first, so a null
        // assembler reaches UseCaseViewModel before it is rejected.
        Intrinsics.checkNotNullParameter("useCaseAssembler", useCaseAssembler);
        Intrinsics.checkNotNullParameter("authenticationPurpose", authenticationPurpose);

        // The ESIA branch needs two collaborators, a session-fetching factory and the
        // infrastructure repository factory. The EBS branch needs four.
        if (isESIAAuthenticationPurpose) {
            // Judging by its descriptor, makeAuthenticationESIASessionFetching takes the managers
            // and a purpose object. makeInfrastructureRepository takes only the managers.
            presenter = new EsiaAuthenticationPresenter(
                    authenticationPurpose,
                    new ArgFactory(
                            1,
                            ((AuthenticationKind) useCaseAssembler).managers,
                            DataUtils.class,
                            "makeAuthenticationESIASessionFetching",
                            "makeAuthenticationESIASessionFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;Lidpoint/domain/idpoint/IDPointAuthenticationPurpose;)Lidpoint/domain_interactor/authentication_esia/AuthenticationESIASessionFetching;",
                            1,
                            4
                    ),
                    new ThunkFactoryA(
                            0,
                            ((AuthenticationKind) useCaseAssembler).managers,
                            EntityConvertersKt.class,
                            "makeInfrastructureRepository",
                            "makeInfrastructureRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/InfrastructureRepository;",
                            1,
                            4
                    )
            );
        } else {
            // The EBS presenter gets factories for code sending, session fetching and
            // verification-token sending, plus the same repository factory used in the ESIA
            // branch.
            presenter = new AuthPresenter(
                    authenticationPurpose,
                    new ContextFunction(
                            1,
                            ((AuthenticationKind) useCaseAssembler).managers,
                            CommonUtils.class,
                            "makeAuthenticationEBSSessionCodeSending",
                            "makeAuthenticationEBSSessionCodeSending(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;Lidpoint/domain/idpoint/IDPointAuthenticationPurpose;)Lidpoint/domain_interactor/authentication_ebs/AuthenticationEBSSessionCodeSending;",
                            1,
                            28
                    ),
                    new ContextFunction(
                            1,
                            ((AuthenticationKind) useCaseAssembler).managers,
                            CommonUtils.class,
                            "makeAuthenticationEBSSessionFetching",
                            "makeAuthenticationEBSSessionFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;Lidpoint/domain/idpoint/IDPointAuthenticationPurpose;)Lidpoint/domain_interactor/authentication_ebs/AuthenticationEBSSessionFetching;",
                            1,
                            29
                    ),
                    new ArgFactory(
                            1,
                            ((AuthenticationKind) useCaseAssembler).managers,
                            CommonUtils.class,
                            "makeAuthenticationEBSVerificationTokenSending",
                            "makeAuthenticationEBSVerificationTokenSending(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;Lidpoint/domain/idpoint/IDPointAuthenticationPurpose;)Lidpoint/domain_interactor/authentication_ebs/AuthenticationEBSVerificationTokenSending;",
                            1,
                            0
                    ),
                    new ContextProvider(
                            0,
                            ((AuthenticationKind) useCaseAssembler).managers,
                            EntityConvertersKt.class,
                            "makeInfrastructureRepository",
                            "makeInfrastructureRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/InfrastructureRepository;",
                            1,
                            8
                    )
            );
        }

        // Registration happens only after presenter is assigned. The observer receives this view
        // model and selector 0, while the int-purpose constructor passes 1.
        presenter.onAuthorized(new OuterAuthenticationStepObserver(this, 0));
    }

    /**
     * Makes the same ESIA/EBS choice as the constructor above, but for an integer purpose. Its
     * references name the SessionUtils workflow factories, whose descriptors take the managers and
     * an int (I). The purpose is primitive, so it has no null check.
     */
    public OuterAuthenticationViewModel(EmptyMarker useCaseAssembler,
                                        boolean isESIAAuthenticationPurpose, int idpointAuthenticationPurpose) {
        super(useCaseAssembler);

        Intrinsics.checkNotNullParameter("useCaseAssembler", useCaseAssembler);

        if (isESIAAuthenticationPurpose) {
            presenter = new EsiaAuthenticationPresenter(
                    idpointAuthenticationPurpose,
                    new ArgFactory(
                            1,
                            ((AuthenticationKind) useCaseAssembler).managers,
                            SessionUtils.class,
                            "makeWorkflowAuthenticationESIASessionFetching",
                            "makeWorkflowAuthenticationESIASessionFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;I)Lidpoint/domain_interactor/authentication_esia/AuthenticationESIASessionFetching;",
                            1,
                            5
                    ),
                    new ThunkFactoryA(
                            0,
                            ((AuthenticationKind) useCaseAssembler).managers,
                            EntityConvertersKt.class,
                            "makeInfrastructureRepository",
                            "makeInfrastructureRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/InfrastructureRepository;",
                            1,
                            5
                    )
            );
        } else {
            presenter = new AuthPresenter(
                    idpointAuthenticationPurpose,
                    new ArgFactory(
                            1,
                            ((AuthenticationKind) useCaseAssembler).managers,
                            SessionUtils.class,
                            "makeWorkflowAuthenticationEBSSessionCodeSending",
                            "makeWorkflowAuthenticationEBSSessionCodeSending(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;I)Lidpoint/domain_interactor/authentication_ebs/AuthenticationEBSSessionCodeSending;",
                            1,
                            1
                    ),
                    new ArgFactory(
                            1,
                            ((AuthenticationKind) useCaseAssembler).managers,
                            SessionUtils.class,
                            "makeWorkflowAuthenticationEBSSessionFetching",
                            "makeWorkflowAuthenticationEBSSessionFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;I)Lidpoint/domain_interactor/authentication_ebs/AuthenticationEBSSessionFetching;",
                            1,
                            2
                    ),
                    new ArgFactory(
                            1,
                            ((AuthenticationKind) useCaseAssembler).managers,
                            SessionUtils.class,
                            "makeWorkflowAuthenticationEBSVerificationTokenSending",
                            "makeWorkflowAuthenticationEBSVerificationTokenSending(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;I)Lidpoint/domain_interactor/authentication_ebs/AuthenticationEBSVerificationTokenSending;",
                            1,
                            3
                    ),
                    new ContextProvider(
                            0,
                            ((AuthenticationKind) useCaseAssembler).managers,
                            EntityConvertersKt.class,
                            "makeInfrastructureRepository",
                            "makeInfrastructureRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/InfrastructureRepository;",
                            1,
                            9
                    )
            );
        }

        presenter.onAuthorized(new OuterAuthenticationStepObserver(this, 1));
    }

    /**
     * Releases the presenter by testing resource kinds in order: AutoCloseable, ExecutorService,
     * TypedArray, MediaMetadataRetriever, then MediaDrm. Anything else raises
     * IllegalArgumentException.
     */
    @Override
    public final void onCleared() {
        try {
            // Releases the presenter according to the kind of resource it is
            AutoCloseable presenter = this.presenter;
            if (presenter instanceof AutoCloseable) {
                presenter.close();
                return;
            }
            if (presenter instanceof ExecutorService) {
                ExecutorService service = (ExecutorService) presenter;
                // The shared common pool is never shut down, since other users of ForkJoinPool
                // depend on it.
                if (service != ForkJoinPool.commonPool()) {
                    boolean terminated = service.isTerminated();
                    if (!terminated) {
                        service.shutdown();
                        int interrupted = 0;
                        // Waits in one-day slices until the executor terminates. The first
                        // interrupt escalates to shutdownNow and later interrupts are ignored, so
                        // the loop keeps waiting until termination.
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
                        // The interrupt flag was cleared by the caught exception, so it is
                        // restored only after waiting ends, letting callers still see the
                        // interruption.
                        if (interrupted != 0) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
                return;
            }
            if (presenter instanceof TypedArray) {
                ((TypedArray) presenter).recycle();
                return;
            }
            if (presenter instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) presenter).release();
                return;
            }
            if (!(presenter instanceof MediaDrm)) {
                throw new IllegalArgumentException();
            }
            ((MediaDrm) presenter).release();
        } catch (Throwable thrown) {
            // Anything thrown while releasing, including checked exceptions from close(),
            // propagates with its original type instead of being wrapped.
            throw rethrowUnchecked(thrown);
        }
    }

    public final LiveData getAuthenticationStep() {
        return authenticationStep;
    }

    /**
     * Maps a reload to the presenter's onCancelled callback. This class keeps no state of its own
     * to reset, so any restart is up to the presenter.
     */
    public final void reloadAuthentication() {
        presenter.onCancelled();
    }

    public final void setAuthenticationCredentials(String credentials) {
        // The null-check message names the argument credentialsUrl. A null value throws here, and
        // a non-null string reaches onFailed unchanged.
        Intrinsics.checkNotNullParameter("credentialsUrl", credentials);
        presenter.onFailed(credentials);
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable propagates unchanged. The
        // RuntimeException return type only lets callers write throw and is never actually
        // returned.
        throw (T) thrown;
    }
}
