/*
 * A single Callback whose invoke runs one of fourteen one-argument branches, chosen by caseIndex,
 * against one AppEnvironment. Most branches edit the scene controller (deviceState): they replace
 * or remove scene entities, swap and close the identification session, set the started flag or the
 * scene configuration, and then forward the change to the SceneNavigator if one exists. Each
 * forward to the navigator follows the same rule: if the matching channel is still null, the value
 * is parked in a pending field or list, and otherwise the channel is invoked at once. Other
 * branches log out, start identification, queue a warning, or report an error to the authorization
 * flow. Case 13 also handles the deeplinks that ViewModelAction case 7 leaves queued.
 */
package app.core;

import app.auth.flow.AuthFlowPresenter;
import app.auth.flow.SceneFlowController;
import app.checkout.SoundMode;
import app.common.util.CollectionUtils;
import app.common.util.CollectionUtilsKt;
import app.coroutine.Intrinsics;
import app.crypto4.PreferencesStorageWrapper;
import app.document2.ByExternalId;
import app.document2.ByHandle;
import app.document2.ErrorCode;
import app.document2.WarningState;
import app.document2.LogoutReason;
import app.document2.RegistrationIdentificationState;
import app.document2.ViewMode;
import app.flow.ResourceWrapper;
import app.identification2.SceneChannel;
import navigation.SceneNavigator;
import app.persistence.PersistenceFlag;
import app.scene.NoRegistrationState;
import app.scene.RegistrationStateEvent;
import app.scene.EntityRemovedEvent;
import app.session5.JobQueue;
import app.session5.SessionState;
import app.util5.AuthMapper;
import app.util5.EntityConvertersKt;
import drm.player.PlaybackSession;
import android.app.Certificate2;
import kotlin.Unit;
import request.Callback;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.Iterator;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

// One-argument callbacks of AppEnvironment, selected by caseIndex.
public final class ViewModelCallback implements Callback, StateListener {
    /**
     * Cases 0 to 13 have their own branch; any other value reaches default, which expects a
     * Throwable argument.
     */
    public final int caseIndex;
    /**
     * Read at each invoke, so every branch acts on the environment's current fields.
     */
    public final AppEnvironment viewModel;

