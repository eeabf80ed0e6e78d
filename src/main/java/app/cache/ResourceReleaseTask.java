/*
 * Runs one of many small callbacks, chosen by kind, with target and payload as that callback's two
 * arguments, each cast to the type its case expects. Kinds 0 and 1 drop a subscriber handle from a
 * LoaderRequest or an ImageRequest and, when no waiters remain, release the shared job and clear
 * it. Kinds 3, 4, 9, 14 and 18 to 21 are timeout retries: each reads an AutoCloseable from a
 * ResultHolder and restarts its owner's request only if that handle is still the owner's current
 * one. Other kinds push screens, forward values to listeners, set fields or post follow-up tasks.
 * A Throwable from any case leaves invoke unchanged through sneakyThrow.
 */
package app.cache;

import app.model2.EdoAbonent;
import idpoint.impl_window.common.common.PresentationContextHost;
import app.callbacks2.InfrastructureWrapper;
import app.callback2.ActionAdapter;
import app.callback2.EntityHolder;
import app.certificates.CertificateFragment;
import app.certificates.CertificateInfo;
import app.certificates.CertificatesView;
import app.checksum.ui.HashRecyclerView;
import app.util4.AppUtilsKt;
import app.scene.ConfigurationFragment;
import app.contractor2.DocumentRequest;
import app.contractor2.ProcessContractorJob;
import app.contractor2.RequestSession;
import app.contractor2.RunContractorJob;
import elbero.ContractorListView;
import app.contractors.list.ContractorListObserver;
import app.controller.ListLoader;
import app.controller.WorkerTask;
import kotlin.jvm.internal.Intrinsics;
import app.coroutine.ResultHolder;
import app.crypto3.SessionManager;
import app.data.LogLevel;
import android.app.DatedState;
import app.installer.MultiTypeHolder;
import app.document2.CertificateSection;
import app.document2.WorkflowsEntity;
import app.download2.DownloadManager2;
import app.download2.FileSession;
import app.download2.RequestBodyStore;
import app.callback.NoWhenBranchException;
import app.download.DocumentFetcher;
import forms.model.FormItem;
import app.guide.state.Finished;
import app.util5.ParcelAndBundleUtils;
import app.util5.ViewExtensionsKt;
import app.identification2.CustomerRow;
import app.identification2.IdentificationPointsLoader;
import app.identity2.IdentityController;
import app.identity2.LoadHandle;
import app.identity2.LoadStartTask;
import idpoint.application.MainApplication;
import idpoint.impl_window.window.ring.RingFragment;
import iit.trustservice.messaging.impl_gms.MessagingServiceImplGms;
import app.jalronia.ContractorSearchMutableData;
import app.velrilor.TaskRunner;
import app.mapper.ScreenFactory;
import app.media.ProcessSession;
import app.model.CategoryLoader;
import kotlin.Unit;
import passport.scan.PassportScanHandler;
import app.presenter.NavigationFragment;
import app.preview2.PreviewSource;
import app.reflect.KeyId;
import com.google.firebase.messaging.RemoteMessage;
import window.ReferenceAdapter;
import request.Action;
import request.Callback;
import request.CardBinder;
import app.roaming.AbonentsStepView;
import app.roaming.ContractorFieldAdapter;
import app.roaming.FieldView;
import app.detect.state.ReaderStage;
import scene.RootSceneFragment;
import scheduling.TaskScheduling;
import fragment.Fragment;
import app.selection.ReadyAnimationModel;
import app.processing.ProcessingSession;
import auth.state4.DetectionStage;
import app.list.SurfaceHelpersKt;
import app.ui.title.UnionListView;
import app.common.util.AuthConstants;
import app.callbacks.DocumentsWorkflow;
import app.callbacks.WorkflowEventHandler;

