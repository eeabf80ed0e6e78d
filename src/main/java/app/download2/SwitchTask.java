/*
 * Runs one of many small callbacks picked by an integer kind, casting the stored target and
 * argument to the types that kind expects and returning Unit.INSTANCE. Most kinds react to new
 * credentials on a transfer manager: some cancel and drop every queued item, others release each
 * item and restart it when the new credentials are non-null. Other kinds take an item out of a
 * MultiTypeHolder and schedule it on the manager's dispatcher, set a listener, update a picker's
 * selection, open a demo page, or resume a loader once a result arrives. The kind and the argument
 * types must match, or the casts throw ClassCastException.
 */
package app.download2;

import app.callback.NoWhenBranchException;

import app.data.FileHandleEmpty;
import app.data.Day;
import app.data.Failure;
import app.data.SensorSource;

import util.Signature2;


import app.document2.Client;
import app.document2.WayAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.request2.AuthWay;
import app.request2.DeferredAction;
import app.request2.OperationTask;
import app.request2.PendingRequest;
import app.request2.RequestManager;
import app.request2.RequestMode;
import app.request2.RequestOperation;
import app.request2.SyncAction;
import app.request2.SyncChannel;
import app.request2.SyncOperation;
import app.request2.SyncSession;
import app.request2.TransportFailure;

import app.form3.DateFieldEvent;
import app.form3.MutableMain;
import app.form3.MutableShipReason;
import app.form3.SwitchEvent;

import app.model2.Region;
import app.model2.TaxRate;

import android.app.Certificate2;
import android.app.Credentials;
import android.app.TokenAndPhone;

import Ia.f_2;
import kotlin.Unit;

import app.coroutine.Intrinsics;
import app.coroutine.ResultHolder;

import request.Action;
import request.Callback;

import app.guide.task.RequestTask;
import app.guide.task.ResourceSession;

import app.handbook.HandbookRegionLoader;
import app.handbook.HandbookUnitLoader;
import app.handbook.WorkflowIdentificationTask;

import develop.ActivityIndicatorPage;
import develop.CertificateIssuePage;
import develop.CheckIndicatorPage;
import develop.CompletionIndicatorPage;
import develop.DemoPage;
import develop.DevelopItem;

import app.callback2.ActionAdapter;

import app.session5.DeferredCallback;

import app.util5.AppUtils2;
import app.util5.AppUtilsKt;
import app.util5.CommonUtils;

import app.common.util.ByteArrays;

import app.auth9.AuthenticationView;

import app.installer.MultiTypeHolder;

import authorization.ui.ImageUtils;


import http2.CancelReason;

import app.callbacks3.WorkflowChangeHandler;

import app.presenter.NavigationFragment;

import evsanix.AuthenticationPointsFragment;

import holders.ResourceHolder;

import app.reload.ReloadController;

import app.folder.ListObserver;

import app.organization.SessionHandle;

import idpoint.impl_window.common.fragment.distance_authentication.DistanceAuthenticationFragment;
import idpoint.impl_window.window.develop.develop_view.DemoWizardFragment;
import idpoint.impl_window.window.document_form.form_picker.RegionPickerAdapter;
import idpoint.impl_window.window.document_form.form_picker.RegionPickerFragment;
import idpoint.impl_window.window.document_form.form_picker.TaxRatePickerAdapter;
import idpoint.impl_window.window.document_form.form_picker.TaxRatePickerFragment;
import idpoint.impl_window.window.document_form.form_picker.UnitPickerAdapter;
import idpoint.impl_window.window.document_form.form_picker.UnitPickerFragment;

/**
 * One object serves every callback: invoke reads kind once and runs only that branch, so locals
 * declared before the switch start fresh on each call.
 */
public final class SwitchTask implements Action {
    /**
     * Values 0 to 28 pick their own branches; any other value, negative ones included, falls to
     * the default branch, which treats target as a ResultHolder and arg as a HandbookUnitLoader.
     */
    public final int kind;
    public final Object target;
    public final Object arg;