    public ViewModelCallback(AppEnvironment viewModel, int caseIndex) {
        this.caseIndex = caseIndex;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object arg) {
        // Each branch casts arg to the type it expects; a wrong type fails with ClassCastException
        // before anything changes.
        switch (caseIndex) {

            case 0: {
                List entities = (List) arg;
                Intrinsics.checkNotNullParameter("entities", entities);
                AppEnvironment vm = this.viewModel;
                PlaybackSession pp = (PlaybackSession) vm.playbackSession.handle;
                // Playback is refreshed and the session updated even when the entities end up not
                // being applied.
                if (pp != null) pp.refresh();
                SceneFlowController ib = vm.deviceState;
                RegistrationIdentificationState session = (RegistrationIdentificationState) ib.session;
                if (session != null) session.update();
                PersistenceFlag flag = (PersistenceFlag) vm.persistence.holder;
                // Entities are applied only once the persistence flag is ready; otherwise this
                // list is dropped, not kept for later.
                if (flag.isReady()) {
                    ib.setEntities(entities);
                }
                return Unit.INSTANCE;
            }

            case 1: {
                Boolean boolVal = (Boolean) arg;
                // Unboxing means a null argument throws NullPointerException here.
                boolean uiMode = boolVal.booleanValue();
                SceneFlowController ib = this.viewModel.deviceState;
                // The flag is kept on the controller and also forwarded, or parked in
                // pendingStarted until the navigator's channel exists.
                ib.started = uiMode;
                SceneNavigator sf = (SceneNavigator) ib.navigator;
                if (sf != null) {
                    SceneChannel nc = sf.startedChannel;
                    if (nc == null) {
                        sf.pendingStarted = boolVal;
                    } else {
                        nc.invoke(boolVal);
                    }
                }
                return Unit.INSTANCE;
            }

            case 2: {
                LogoutReason it = (LogoutReason) arg;
                AppEnvironment vm = this.viewModel;
                // A non-null reason logs out; a null one starts identification, but only with a
                // pending certificate and outside IDENTIFICATION. Case 12 behaves the same way.
                if (it != null) {
                    vm.edoAuthorizationFlow.logout(it);
                } else {
                    AuthFlowPresenter presenter = vm.edoAuthorizationFlow;
                    Certificate2 cert = (Certificate2) presenter.pending;
                    if (cert != null) {
                        SessionState state = (SessionState) presenter.state;
                        if (state != SessionState.IDENTIFICATION) {
                            presenter.startIdentification(true);
                        }
                    }
                }
                return Unit.INSTANCE;
            }

            case 3: {
                List it2 = (List) arg;
                Intrinsics.checkNotNullParameter("it", it2);
                SceneFlowController ib = this.viewModel.deviceState;
                // Unlike case 0, this sets the list with no readiness check and no refresh.
                ib.setEntities(it2);
                return Unit.INSTANCE;
            }

            case 4: {
                // Removes the scene entity with the given handle
                int it3 = (Integer) arg;
                AppEnvironment vm = this.viewModel;
                app.crypto.ResourceWrapper db = vm.database;
                Intrinsics.checkNotNullParameter("<this>", db);
                // The database call is awaited before the in-memory list or the navigator is
                // touched.
                db.awaitResult(new UnionQuery(it3, 1));
                SceneFlowController ib = vm.deviceState;
                SceneNavigator sf = (SceneNavigator) ib.navigator;
                // With no navigator the saved list is edited directly; otherwise a removal by handle
                // command is queued or dispatched.
                if (sf == null) {
                    PersistenceServiceWrapper sp = (PersistenceServiceWrapper) ib.delegate;
                    List current = sp.getSceneEntities();
                    Iterator iter = current.iterator();
                    // Linear search for the first entity whose handle equals it3; idx ends at -1
                    // when none matches, and entities with a null handle never match. Example:
                    // handles [5, 9, 12] with it3 = 9 gives idx 1, and the saved list becomes [5,
                    // 12] after visibility filtering.
                    int idx = 0;
                    while (true) {
                        if (!iter.hasNext()) { idx = -1; break; }
                        Object item = iter.next();
                        // idx can only go negative by int overflow after Integer.MAX_VALUE items,
                        // which throws here instead of indexing wrongly.
                        if (idx < 0) CollectionUtilsKt.throwIndexOverflow();
                        app.document2.SessionState entity = (app.document2.SessionState) item;
                        Integer handle = EntityConvertersKt.getEntityHandle(entity);
                        boolean match = (handle != null && handle == it3);
                        if (match) {
                            break;
                        }
                        idx++;
                    }
                    // When nothing matched, the saved list is left as it is.
                    Integer indexIdx = idx >= 0 ? idx : null;
                    if (indexIdx != null) {
                        int i = indexIdx;
                        List filtered = CollectionUtils.withoutIndex(current, i);
                        filtered = ib.filterVisible(filtered);
                        sp.setSceneEntities(filtered);
                    }
                } else {
                    SceneChannel nc = sf.eventsChannel;
                    EntityRemovedEvent cmd = new EntityRemovedEvent(new ByHandle(it3));
                    if (nc == null) {
                        // Events accumulate in a list while the channel is absent, so several
                        // removals can wait at once.
                        sf.pendingEvents.add(cmd);
                    } else {
                        nc.invoke(cmd);
                    }
                }
                return Unit.INSTANCE;
            }

            case 5: {
                String it4 = (String) arg;
                Intrinsics.checkNotNullParameter("it", it4);
                AppEnvironment vm = this.viewModel;
                // removeEntity is used here, and the session is updated after the removal.
                vm.deviceState.removeEntity(new ByExternalId(it4));
                RegistrationIdentificationState session = (RegistrationIdentificationState) vm.deviceState.session;
                if (session != null) {
                    session.update();
                }
                return Unit.INSTANCE;
            }

            case 6: {
                ErrorCode it5 = (ErrorCode) arg;
                Intrinsics.checkNotNullParameter("it", it5);
                AppEnvironment vm = this.viewModel;
                JobQueue ps = vm.previewCache;
                ps.getClass();
                WarningState event = new WarningState(it5);
                // The warning is appended first, and advance is then called so the queue can
                // process it.
                ps.pending.add(event);
                ps.advance();
                return Unit.INSTANCE;
            }

            case 7: {
                // Removes the scene entity of the given contractor
                String it6 = (String) arg;
                // Same as case 4, but entities are matched by external id, the database call
                // differs, and the navigator receives a ByExternalId command.
                Intrinsics.checkNotNullParameter("contractorId", it6);
                AppEnvironment vm = this.viewModel;
                app.crypto.ResourceWrapper db = vm.database;
                Intrinsics.checkNotNullParameter("<this>", db);
                db.awaitResult(new ContractorAction(it6, 0));
                SceneFlowController ib = vm.deviceState;
                ib.getClass();
                SceneNavigator nav = (SceneNavigator) ib.navigator;
                if (nav == null) {
                    PersistenceServiceWrapper sp = (PersistenceServiceWrapper) ib.delegate;
                    List currentList = sp.getSceneEntities();
                    Iterator itr = currentList.iterator();
                    int ii = 0;
                    while (true) {
                        if (!itr.hasNext()) { ii = -1; break; }
                        Object item = itr.next();
                        if (ii < 0) CollectionUtilsKt.throwIndexOverflow();
                        app.document2.SessionState e2 = (app.document2.SessionState) item;
                        String extId = EntityConvertersKt.getExternalId(e2);
                        // areEqual makes entities with a null external id never match, since it6
                        // was checked to be non-null.
                        if (Intrinsics.areEqual(extId, it6)) {
                            break;
                        }
                        ii++;
                    }
                    int removeIndex = ii;
                    Integer resultIdx = removeIndex >= 0 ? removeIndex : null;
                    if (resultIdx != null) {
                        int idx2 = resultIdx;
                        List filtered2 = CollectionUtils.withoutIndex(currentList, idx2);
                        filtered2 = ib.filterVisible(filtered2);
                        sp.setSceneEntities(filtered2);
                    }
                } else {
                    SceneChannel nc = nav.eventsChannel;
                    EntityRemovedEvent cmd = new EntityRemovedEvent(new ByExternalId(it6));
                    if (nc == null) {
                        nav.pendingEvents.add(cmd);
                    } else {
                        nc.invoke(cmd);
                    }
                }
                return Unit.INSTANCE;
            }

            case 8: {
                int it7 = (Integer) arg;
                AppEnvironment vm = this.viewModel;
                app.crypto.ResourceWrapper db = vm.database;
                Intrinsics.checkNotNullParameter("<this>", db);
                // The database call is awaited before the entity with this handle is removed and
                // the session updated.
                db.awaitResult(new UnionQuery(it7, 2));
                ByHandle idx = new ByHandle(it7);
                SceneFlowController ib = vm.deviceState;
                ib.removeEntity(idx);
                RegistrationIdentificationState rs = (RegistrationIdentificationState) ib.session;
                if (rs != null) {
                    rs.update();
                }
                return Unit.INSTANCE;
            }

            case 9: {
                LogoutReason it8 = (LogoutReason) arg;
                // Unlike cases 2 and 12, a null reason here throws instead of starting
                // identification.
                Intrinsics.checkNotNullParameter("it", it8);
                this.viewModel.edoAuthorizationFlow.logout(it8);
                return Unit.INSTANCE;
            }

            case 10: {
                List it9 = (List) arg;
                Intrinsics.checkNotNullParameter("it", it9);
                AppEnvironment vm = this.viewModel;
                // The list replaces the controller's entities with no readiness check.
                vm.deviceState.setEntities(it9);
                return Unit.INSTANCE;
            }

            case 11: {
                RegistrationIdentificationState identState = (RegistrationIdentificationState) arg;
                AppEnvironment vm = this.viewModel;
                SceneFlowController ib = vm.deviceState;
                // Release the previous identification session before replacing it
                AutoCloseable sessionResource = (RegistrationIdentificationState) ib.session;
                // The previous session is released before the new one is stored, so the replaced
                // session is not left open.
                if (sessionResource != null) {
                    if (sessionResource instanceof AutoCloseable) {
                        try {
                            sessionResource.close();
                        } catch (Exception e) {
                            // A checked exception from close is rethrown unchanged through
                            // sneakyThrow.
                            throw sneakyThrow(e);
                        }
                    } else if (sessionResource instanceof ExecutorService) {
                        ExecutorService service = (ExecutorService) sessionResource;
                        // The common pool is never shut down. Any other executor is shut down and
                        // awaited in one-day steps; the first interrupt switches to shutdownNow,
                        // and the interrupt flag is restored once it terminates.
                        if (service != ForkJoinPool.commonPool()) {
                            boolean terminated = service.isTerminated();
                            if (!terminated) {
                                service.shutdown();
                                boolean interrupted = false;
                                while (!terminated) {
                                    try {
                                        terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                                    } catch (InterruptedException e) {
                                        if (!interrupted) {
                                            service.shutdownNow();
                                            interrupted = true;
                                        }
                                    }
                                }
                                if (interrupted) {
                                    Thread.currentThread().interrupt();
                                }
                            }
                        }
                    } else if (sessionResource instanceof TypedArray) {
                        ((TypedArray) sessionResource).recycle();
                    } else if (sessionResource instanceof MediaMetadataRetriever) {
                        try {
                            ((MediaMetadataRetriever) sessionResource).release();
                        } catch (java.io.IOException e) {
                            throw sneakyThrow(e);
                        }
                    } else {
                        if (!(sessionResource instanceof MediaDrm)) {
                            // A resource of no handled type is rejected with
                            // IllegalArgumentException, and the new session is then not stored.
                            throw new IllegalArgumentException();
                        }
                        ((MediaDrm) sessionResource).release();
                    }
                }
                // A null identState clears the session, and NoRegistrationState is what the navigator
                // receives.
                ib.session = identState;
                SceneNavigator sf = (SceneNavigator) ib.navigator;
                if (sf != null) {
                    // The navigator receives the state wrapped in RegistrationStateEvent, or
                    // NoRegistrationState.INSTANCE when identState is null.
                    Object stateToDispatch = identState != null
                            ? (Object) new RegistrationStateEvent(identState)
                            : NoRegistrationState.INSTANCE;
                    SceneChannel nc = sf.registrationChannel;
                    if (nc == null) {
                        // A single pending field holds only the latest state; a later one replaces
                        // an unsent earlier one.
                        sf.pendingRegistration = stateToDispatch;
                    } else {
                        nc.invoke(stateToDispatch);
                    }
                }
                return Unit.INSTANCE;
            }

            case 12: {
                LogoutReason it10 = (LogoutReason) arg;
                AppEnvironment vm = this.viewModel;
                if (it10 != null) {
                    vm.edoAuthorizationFlow.logout(it10);
                } else {
                    AuthFlowPresenter presenter = vm.edoAuthorizationFlow;
                    Certificate2 cert = (Certificate2) presenter.pending;
                    if (cert != null) {
                        SessionState state = (SessionState) presenter.state;
                        if (state != SessionState.IDENTIFICATION) {
                            presenter.startIdentification(true);
                        }
                    }
                }
                return Unit.INSTANCE;
            }

            case 13: {
                // Stores and dispatches the chosen scene configuration
                ViewMode it11 = (ViewMode) arg;
                Intrinsics.checkNotNullParameter("it", it11);
                SceneFlowController ib = this.viewModel.deviceState;
                ib.getClass();
                // The state is set before it is persisted and dispatched, and the dispatch reads
                // it back from ib.state.
                ib.state = it11;
                ResourceWrapper ss = ((PersistenceServiceWrapper) ib.delegate).persistenceService;
                Intrinsics.checkNotNullParameter("<this>", ss);
                String name = it11.name();
                // The enum name is the stored value; PLAIN is written as "PLAIN", the same value
                // ViewModelAction case 7 writes when credentials are absent.
                AuthMapper.putStringOrRemove((PreferencesStorageWrapper) ss.handle, "USER_INTERFACE_SCENE_CONFIGURATION", name);
                SceneNavigator sf = (SceneNavigator) ib.navigator;
                if (sf != null) {
                    ViewMode mode = (ViewMode) ib.state;
                    Intrinsics.checkNotNullParameter("userInterfaceSceneConfiguration", mode);
                    SceneChannel nc = sf.viewModeChannel;
                    if (nc == null) {
                        sf.pendingViewMode = mode;
                    } else {
                        nc.invoke(mode);
                    }
                }
                // Deeplinks that waited for the authorization are handled now that the mode is
                // known. Only the first queued deeplink is handled; the clear discards the rest.
                ArrayList pendingDeeplinks = this.viewModel.networkState.pendingDeeplinks;
                // The first URL is read before clear, because clear empties the same list.
                // Example: queue [a, b] opens a and discards b.
                String firstUrl = (String) CollectionUtils.firstOrNull(pendingDeeplinks);
                pendingDeeplinks.clear();
                if (firstUrl != null) {
                    this.viewModel.networkState.handleDeeplink(firstUrl, false);
                }
                return Unit.INSTANCE;
            }

            default: {
                // Errors go to authorizationFlow, not edoAuthorizationFlow, with
                // SoundMode.DEFAULT.
                Throwable it12 = (Throwable) arg;
                Intrinsics.checkNotNullParameter("it", it12);
                AuthFlowPresenter presenter = this.viewModel.authorizationFlow;
                presenter.getClass();
                presenter.handleError(it12, SoundMode.DEFAULT);
                return Unit.INSTANCE;
            }
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original exception is thrown as is; the
        // RuntimeException return type lets callers write throw sneakyThrow(e), so the branch ends
        // in a throw.
        throw (T) thrown;
    }
}