import android.app.Application;
import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class ResourceReleaseTask implements Action {
    /**
     * Selects the case in invoke; kinds 0 to 28 have their own case and any other value takes the
     * default, which sets a DownloadManager2's completionCallback.
     */
    public final int kind;
    /**
     * First argument of the chosen case; it must have the type that case casts to, or invoke
     * throws ClassCastException.
     */
    public final Object target;
    /**
     * Second argument of the chosen case, under the same casting rule as target.
     */
    public final Object payload;

    /**
     * Argument order is target, kind, payload.
     */
    public ResourceReleaseTask(Object obj, int i, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.payload = obj2;
    }

    /**
     * Fixes kind 25: the holder becomes the payload and the identity DownloadManager2 becomes the
     * target.
     */
    public ResourceReleaseTask(MultiTypeHolder holder, app.identity2.DownloadManager2 downloadManager) {
        this.kind = 25;
        this.payload = holder;
        this.target = downloadManager;
    }

    @Override
    public final Object invoke() {
        // Declared outside the switch so that case 1 can assign it inside its if condition.
        AutoCloseable resourceJob;
        Unit unit = Unit.INSTANCE;
        Object obj = this.target;
        Object obj2 = this.payload;
        // Set once an interrupt is caught while waiting for an executor to stop, so shutdownNow
        // runs at most once and the thread's interrupt flag is restored afterwards.
        boolean z = false;
        // One try covers every case, so checked exceptions such as those from close() reach
        // sneakyThrow.
        try {
            switch (this.kind) {
                case 0:
                    // A null entry in the holder means there is no handle to remove; the
                    // empty-waiters check still runs.
                    KeyId keyId = LoaderRequest.keys[0];
                    Object objA = ((MultiTypeHolder) obj2).getValue(keyId);
                    LoaderRequest loaderRequest = (LoaderRequest) obj;
                    LoaderSubscriptionHandle loaderSubscriptionHandle = (LoaderSubscriptionHandle) objA;
                    if (loaderSubscriptionHandle != null) {
                        loaderRequest.waiters.remove(loaderSubscriptionHandle);
                    }
                    // The job is released only when its last waiter leaves: with two waiters,
                    // removing one keeps the job running.
                    if (loaderRequest.waiters.isEmpty() && (loaderRequest.job) != null) {
                        AutoCloseable autoCloseable = loaderRequest.job;
                        // Release depends on type, tested in this order: AutoCloseable is closed,
                        // ExecutorService is shut down and awaited, TypedArray is recycled,
                        // MediaMetadataRetriever and MediaDrm are released, and anything else
                        // throws IllegalArgumentException.
                        if (autoCloseable instanceof AutoCloseable) {
                            autoCloseable.close();
                        } else if (autoCloseable instanceof ExecutorService) {
                            ExecutorService executorService = (ExecutorService) autoCloseable;
                            // The shared common pool is never shut down here.
                            if (executorService != ForkJoinPool.commonPool()) {
                                boolean zIsTerminated = executorService.isTerminated();
                                if (!zIsTerminated) {
                                    // After shutdown the loop waits in one-day slices until the
                                    // executor reports termination. The first interrupt calls
                                    // shutdownNow; later interrupts only resume the wait.
                                    executorService.shutdown();
                                    while (true) {
                                        if (zIsTerminated) {
                                            break;
                                        }
                                        try {
                                            zIsTerminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                                        } catch (InterruptedException unused) {
                                            if (!z) {
                                                executorService.shutdownNow();
                                                z = true;
                                            }
                                        }
                                    }
                                    // The catch consumed the interrupt, so the flag is set again
                                    // for code further up the stack.
                                    if (z) {
                                        Thread.currentThread().interrupt();
                                    }
                                }
                            }
                        } else {
                            if (autoCloseable instanceof TypedArray) {
                                ((TypedArray) autoCloseable).recycle();
                            } else if (autoCloseable instanceof MediaMetadataRetriever) {
                                ((MediaMetadataRetriever) autoCloseable).release();
                            } else {
                                if (!(autoCloseable instanceof MediaDrm)) {
                                    throw new IllegalArgumentException();
                                }
                                ((MediaDrm) autoCloseable).release();
                            }
                        }
                        // Cleared so that a later load request sees no job and schedules a new
                        // one.
                        loaderRequest.job = null;
                    }
                    return unit;
                case 1:
                    // Same release steps as kind 0, here for an ImageRequest and the
                    // SubscriptionHandle its startLoad added to waiters.
                    KeyId keyId2 = ImageRequest.keys[0];
                    Object objA2 = ((MultiTypeHolder) obj2).getValue(keyId2);
                    ImageRequest resourceRequest = (ImageRequest) obj;
                    SubscriptionHandle resourceSubscriptionHandle = (SubscriptionHandle) objA2;
                    if (resourceSubscriptionHandle != null) {
                        resourceRequest.waiters.remove(resourceSubscriptionHandle);
                    }
                    if (resourceRequest.waiters.isEmpty() && (resourceJob = resourceRequest.job) != null) {
                        if (resourceJob instanceof AutoCloseable) {
                            resourceJob.close();
                        } else if (resourceJob instanceof ExecutorService) {
                            ExecutorService executorService2 = (ExecutorService) resourceJob;
                            if (executorService2 != ForkJoinPool.commonPool()) {
                                boolean zIsTerminated2 = executorService2.isTerminated();
                                if (!zIsTerminated2) {
                                    executorService2.shutdown();
                                    while (true) {
                                        if (zIsTerminated2) {
                                            break;
                                        }
                                        try {
                                            zIsTerminated2 = executorService2.awaitTermination(1L, TimeUnit.DAYS);
                                        } catch (InterruptedException unused2) {
                                            if (!z) {
                                                executorService2.shutdownNow();
                                                z = true;
                                            }
                                        }
                                    }
                                    if (z) {
                                        Thread.currentThread().interrupt();
                                    }
                                }
                            }
                        } else {
                            if (resourceJob instanceof TypedArray) {
                                ((TypedArray) resourceJob).recycle();
                            } else if (resourceJob instanceof MediaMetadataRetriever) {
                                ((MediaMetadataRetriever) resourceJob).release();
                            } else {
                                if (!(resourceJob instanceof MediaDrm)) {
                                    throw new IllegalArgumentException();
                                }
                                ((MediaDrm) resourceJob).release();
                            }
                        }
                        // With job null, the next ImageRequest.startLoad schedules a new
                        // BitmapDecodeTask.
                        resourceRequest.job = null;
                    }
                    return unit;
                case 2:
                    // Hands a WorkerTask's results to the observer. An empty keyword sends null
                    // instead of the list, for example keyword "" gives null. A keyword that was
                    // never set throws the uninitialized-property exception.
                    ContractorListObserver contractorListObserver = (ContractorListObserver) obj;
                    WorkerTask workerTask = (WorkerTask) obj2;
                    List list = ((CategoryLoader) workerTask.callback).results;
                    String str = (String) ((ListLoader) workerTask.resource).keyword;
                    if (str == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("listKeyword");
                        throw null;
                    }
                    contractorListObserver.invoke(str.length() <= 0 ? null : list);
                    ListLoader listLoader = (ListLoader) workerTask.resource;
                    // autoReload acts once: it is cleared, the job is cancelled and reloading is
                    // reset before the listener receives the new load state.
                    if (listLoader.autoReload) {
                        listLoader.autoReload = false;
                        listLoader.job.cancel();
                        listLoader.reloading = null;
                        ContractorListObserver contractorListObserver2 = (ContractorListObserver) listLoader.listener;
                        if (contractorListObserver2 != null) {
                            contractorListObserver2.invoke(listLoader.getLoadState());
                        }
                    }
                    return unit;
                case 3:
                    // The holder carries the handle of the scheduled timeout. If it is still null,
                    // the uninitialized-property exception is thrown.
                    Object obj3 = ((ResultHolder) obj).value;
                    if (obj3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("timeout");
                        throw null;
                    }
                    DocumentFetcher documentFetcher = (DocumentFetcher) obj2;
                    // Identity check: a stale timeout whose handle was replaced or cleared does
                    // nothing. Only the current one clears worker and then fetches again.
                    if (((AutoCloseable) obj3) == documentFetcher.worker) {
                        documentFetcher.worker = null;
                        documentFetcher.fetchDocument();
                    }
                    return unit;
                case 4:
                    // Same timeout rule as kind 3, for a ProcessSession's requestResource and
                    // openSession.
                    Object obj4 = ((ResultHolder) obj).value;
                    if (obj4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("timeout");
                        throw null;
                    }
                    ProcessSession processSession = (ProcessSession) obj2;
                    if (((AutoCloseable) obj4) == processSession.requestResource) {
                        processSession.requestResource = null;
                        processSession.openSession();
                    }
                    return unit;
                case 5:
                    HashRecyclerView hashRecyclerView = (HashRecyclerView) obj;
                    // Both task fields are already null while the payload action runs.
                    hashRecyclerView.scheduledTask = null;
                    hashRecyclerView.hashTask = null;
                    ((Action) obj2).run();
                    return unit;
                case 6:
                    ReadyAnimationModel readyAnimationModel = (ReadyAnimationModel) obj;
                    // A null model is allowed; the TaskRunner runs either way.
                    if (readyAnimationModel != null) {
                        readyAnimationModel.fullPhaseFinished = true;
                    }
                    ((TaskRunner) obj2).run();
                    return unit;
                case 7:
                    // Stores the dated state first. Without a scope the workflow finishes at once
                    // with Finished(false) and notifies any listener; with a scope, a
                    // WorkflowEventHandler of kind 4 is passed to documentsJob.updateState.
                    DatedState datedState = (DatedState) obj2;
                    DocumentsWorkflow documentsWorkflow = (DocumentsWorkflow) obj;
                    documentsWorkflow.datedState = datedState;
                    if (documentsWorkflow.scope == null) {
                        Finished finished = new Finished(false);
                        documentsWorkflow.documentsState = finished;
                        CustomerRow documentsListener = documentsWorkflow.listener;
                        if (documentsListener != null) {
                            documentsListener.invoke(finished);
                        }
                    } else {
                        documentsWorkflow.documentsJob.updateState(new WorkflowEventHandler(documentsWorkflow, 4));
                    }
                    return unit;
                case 8:
                    // Maps ordinals 0, 1 and 2 to DETECTING, CONNECTING and CHECKING. Any other
                    // ordinal throws, so a new ReaderStage constant needs a branch here.
                    int iOrdinal = ((ReaderStage) obj2).ordinal();
                    DetectionStage detectionStage;
                    if (iOrdinal != 0) {
                        if (iOrdinal != 1) {
                            if (iOrdinal != 2) {
                                throw new NoWhenBranchException();
                            }
                            detectionStage = DetectionStage.CHECKING;
                        } else {
                            detectionStage = DetectionStage.CONNECTING;
                        }
                    } else {
                        detectionStage = DetectionStage.DETECTING;
                    }
                    ((PassportScanHandler) obj).invoke(detectionStage);
                    return unit;
                case 9:
                    // Same timeout rule as kind 3, for an IdentificationPointsLoader's
                    // pendingRequest and loadPoints.
                    Object obj5 = ((ResultHolder) obj).value;
                    if (obj5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("timeout");
                        throw null;
                    }
                    IdentificationPointsLoader identificationPointsLoader = (IdentificationPointsLoader) obj2;
                    if (((AutoCloseable) obj5) == identificationPointsLoader.pendingRequest) {
                        identificationPointsLoader.pendingRequest = null;
                        identificationPointsLoader.loadPoints();
                    }
                    return unit;
                case 10:
                    ((RootSceneFragment) obj).getListNavigation().setFragments(SurfaceHelpersKt.wrapSingle((Fragment) obj2));
                    return unit;
                case 11:
                    ((RootSceneFragment) obj).getDetailNavigation().setFragments(SurfaceHelpersKt.wrapSingle((RingFragment) obj2));
                    return unit;
                case 12:
                    // Without a selection handler the chosen abonent is dropped.
                    kotlin.jvm.functions.Function1 abonentDidSelectHandler = ((AbonentsStepView) obj).getAbonentDidSelectHandler();
                    if (abonentDidSelectHandler != null) {
                        abonentDidSelectHandler.invoke((EdoAbonent) obj2);
                    }
                    return unit;
                case 13:
                    FieldView fieldView = (FieldView) obj;
                    fieldView.clearFocus();
                    ContractorSearchMutableData data = fieldView.getData();
                    // Checked is true unless data exists and is role-selecting; for example, null
                    // data gives true.
                    boolean notSelecting = !(data != null && data.isRoleSelecting);
                    ((ContractorFieldAdapter) obj2).setChecked(notSelecting);
                    return unit;
                case 14:
                    // The same timeout rule as kind 3, for the retry of a ProcessingSession's
                    // request (DispatchTask 9).
                    Object obj6 = ((ResultHolder) obj).value;
                    if (obj6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("timeout");
                        throw null;
                    }
                    ProcessingSession sessionRunner = (ProcessingSession) obj2;
                    if (((AutoCloseable) obj6) == sessionRunner.cleanupTask) {
                        sessionRunner.cleanupTask = null;
                        sessionRunner.startSession();
                    }
                    return unit;
                case 15:
                    CertificateInfo certificateInfo = (CertificateInfo) obj;
                    // Missing fields become AuthConstants.EMPTY. The collection is then copied
                    // into a CertificateSection array for the fragment's arguments.
                    String str2 = certificateInfo.name;
                    Object obj7 = certificateInfo.fields;
                    if (obj7 == null) {
                        obj7 = AuthConstants.EMPTY;
                    }
                    Fragment certificateFragment = new CertificateFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("CERTIFICATE_TITLE", str2);
                    bundle.putParcelableArray("CERTIFICATE_FIELDS", (Parcelable[]) ((Collection) obj7).toArray(new CertificateSection[0]));
                    certificateFragment.setArguments(bundle);
                    // If no navigation host is found for the view, the fragment is built but never
                    // shown.
                    NavigationFragment navigationFragmentFindHostForView = AppUtilsKt.findHostForView((CertificatesView) obj2);
                    if (navigationFragmentFindHostForView != null) {
                        navigationFragmentFindHostForView.pushFragment(certificateFragment);
                    }
                    return unit;
                case 16:
                    // Both the release and the count change happen under queueLock; the finally
                    // block unlocks on both return paths.
                    SessionManager sessionManager = (SessionManager) obj;
                    PreviewSource previewSource = (PreviewSource) obj2;
                    sessionManager.queueLock.lock();
                    try {
                        sessionManager.tokenCache.invoke(LogLevel.DEBUG, ParcelAndBundleUtils.callerLocation());
                        // A source that is not pending leaves the count unchanged, so releasing
                        // the same source twice decrements only once.
                        if (!sessionManager.pendingSessions.remove(previewSource)) {
                            return unit;
                        }
                        // The permit is released when the count reaches zero: a count of 2 becomes
                        // 1 with no release, and 1 becomes 0 and releases it.
                        int i = sessionManager.sessionRefCount - 1;
                        sessionManager.sessionRefCount = i;
                        if (i == 0) {
                            sessionManager.sessionPermit.release();
                        }
                        return unit;
                    } finally {
                        sessionManager.queueLock.unlock();
                    }
                case 17:
                    ContractorListView contractorListView = (ContractorListView) obj;
                    boolean z2 = contractorListView.getPickerMode();
                    FormItem formItem = (FormItem) obj2;
                    // In picker mode the row goes to the selection handler (which hands its
                    // category on, as the list's own rows do) instead of opening a screen.
                    if (z2) {
                        kotlin.jvm.functions.Function1 selectEntityHandler = contractorListView.getSelectEntityHandler();
                        if (selectEntityHandler != null) {
                            selectEntityHandler.invoke(formItem);
                        }
                    } else {
                        // Outside picker mode, a screen for the item's category is pushed onto the
                        // view's host, if one is found.
                        NavigationFragment navigationFragmentFindHostForView2 = AppUtilsKt.findHostForView(contractorListView);
                        if (navigationFragmentFindHostForView2 != null) {
                            navigationFragmentFindHostForView2.pushFragment(ScreenFactory.createScreen(formItem.getCategory(), false));
                        }
                    }
                    return unit;
                case 18:
                    // Same timeout rule as kind 3, for a DocumentRequest's pendingCloseable and
                    // startRequest.
                    Object obj8 = ((ResultHolder) obj).value;
                    if (obj8 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("timeout");
                        throw null;
                    }
                    DocumentRequest documentRequest = (DocumentRequest) obj2;
                    if (((AutoCloseable) obj8) == documentRequest.pendingCloseable) {
                        documentRequest.pendingCloseable = null;
                        documentRequest.startRequest();
                    }
                    return unit;
                case 19:
                    // Same timeout rule as kind 3, for a ProcessContractorJob's secondaryHandle
                    // and startRequest.
                    Object obj9 = ((ResultHolder) obj).value;
                    if (obj9 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("timeout");
                        throw null;
                    }
                    ProcessContractorJob processContractorJob = (ProcessContractorJob) obj2;
                    if (((AutoCloseable) obj9) == processContractorJob.secondaryHandle) {
                        processContractorJob.secondaryHandle = null;
                        processContractorJob.startRequest();
                    }
                    return unit;
                case 20:
                    // Same timeout rule as kind 3, for a RunContractorJob's secondaryHandle and
                    // startRequest.
                    Object obj10 = ((ResultHolder) obj).value;
                    if (obj10 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("timeout");
                        throw null;
                    }
                    RunContractorJob runContractorJob = (RunContractorJob) obj2;
                    if (((AutoCloseable) obj10) == runContractorJob.secondaryHandle) {
                        runContractorJob.secondaryHandle = null;
                        runContractorJob.startRequest();
                    }
                    return unit;
                case 21:
                    // Same timeout rule as kind 3, for a RequestSession's resource and
                    // startRequest.
                    Object obj11 = ((ResultHolder) obj).value;
                    if (obj11 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("timeout");
                        throw null;
                    }
                    RequestSession requestSession = (RequestSession) obj2;
                    if (((AutoCloseable) obj11) == requestSession.resource) {
                        requestSession.resource = null;
                        requestSession.startRequest();
                    }
                    return unit;
                case 22:
                    // Opens a workflows screen built from the entity's handle; without a host
                    // nothing is pushed.
                    NavigationFragment navigationFragmentFindHostForView3 = AppUtilsKt.findHostForView((UnionListView) obj);
                    if (navigationFragmentFindHostForView3 != null) {
                        int i2 = ((EntityHolder) obj2).entity.handle;
                        navigationFragmentFindHostForView3.pushFragment(ScreenFactory.createScreen(new WorkflowsEntity(i2), false));
                    }
                    return unit;
                case 23:
                    // Posts an empty bundle as the fragment result under the key given in payload.
                    Bundle bundleEmptyBundle = app.util5.AppUtilsKt.emptyBundle();
                    ViewExtensionsKt.setFragmentResult((ConfigurationFragment) obj, (String) obj2, bundleEmptyBundle);
                    return unit;
                case 24:
                    ReferenceAdapter referenceAdapter = (ReferenceAdapter) obj2;
                    ((IdentityController) obj).logger = referenceAdapter;
                    return unit;
                case 25:
                    // Kind 25, set by the second constructor. The LoadHandle is read from the
                    // holder by the identity DownloadManager2's first property key; a null handle
                    // means nothing is posted.
                    KeyId keyId3 = app.identity2.DownloadManager2.properties[0];
                    Object objA3 = ((MultiTypeHolder) obj2).getValue(keyId3);
                    LoadHandle loadHandle2 = (LoadHandle) objA3;
                    if (loadHandle2 != null) {
                        app.identity2.DownloadManager2 identityDownloadManager = (app.identity2.DownloadManager2) obj;
                        LoadStartTask loadStartTask = new LoadStartTask(identityDownloadManager, loadHandle2, 1);
                        // The LoadStartTask runs later on the manager's dispatcher, not inside
                        // this call.
                        TaskScheduling.post(identityDownloadManager.dispatcher, loadStartTask);
                    }
                    return unit;
                case 26:
                    MessagingServiceImplGms messagingServiceImplGms = (MessagingServiceImplGms) obj;
                    int i3 = MessagingServiceImplGms.STABLE;
                    // The deeplink is handled only when the application is a
                    // PresentationContextHost, which is then cast to MainApplication; otherwise
                    // the message is ignored.
                    Application application = messagingServiceImplGms.getApplication();
                    Intrinsics.checkNotNullExpressionValue(application, "getApplication(...)");
                    PresentationContextHost applicationPresentationContextHost = application instanceof PresentationContextHost ? (PresentationContextHost) application : null;
                    InfrastructureWrapper trustCryptoApplication = applicationPresentationContextHost != null ? ((MainApplication) applicationPresentationContextHost).getTrustCryptoApplication() : null;
                    if (trustCryptoApplication != null) {
                        RemoteMessage pushMessage = (RemoteMessage) obj2;
                        // The message's data map holds only its String values, without the
                        // transport keys.
                        Map menuItemMap = pushMessage.getData();
                        Intrinsics.checkNotNullExpressionValue(menuItemMap, "getData(...)");
                        // Only the "deeplink" entry is used, opened with true; a message without
                        // it does nothing.
                        String str5 = (String) menuItemMap.get("deeplink");
                        if (str5 != null) {
                            trustCryptoApplication.infrastructure.networkState.openDeeplink(str5, true);
                        }
                    }
                    return unit;
                case 27:
                    MessagingServiceImplGms messagingServiceImplGms2 = (MessagingServiceImplGms) obj;
                    int i4 = MessagingServiceImplGms.STABLE;
                    // Same application lookup as kind 26; without it the token is dropped.
                    Application application2 = messagingServiceImplGms2.getApplication();
                    Intrinsics.checkNotNullExpressionValue(application2, "getApplication(...)");
                    PresentationContextHost applicationPresentationContextHost2 = application2 instanceof PresentationContextHost ? (PresentationContextHost) application2 : null;
                    InfrastructureWrapper trustCryptoApplication2 = applicationPresentationContextHost2 != null ? ((MainApplication) applicationPresentationContextHost2).getTrustCryptoApplication() : null;
                    if (trustCryptoApplication2 != null) {
                        String str6 = (String) obj2;
                        Intrinsics.checkNotNullParameter(str6, "token");
                        // The token is passed to the subscription binder tagged "google"; if no
                        // binder is set yet, the token is dropped.
                        CardBinder cardBinder = trustCryptoApplication2.infrastructure.network.subscription;
                        if (cardBinder != null) {
                            cardBinder.invoke(str6, "google");
                        }
                    }
                    return unit;
                case 28:
                    // Same pattern as kind 25 for the app.download2 DownloadManager2: a
                    // FileSession found in the holder is posted as a RequestBodyStore of kind 1 on
                    // its dispatcher.
                    KeyId keyId4 = DownloadManager2.PROPERTIES[0];
                    Object objA4 = ((MultiTypeHolder) obj2).getValue(keyId4);
                    FileSession fileSession = (FileSession) objA4;
                    if (fileSession != null) {
                        DownloadManager2 downloadManager22 = (DownloadManager2) obj;
                        RequestBodyStore fileSessionTask = new RequestBodyStore(downloadManager22, fileSession, 1);
                        TaskScheduling.post(downloadManager22.dispatcher, fileSessionTask);
                    }
                    return unit;
                default:
                    ((DownloadManager2) obj).completionCallback = (ActionAdapter) obj2;
                    return unit;
            }
        } catch (Throwable th) {
            // sneakyThrow never returns; the throw keyword only ends this path for the compiler.
            throw sneakyThrow(th);
        }
    }

    // rethrows checked exceptions (e.g. from close()) without wrapping them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The cast to T is erased at run time, so the original throwable propagates as it is.
        throw (T) t;
    }
}
