/*
 * A single Action whose invoke runs one of eleven parameterless branches, chosen by caseIndex,
 * against the fields of one AppEnvironment. Most branches push a value held by the environment
 * into the objects that depend on it: credentials and the authorization state go to the stores,
 * the scene controller, the deeplink handler and the browser cookies, and the certificate goes to
 * the stores and the EDO authorization flow. The other branches cancel or restart work, such as
 * the identification session, pending retries, password change, EDO authorization and the
 * certificate chain's authorization. Each invoke reads the environment's fields at call time, so
 * its result depends on what other callbacks stored before.
 */
package app.core;

import app.auth.flow.AuthFlowPresenter;
import app.auth.flow.SceneFlowController;
import app.auth8.B2bTokenRequest;
import app.callback.NoWhenBranchException;
import app.checkout.AuthResult;
import app.checkout.AuthStatus;
import app.checkout.AuthorizedRequisites;
import app.checkout.Unauthorized;
import app.common.util.AuthConstants;
import app.common.util.CollectionUtils;
import app.coroutine.Intrinsics;
import app.crypto4.DateMode;
import app.crypto4.PreferencesStorageWrapper;
import app.document2.RegistrationIdentificationState;
import app.document2.ViewMode;
import app.flow.ResourceWrapper;
import app.guide.task.RequestTask;
import app.guide.task.ResourceSession;
import app.identification2.SceneChannel;
import navigation.SceneNavigator;
import app.preview2.PreviewSource;
import app.request3.EdoIdentificationUpdater;
import app.session5.DeeplinkHandler;
import app.session5.EmergencyRequestHandler;
import app.session5.SessionState;
import app.util5.AuthMapper;
import app.util5.MiscUtils;
import cert.chain.CertChainBuilder;
import android.app.Certificate2;
import android.app.Credentials;
import kotlin.Unit;
import request.Action;

import android.webkit.CookieManager;

import java.util.ArrayList;
import java.util.List;

// Parameterless callbacks of AppEnvironment, selected by caseIndex.
public final class ViewModelAction implements Action {
    /**
     * Cases 0 to 10 have their own branch; any other value, negative included, falls to default,
     * which does the same as case 2.
     */
    public final int caseIndex;
    /**
     * The environment is held by reference, so every invoke reads its current fields; a null one
     * makes each branch throw NullPointerException.
     */
    public final AppEnvironment viewModel;

    public ViewModelAction(AppEnvironment viewModel, int caseIndex) {
        this.caseIndex = caseIndex;
        this.viewModel = viewModel;
    }