    /**
     * The parameter order is target, kind, arg, which is not the order the fields are declared in,
     * so callers must pass the receiver first.
     */
    public SwitchTask(Object target, int kind, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final Object invoke() {
        // Passed to finishOperation for non-persistent operations in kinds 10 and 18.
        AuthWay completion = AuthWay.DEFAULT;
        // Used only by kind 20, where it holds the new row index or stays null when the tax rate
        // is not in the list.
        Integer num = null;
        // Shared loop index; only one branch runs per call, so it always starts at 0.
        int i = 0;
        Unit unit = Unit.INSTANCE;
        Object obj = this.arg;
        Object obj2 = this.target;
        switch (this.kind) {
            case 0:
                Certificate2 certificate2 = (Certificate2) obj;
                DownloadManager2 downloadManager2 = (DownloadManager2) obj2;
                downloadManager2.credentials = certificate2;
                ArrayList arrayList = downloadManager2.activeDownloads;
                // Iterates a copy, so changes the session calls make to activeDownloads cannot
                // upset this loop.
                FileSession[] fileSessionArr = (FileSession[]) arrayList.toArray(new FileSession[0]);
                int length = fileSessionArr.length;
                for (int i2 = 0; i2 < length; i2++) {
                    FileSession fileSession = fileSessionArr[i2];
                    DownloadManager2.closeResource(fileSession);
                    // Every session is closed and reset to Empty, even when new credentials are
                    // null. Sessions stay in the list.
                    fileSession.lockHandle.invoke(FileHandleEmpty.INSTANCE);
                }
                // The check reads the field just set, so null credentials stop after the
                // close-and-reset pass. With three sessions and null credentials, all three are
                // closed and emptied and none is restarted.
                if (downloadManager2.credentials != null) {
                    // A second snapshot is taken after the closing pass, so each session still in
                    // the list at that point is handed to startRequest.
                    FileSession[] fileSessionArr2 = (FileSession[]) arrayList.toArray(new FileSession[0]);
                    int length2 = fileSessionArr2.length;
                    while (i < length2) {
                        FileSession fileSession2 = fileSessionArr2[i];
                        downloadManager2.startRequest(fileSession2);
                        i++;
                    }
                }
                return unit;
            case 1:
                DownloadManager2 downloadManager22 = (DownloadManager2) obj2;
                // Unlike kind 0, new installation credentials end every download instead of
                // restarting it.
                downloadManager22.installation = (Credentials) obj;
                ArrayList arrayList2 = downloadManager22.activeDownloads;
                FileSession[] fileSessionArr3 = (FileSession[]) arrayList2.toArray(new FileSession[0]);
                // The list is cleared before any listener runs, so a listener that looks at or
                // adds to activeDownloads sees it already empty.
                arrayList2.clear();
                int length3 = fileSessionArr3.length;
                while (i < length3) {
                    FileSession fileSession3 = fileSessionArr3[i];
                    DownloadManager2.closeResource(fileSession3);
                    // Each session gets its own Failure wrapping CANCELLED.
                    Failure failure = new Failure(new Signature2(CancelReason.CANCELLED));
                    fileSession3.listener.invoke(failure);
                    i++;
                }
                return unit;
            case 2:
                eb.c_2[] keyIdArr = UploadManager.properties;
                // Reads the entry under the first key of UploadManager.properties; if the holder
                // has nothing there, nothing is scheduled.
                FileDownload pendingDownload = (FileDownload) ((MultiTypeHolder) obj).getReferenceValue(keyIdArr[0]);
                if (pendingDownload != null) {
                    UploadManager uploadManager = (UploadManager) obj2;
                    SensorSource sensorSource = uploadManager.dispatcher;
                    // The runnable is built with flag 0 and bound to this manager and this
                    // download, then handed with the dispatcher to collectAsCloseable.
                    ImageUtils.collectAsCloseable(sensorSource, new ManagerTaskRunnable(uploadManager, pendingDownload, 0));
                }
                return unit;
            case 3:
                ((UploadManager) obj2).onComplete = (ActionAdapter) obj;
                return unit;
            case 4:
                UploadManager uploadManager2 = (UploadManager) obj2;
                // Same cancel-everything path as kind 1, applied to the upload manager's items and
                // their progress listeners.
                uploadManager2.installation = (Credentials) obj;
                ArrayList arrayList3 = uploadManager2.items;
                FileDownload[] fileDownloadArr = (FileDownload[]) arrayList3.toArray(new FileDownload[0]);
                // Cleared before callbacks run, for the same reason as in kind 1.
                arrayList3.clear();
                int length4 = fileDownloadArr.length;
                for (int i3 = 0; i3 < length4; i3++) {
                    FileDownload fileDownload = fileDownloadArr[i3];
                    UploadManager.releaseResources(fileDownload);
                    Failure failure2 = new Failure(new Signature2(CancelReason.CANCELLED));
                    fileDownload.progressListener.invoke(failure2);
                }
                return unit;
            case 5:
                // Like kind 0 but without a reset-to-empty step: each item is only released, and
                // the restart sends a HEAD request instead of startRequest.
                Certificate2 certificate22 = (Certificate2) obj;
                UploadManager uploadManager3 = (UploadManager) obj2;
                uploadManager3.credentials = certificate22;
                ArrayList arrayList4 = uploadManager3.items;
                FileDownload[] fileDownloadArr2 = (FileDownload[]) arrayList4.toArray(new FileDownload[0]);
                int length5 = fileDownloadArr2.length;
                for (int i4 = 0; i4 < length5; i4++) {
                    UploadManager.releaseResources(fileDownloadArr2[i4]);
                }
                // With null credentials items stay in the list, released but idle, until a later
                // call supplies credentials.
                if (uploadManager3.credentials != null) {
                    FileDownload[] fileDownloadArr3 = (FileDownload[]) arrayList4.toArray(new FileDownload[0]);
                    int length6 = fileDownloadArr3.length;
                    while (i < length6) {
                        FileDownload fileDownload2 = fileDownloadArr3[i];
                        uploadManager3.sendHeadRequest(fileDownload2);
                        i++;
                    }
                }
                return unit;
            case 6:
                HttpFileLoader httpFileLoader = (HttpFileLoader) obj2;
                // Cancel-everything path again, here for HttpFileLoader with TokenAndPhone
                // credentials; each upload's tracker receives the CANCELLED failure.
                httpFileLoader.credentials = (TokenAndPhone) obj;
                ArrayList arrayList5 = httpFileLoader.activeRequests;
                FileUpload[] fileUploadArr = (FileUpload[]) arrayList5.toArray(new FileUpload[0]);
                arrayList5.clear();
                int length7 = fileUploadArr.length;
                for (int i5 = 0; i5 < length7; i5++) {
                    FileUpload fileUpload = fileUploadArr[i5];
                    HttpFileLoader.releaseRequest(fileUpload);
                    Failure failure3 = new Failure(new Signature2(CancelReason.CANCELLED));
                    fileUpload.tracker.invoke(failure3);
                }
                return unit;
            case 7:
                eb.c_2[] keyIdArr2 = HttpFileLoader.delegates;
                // Same holder lookup as kind 2, using the first key of HttpFileLoader.delegates,
                // and the starter is built with flag 1.
                FileUpload pendingUpload = (FileUpload) ((MultiTypeHolder) obj).getReferenceValue(keyIdArr2[0]);
                if (pendingUpload != null) {
                    HttpFileLoader httpFileLoader2 = (HttpFileLoader) obj2;
                    SensorSource sensorSource2 = httpFileLoader2.dispatcher;
                    ImageUtils.collectAsCloseable(sensorSource2, new UploadStarter(httpFileLoader2, pendingUpload, 1));
                }
                return unit;
            case 8:
                DemoPage demoPage = (DemoPage) obj2;
                // Calling getClass makes a null target fail here with NullPointerException, before
                // any page is built.
                demoPage.getClass();
                androidx.fragment.app.Fragment fragment;
                // Maps the enum position to a demo page. If DevelopItem gains a value with no
                // case, it throws NoWhenBranchException.
                switch (((DevelopItem) obj).ordinal()) {
                    case 0:
                        fragment = new ActivityIndicatorPage();
                        break;
                    case 1:
                        fragment = new CertificateIssuePage();
                        break;
                    case 2:
                        fragment = new CompletionIndicatorPage();
                        break;
                    case 3:
                        fragment = new CheckIndicatorPage();
                        break;
                    case 4:
                        fragment = new DistanceAuthenticationFragment();
                        // The identification page needs a Client under the IDENTIFIER_AND_PASSPORT
                        // key, so a fixed Client with fixed validity days is put in its argument
                        // bundle.
                        fragment.setArguments(AppUtilsKt.bundleOf(new f_2("IDENTIFIER_AND_PASSPORT", new Client("ABCDEFG", new android.app.SecretKey("123456789", new Day(2000, 1, 1), new Day(2030, 1, 1))))));
                        break;
                    case 5:
                        fragment = new AuthenticationPointsFragment();
                        break;
                    case 6:
                        fragment = new DemoWizardFragment();
                        break;
                    default:
                        throw new NoWhenBranchException();
                }
                // If no host fragment is found, the new page is built but never shown, and no
                // error is reported.
                NavigationFragment findHostFragment = CommonUtils.findHostFragment(demoPage);
                if (findHostFragment != null) {
                    findHostFragment.pushFragment(fragment);
                }
                return unit;
            case 9:
                int i6 = AuthenticationView.DEFAULT_STATE;
                ((AuthenticationView) obj2).handleAuthentication((WayAction) obj);
                return unit;
            case 10:
                RequestManager requestManager = (RequestManager) obj2;
                // A token change resets operations by their flags: persistent ones only close
                // their resources and stay queued; every other one is finished with the DEFAULT
                // completion.
                requestManager.activeToken = (String) obj;
                ArrayList arrayList6 = requestManager.operations;
                RequestOperation[] requestOperationArr = (RequestOperation[]) arrayList6.toArray(new RequestOperation[0]);
                int length8 = requestOperationArr.length;
                for (int i7 = 0; i7 < length8; i7++) {
                    RequestOperation requestOperation = requestOperationArr[i7];
                    if (requestOperation.flags.contains(RequestMode.PERSISTENT)) {
                        RequestManager.closeResources(requestOperation);
                    } else {
                        requestManager.finishOperation(requestOperation, completion);
                    }
                }
                // A null token stops after the reset pass, so nothing restarts until a token is
                // set.
                if (requestManager.activeToken != null) {
                    // This restart reads the live list rather than a snapshot, with its size
                    // captured once: operations added during the loop are not started, and if the
                    // list shrank while looping, get would throw IndexOutOfBoundsException.
                    int size = arrayList6.size();
                    while (i < size) {
                        Object obj3 = arrayList6.get(i);
                        i++;
                        requestManager.startOperation((RequestOperation) obj3);
                    }
                }
                return unit;
            case 11:
                ((RequestManager) obj2).sessionListener = (DeferredCallback) obj;
                return unit;
            case 12:
                eb.c_2[] keyIdArr3 = RequestManager.PROPERTIES;
                // Same holder lookup as kind 2, keyed by the first entry of
                // RequestManager.PROPERTIES, and the operation task is built with flag 0.
                RequestOperation requestOperation2 = (RequestOperation) ((MultiTypeHolder) obj).getReferenceValue(keyIdArr3[0]);
                if (requestOperation2 != null) {
                    RequestManager requestManager2 = (RequestManager) obj2;
                    SensorSource sensorSource3 = requestManager2.dispatcher;
                    ImageUtils.collectAsCloseable(sensorSource3, new OperationTask(requestManager2, requestOperation2, 0));
                }
                return unit;
            case 13:
                SyncSession syncSession = (SyncSession) obj2;
                // Cancel-everything path for SyncSession; the callbacks receive a TransportFailure
                // instead of the Failure used by the download managers.
                syncSession.pendingInfo = (TokenAndPhone) obj;
                ArrayList arrayList7 = syncSession.pending;
                PendingRequest[] pendingRequestArr = (PendingRequest[]) arrayList7.toArray(new PendingRequest[0]);
                // Cleared before callbacks, so a callback that queues a new request adds it to an
                // empty list.
                arrayList7.clear();
                int length9 = pendingRequestArr.length;
                for (int i8 = 0; i8 < length9; i8++) {
                    PendingRequest pendingRequest = pendingRequestArr[i8];
                    SyncSession.releaseHandles(pendingRequest);
                    CancelReason reason = CancelReason.CANCELLED;
                    Intrinsics.checkParam("error", reason);
                    TransportFailure transportFailure = new TransportFailure(reason);
                    pendingRequest.callback.invoke(transportFailure);
                }
                return unit;
            case 14:
                eb.c_2[] keyIdArr4 = SyncSession.properties;
                // The pending request is scheduled through a method reference on a DeferredAction
                // built now, so the session and request are fixed at this point.
                PendingRequest pendingRequest2 = (PendingRequest) ((MultiTypeHolder) obj).getReferenceValue(keyIdArr4[0]);
                if (pendingRequest2 != null) {
                    SyncSession syncSession2 = (SyncSession) obj2;
                    SensorSource sensorSource4 = syncSession2.scope;
                    ImageUtils.collectAsCloseable(sensorSource4, new DeferredAction(syncSession2, pendingRequest2, 1)::invoke);
                }
                return unit;
            case 15:
                eb.c_2[] keyIdArr5 = SyncChannel.properties;
                // Same holder lookup for SyncChannel, keyed by the first entry of
                // SyncChannel.properties, and the action is built with flag 1.
                SyncOperation syncOperation = (SyncOperation) ((MultiTypeHolder) obj).getReferenceValue(keyIdArr5[0]);
                if (syncOperation != null) {
                    SyncChannel syncChannel = (SyncChannel) obj2;
                    SensorSource sensorSource5 = syncChannel.scope;
                    ImageUtils.collectAsCloseable(sensorSource5, new SyncAction(syncChannel, syncOperation, 1));
                }
                return unit;
            case 16:
                ((SyncChannel) obj2).listener = (Callback) obj;
                return unit;
            case 17:
                SyncChannel syncChannel2 = (SyncChannel) obj2;
                // Cancel-everything path for SyncChannel, matching kind 13, with
                // TransportFailure(CANCELLED) sent to each operation's callback.
                syncChannel2.credentials = (Credentials) obj;
                ArrayList arrayList8 = syncChannel2.pending;
                SyncOperation[] syncOperationArr = (SyncOperation[]) arrayList8.toArray(new SyncOperation[0]);
                arrayList8.clear();
                int length10 = syncOperationArr.length;
                for (int i9 = 0; i9 < length10; i9++) {
                    SyncOperation syncOperation2 = syncOperationArr[i9];
                    SyncChannel.releaseHandles(syncOperation2);
                    CancelReason reason2 = CancelReason.CANCELLED;
                    Intrinsics.checkParam("error", reason2);
                    TransportFailure transportFailure2 = new TransportFailure(reason2);
                    syncOperation2.callback.invoke(transportFailure2);
                }
                return unit;
            case 18:
                SyncChannel syncChannel3 = (SyncChannel) obj2;
                // Same split as kind 10, driven by the operation's persistent field instead of a
                // flag set.
                syncChannel3.fallbackState = (Certificate2) obj;
                ArrayList arrayList9 = syncChannel3.pending;
                for (SyncOperation syncOperation3 : (SyncOperation[]) arrayList9.toArray(new SyncOperation[0])) {
                    if (syncOperation3.persistent) {
                        SyncChannel.releaseHandles(syncOperation3);
                    } else {
                        syncChannel3.finishOperation(syncOperation3, completion);
                    }
                }
                // Unlike kind 10, the restart loops over a fresh snapshot, so changes to pending
                // during startOperation do not affect which operations get started.
                if (syncChannel3.fallbackState != null) {
                    SyncOperation[] syncOperationArr2 = (SyncOperation[]) arrayList9.toArray(new SyncOperation[0]);
                    int length11 = syncOperationArr2.length;
                    for (int i10 = 0; i10 < length11; i10++) {
                        syncChannel3.startOperation(syncOperationArr2[i10]);
                    }
                }
                return unit;
            case 19:
                RegionPickerAdapter regionPickerAdapter = (RegionPickerAdapter) obj2;
                // The current selection is read before anything changes, so tapping the row that
                // is already selected only sends the result.
                Region region = regionPickerAdapter.fragment.getViewModel().getSelectedRegion();
                Region region2 = (Region) obj;
                RegionPickerFragment regionPickerFragment = regionPickerAdapter.fragment;
                // Called on the tapped region, so a null argument throws NullPointerException; a
                // null current selection just takes the else path.
                if (region2.equals(region)) {
                    regionPickerFragment.sendResult();
                } else {
                    // Redraws the old row first, then stores the new selection and redraws its
                    // row, so both rows show the change. With items A, B, C, A selected and C
                    // tapped: row 0 is notified, C is stored, row 2 is notified, then the result
                    // is sent.
                    Region region3 = regionPickerFragment.getViewModel().getSelectedRegion();
                    if (region3 != null) {
                        // A selection that is not in the adapter's items gives null and no redraw.
                        Integer indexOfOrNull = AppUtils2.indexOfOrNull((Collection) regionPickerAdapter.items, region3);
                        if (indexOfOrNull != null) {
                            regionPickerAdapter.notifyItemChanged(indexOfOrNull);
                        }
                    }
                    regionPickerFragment.getViewModel().setSelectedRegion(region2);
                    Region region4 = regionPickerFragment.getViewModel().getSelectedRegion();
                    if (region4 != null) {
                        Integer indexOfOrNull2 = AppUtils2.indexOfOrNull((Collection) regionPickerAdapter.items, region4);
                        if (indexOfOrNull2 != null) {
                            regionPickerAdapter.notifyItemChanged(indexOfOrNull2);
                        }
                    }
                    regionPickerFragment.sendResult();
                }
                return unit;
            case 20:
                TaxRatePickerAdapter taxRatePickerAdapter = (TaxRatePickerAdapter) obj2;
                TaxRate taxRate = taxRatePickerAdapter.fragment.getViewModel().getSelectedValue();
                TaxRate taxRate2 = (TaxRate) obj;
                TaxRatePickerFragment taxRatePickerFragment = taxRatePickerAdapter.fragment;
                // Tax rates are compared by reference here, not with equals as the region and unit
                // pickers do.
                if (taxRate2 == taxRate) {
                    taxRatePickerFragment.sendResult();
                } else {
                    TaxRate taxRate3 = taxRatePickerFragment.getViewModel().getSelectedValue();
                    TaxRate[] taxRateArr = taxRatePickerAdapter.items;
                    if (taxRate3 != null) {
                        // Searches the adapter's array; a negative index means the rate is not
                        // listed, and it becomes null so no row is notified.
                        int indexOf = ByteArrays.indexOf(taxRateArr, taxRate3);
                        Integer valueOf = indexOf < 0 ? null : Integer.valueOf(indexOf);
                        if (valueOf != null) {
                            taxRatePickerAdapter.notifyItemChanged(valueOf);
                        }
                    }
                    taxRatePickerFragment.getViewModel().setSelectedValue(taxRate2);
                    TaxRate taxRate4 = taxRatePickerFragment.getViewModel().getSelectedValue();
                    if (taxRate4 != null) {
                        // Same lookup for the newly stored value; num stays null when it is
                        // missing from the array.
                        int indexOf2 = ByteArrays.indexOf(taxRateArr, taxRate4);
                        if (indexOf2 >= 0) {
                            num = Integer.valueOf(indexOf2);
                        }
                        if (num != null) {
                            taxRatePickerAdapter.notifyItemChanged(num);
                        }
                    }
                    taxRatePickerFragment.sendResult();
                }
                return unit;
            case 21:
                UnitPickerAdapter unitPickerAdapter = (UnitPickerAdapter) obj2;
                app.model2.Unit unit2 = unitPickerAdapter.fragment.getViewModel().getSelectedUnit();
                app.model2.Unit unit3 = (app.model2.Unit) obj;
                UnitPickerFragment unitPickerFragment = unitPickerAdapter.fragment;
                // Same steps as the region picker, using equals on the tapped unit and
                // returnResult to hand the choice back.
                if (unit3.equals(unit2)) {
                    unitPickerFragment.returnResult();
                } else {
                    app.model2.Unit unit4 = unitPickerFragment.getViewModel().getSelectedUnit();
                    if (unit4 != null) {
                        // The old selection's row is redrawn before the new unit is stored, so the
                        // earlier selection is cleared on screen.
                        Integer indexOfOrNull3 = AppUtils2.indexOfOrNull((Collection) unitPickerAdapter.items, unit4);
                        if (indexOfOrNull3 != null) {
                            unitPickerAdapter.notifyItemChanged(indexOfOrNull3);
                        }
                    }
                    unitPickerFragment.getViewModel().setSelectedUnit(unit3);
                    app.model2.Unit unit5 = unitPickerFragment.getViewModel().getSelectedUnit();
                    if (unit5 != null) {
                        // Looks the unit up again after storing it, so the row redrawn is the one
                        // for the value the view model holds.
                        Integer indexOfOrNull4 = AppUtils2.indexOfOrNull((Collection) unitPickerAdapter.items, unit5);
                        if (indexOfOrNull4 != null) {
                            unitPickerAdapter.notifyItemChanged(indexOfOrNull4);
                        }
                    }
                    unitPickerFragment.returnResult();
                }
                return unit;
            case 22:
                ((WorkflowChangeHandler) obj2).invoke((MutableMain) obj, DateFieldEvent.NEEDS_EXPAND_DATE_PICKER);
                return unit;
            case 23:
                ((WorkflowChangeHandler) obj2).invoke((MutableShipReason) obj, SwitchEvent.NEEDS_EXPAND_DATE_PICKER);
                return unit;
            case 24:
                // obj is the folder's hub: its session and its reload controller.
                ResourceHolder reloadRequest = (ResourceHolder) obj;
                // The observer gets the session's current entries before any reload state changes.
                List list = ((SessionHandle) reloadRequest.tertiary).getEntries();
                ((ListObserver) obj2).invoke(list);
                ReloadController reloadController = (ReloadController) reloadRequest.primary;
                // An active reload is stopped in this order: clear active, cancel the pending
                // work, drop the reload flag, then tell the controller's listener the load info.
                // An inactive controller is left alone.
                if (reloadController.active) {
                    reloadController.active = false;
                    reloadController.cancelable.cancel();
                    reloadController.reloadFlag = null;
                    ListObserver listObserver = reloadController.listener;
                    if (listObserver != null) {
                        listObserver.invoke(reloadController.getLoadInfo());
                    }
                }
                return unit;
            case 25:
                // The holder's value is compared by reference with the resource the task is
                // waiting for; a different non-null value is ignored, and the task is neither
                // cleared nor restarted.
                Object obj4 = ((ResultHolder) obj2).value;
                if (obj4 != null) {
                    RequestTask requestTask = (RequestTask) obj;
                    if (obj4 == requestTask.secondaryResource) {
                        requestTask.secondaryResource = null;
                        // The field is cleared before restarting, so a repeat of the same result
                        // finds no match and does not start a second request.
                        requestTask.startRequest();
                    }
                    return unit;
                }
                // A null value means no result arrived and ends in failure; the throw null after
                // it throws NullPointerException if fail returns normally.
                Intrinsics.fail("timeout");
                throw null;
            case 26:
                // Same match, clear and restart steps as kind 25, for a ResourceSession and its
                // secondResource field.
                Object obj5 = ((ResultHolder) obj2).value;
                if (obj5 != null) {
                    ResourceSession resourceSession = (ResourceSession) obj;
                    if (obj5 == resourceSession.secondResource) {
                        resourceSession.secondResource = null;
                        resourceSession.start();
                    }
                    return unit;
                }
                Intrinsics.fail("timeout");
                throw null;
            case 27:
                // Same steps for a workflow identification task: a matching result clears
                // pendingRequest and then calls requestIdPoint.
                Object obj6 = ((ResultHolder) obj2).value;
                if (obj6 != null) {
                    WorkflowIdentificationTask workflowIdentificationTask = (WorkflowIdentificationTask) obj;
                    if (obj6 == workflowIdentificationTask.pendingRequest) {
                        workflowIdentificationTask.pendingRequest = null;
                        workflowIdentificationTask.requestIdPoint();
                    }
                    return unit;
                }
                Intrinsics.fail("timeout");
                throw null;
            case 28:
                // Same steps for the region handbook loader; a match clears resource before
                // loadHandbook runs again.
                Object obj7 = ((ResultHolder) obj2).value;
                if (obj7 != null) {
                    HandbookRegionLoader handbookRegionLoader = (HandbookRegionLoader) obj;
                    if (obj7 == handbookRegionLoader.resource) {
                        handbookRegionLoader.resource = null;
                        handbookRegionLoader.loadHandbook();
                    }
                    return unit;
                }
                Intrinsics.fail("timeout");
                throw null;
            default:
                // Every kind outside 0 to 28 lands here and runs the same steps for the unit
                // handbook loader, so an unexpected kind fails with ClassCastException unless its
                // values happen to be a ResultHolder and a HandbookUnitLoader.
                Object obj8 = ((ResultHolder) obj2).value;
                if (obj8 != null) {
                    HandbookUnitLoader handbookUnitLoader = (HandbookUnitLoader) obj;
                    if (obj8 == handbookUnitLoader.resource) {
                        handbookUnitLoader.resource = null;
                        handbookUnitLoader.loadHandbook();
                    }
                    return unit;
                }
                Intrinsics.fail("timeout");
                throw null;
        }
    }
}