    /**
     * Every branch returns Unit.INSTANCE except 4 and 5, which return the result of
     * tryStartEdoAuthorization.
     */
    @Override
    public final Object invoke() {
        switch (caseIndex) {

            case 0: {
                // Cancels the active identification session
                RegistrationIdentificationState session =
                        (RegistrationIdentificationState) this.viewModel.deviceState.session;
                // With no identification session there is nothing to cancel, so the branch does
                // nothing.
                if (session != null) {
                    session.cancel();
                }
                return Unit.INSTANCE;
            }

            case 1: {
                // Cases 1 and 3 are identical: both ask the empty holder to retry whatever is
                // pending.
                this.viewModel.emptyHolder.retryPending();
                return Unit.INSTANCE;
            }

            case 2: {
                AuthFlowPresenter presenter =
                        this.viewModel.edoAuthorizationFlow;
                Certificate2 cert = (Certificate2) presenter.pending;
                // Password change starts only when a certificate is pending and the flow is not
                // already in PASSWORD_CHANGE, so repeated calls do not restart it.
                if (cert != null) {
                    SessionState state = (SessionState) presenter.state;
                    if (state != SessionState.PASSWORD_CHANGE) {
                        presenter.startPasswordChange();
                    }
                }
                return Unit.INSTANCE;
            }

            case 3: {
                this.viewModel.emptyHolder.retryPending();
                return Unit.INSTANCE;
            }

            case 4: {
                // Cases 4 and 5 return whatever tryStartEdoAuthorization returns instead of Unit.
                return this.viewModel.edoAuthorizationFlow.tryStartEdoAuthorization();
            }

            case 5: {
                return this.viewModel.edoAuthorizationFlow.tryStartEdoAuthorization();
            }

            case 6: {
                // Restarts the pending authorization from scratch
                CertChainBuilder mgr =
                        (CertChainBuilder)
                                this.viewModel.credentialStore.handle;
                // Nothing happens unless a chain builder exists and its authTask is set.
                if (mgr != null) {
                    String resource = (String) mgr.authTask;
                    if (resource != null) {
                        ((B2bTokenRequest) mgr.source).cancel();
                        ((RequestTask) mgr.trustStore).cancel();
                        ((ResourceSession) mgr.aiaFetcher).cancel();
                        // closed is true only while the EDO identification is cleared and is false
                        // again before refreshAuthorization runs.
                        mgr.closed = true;
                        ((EdoIdentificationUpdater) mgr.workQueue).setEdoIdentification(null);
                        mgr.closed = false;
                        mgr.refreshAuthorization();
                    }
                }
                return Unit.INSTANCE;
            }

            case 7: {
                // Propagates the current authorization state
                AppEnvironment vm = this.viewModel;

                // A null holder value means no state: the stores still get null credentials, but
                // the scene and deeplink steps below are skipped.
                AuthStatus holderVal = (AuthStatus) vm.authorizationHolder.target;
                Credentials extracted = null;
                if (holderVal != null) {
                    // extracted stays null either when there is no state or when unwrapResult
                    // finds no credentials in it.
                    extracted = MiscUtils.unwrapResult(holderVal);
                }

                // The same credentials, null included, go to all three stores, so they never
                // disagree.
                vm.remoteStore.secondaryStore.setCredentials(extracted);
                EmergencyRequestHandler rs = vm.sessionStore;
                rs.executor.setCredentials(extracted);
                rs.context.setCredentials(extracted);

                SceneFlowController ib = vm.deviceState;
                // The scene controller keeps the raw state even when it is null.
                ib.pendingResult = holderVal;

                if (holderVal != null) {
                    Credentials inner = MiscUtils.unwrapResult(holderVal);
                    PersistenceServiceWrapper sp = (PersistenceServiceWrapper) ib.delegate;
                    // Without credentials the stored configuration is removed, the saved entities
                    // are replaced by AuthConstants.INSTANCE, and then "PLAIN" is written under
                    // the same key.
                    if (inner == null) {
                        // Without credentials the saved scenes are dropped and the plain configuration is stored
                        ResourceWrapper ss = sp.persistenceService;
                        Intrinsics.checkNotNullParameter("<this>", ss);
                        AuthMapper.putStringOrRemove(
                                (PreferencesStorageWrapper) ss.handle,
                                "USER_INTERFACE_SCENE_CONFIGURATION", null);

                        AuthConstants emptyList = AuthConstants.INSTANCE;
                        sp.setSceneEntities(emptyList);

                        // The state is set to PLAIN before the dispatch below, because that
                        // dispatch reads ib.state.
                        ib.state = ViewMode.PLAIN;

                        ResourceWrapper ss2 = sp.persistenceService;
                        Intrinsics.checkNotNullParameter("<this>", ss2);
                        AuthMapper.putStringOrRemove(
                                (PreferencesStorageWrapper) ss2.handle,
                                "USER_INTERFACE_SCENE_CONFIGURATION", "PLAIN");

                        SceneNavigator sf = (SceneNavigator) ib.navigator;
                        if (sf != null) {
                            ViewMode mode = (ViewMode) ib.state;
                            Intrinsics.checkNotNullParameter("userInterfaceSceneConfiguration", mode);
                            SceneChannel nc =
                                    sf.viewModeChannel;
                            // When the navigator has no channel yet, the mode is parked in
                            // pendingViewMode; otherwise it is delivered at once.
                            if (nc == null) {
                                sf.pendingViewMode = mode;
                            } else {
                                nc.invoke(mode);
                            }
                        }
                        SceneNavigator sf2 = (SceneNavigator) ib.navigator;
                        if (sf2 != null) {
                            sf2.setEntities(emptyList);
                        }
                    } else {
                        // With credentials, the saved entities are filtered by visibility and
                        // handed to the navigator; the filtered list is not written back.
                        List vaults = sp.getSceneEntities();
                        List filtered = ib.filterVisible(vaults);

                        SceneNavigator sf = (SceneNavigator) ib.navigator;
                        if (sf != null) {
                            sf.setEntities(filtered);
                        }
                    }
                }

                // The authorization state that deeplinks wait for
                DeeplinkHandler os = vm.networkState;
                // The handler gets the state before the checks below, null included.
                os.session = holderVal;
                if (holderVal != null) {
                    Credentials inner = MiscUtils.unwrapResult(holderVal);
                    ArrayList pendingDeeplinks = os.pendingDeeplinks;
                    if (inner == null) {
                        // When the state carries no credentials, queued deeplinks are dropped,
                        // since no session will handle them.
                        pendingDeeplinks.clear();
                    }
                    // With credentials, queued deeplinks wait for the scene configuration that the
                    // services report (ViewModelCallback 13): the stored one may not be the user's yet.
                }

                // Clear browser cookies on Unauthorized.DEFAULT_INSTANCE
                vm.sharedHolder.getClass();
                // Only the DEFAULT_INSTANCE value clears cookies; other states leave them.
                // removeAllCookies gets no completion callback, and flush writes the emptied
                // cookie store to persistent storage.
                if (Intrinsics.areEqual(holderVal, Unauthorized.DEFAULT_INSTANCE)) {
                    CookieManager cm = CookieManager.getInstance();
                    cm.removeAllCookies(null);
                    cm.flush();
                }

                return Unit.INSTANCE;
            }

            case 8: {
                // Propagates the current certificate
                AppEnvironment vm = this.viewModel;
                // A null certificate is propagated as null to every receiver below.
                Certificate2 cert = (Certificate2) vm.identificationHolder.target;

                vm.remoteStore.secondaryStore.setCertificate(cert);

                // pending is the value that case 2, default and the logout callbacks check before
                // starting password change or identification.
                vm.edoAuthorizationFlow.pending = cert;

                EmergencyRequestHandler sf = vm.sessionStore;
                sf.executor.setCertificate(cert);
                sf.context.setCertificate(cert);

                return Unit.INSTANCE;
            }

            case 9: {
                // Stores whether the current auth state is authorized
                AppEnvironment vm = this.viewModel;
                ResourceWrapper ss = vm.eventStore;

                PreviewSource pair = vm.identityHolder;
                Intrinsics.checkNotNullParameter("<this>", pair);
                // Mapping: AuthorizedRequisites gives true, Unauthorized.EMPTY_INSTANCE gives
                // false, null leaves isAuth null and so stores false, and any other state throws
                // NoWhenBranchException.
                AuthResult state = (AuthResult) pair.target;
                Boolean isAuth = null;
                if (state instanceof AuthorizedRequisites) {
                    isAuth = Boolean.TRUE;
                } else if (Intrinsics.areEqual(state, Unauthorized.EMPTY_INSTANCE)) {
                    isAuth = Boolean.FALSE;
                } else if (state != null) {
                    throw new NoWhenBranchException();
                }
                boolean authorized = false;
                if (isAuth != null) {
                    authorized = isAuth.booleanValue();
                }

                ((DateMode) ss.handle).setFlag(authorized);

                AuthResult fo = (AuthResult) pair.target;
                // The state is read from the pair again and handed to the EDO flow unchanged,
                // whether or not it counted as authorized.
                vm.edoAuthorizationFlow.tertiary = fo;
                return Unit.INSTANCE;
            }

            case 10: {
                AppEnvironment vm = this.viewModel;
                ResourceWrapper ss = vm.eventStore;
                // The string, null included, is stored as is in the event store's handle.
                String mode = (String) vm.changeHolder.target;
                ((DateMode) ss.handle).setString(mode);
                return Unit.INSTANCE;
            }

            default: {
                // Same as case 2: password change starts only with a pending certificate outside
                // PASSWORD_CHANGE.
                AuthFlowPresenter presenter =
                        this.viewModel.edoAuthorizationFlow;
                Certificate2 cert = (Certificate2) presenter.pending;
                if (cert != null) {
                    SessionState state = (SessionState) presenter.state;
                    if (state != SessionState.PASSWORD_CHANGE) {
                        presenter.startPasswordChange();
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
