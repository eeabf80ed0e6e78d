/*
 * A single Callback class whose behaviour is chosen by an integer mode given at construction, with
 * payload, extra and count as that mode's arguments. invoke forwards to run, which casts the
 * incoming object and those fields to the types the chosen mode expects. Modes 0 and 4 save
 * workflows or contractors through a storage controller, and 1 and 2 continue a
 * WorkflowController's certificate and decryption steps. Mode 3 posts a CertificateTask to the
 * main thread, modes 5 to 8 map an IssuingSubstep to a Result and pass it on, and 9 picks how an
 * HTTP body is received. Mode 10 and the default bind values into a store statement and run it,
 * and checked exceptions from any mode are rethrown unchanged.
 */
package app.cert;

import app.auth.flow.ContinuationTask;
import app.callback.NoWhenBranchException;
import app.callbacks.DecryptionStepHandler;
import app.callbacks.DocumentsWorkflowState;
import app.certificates.CertificateInfo;
import app.certs.CertificateTask;
import app.chain.ContinuationDispatcher;
import app.chain.WorkflowStateProcess;
import app.common.util.AuthConstants;
import app.common.util.CollectionUtils;
import app.contractor2.ContractorListLoader;
import app.coroutine.Intrinsics;
import app.data.Result;
import app.guide.state.DecryptSubstepKind;
import app.model2.EdoRoleType;
import app.request2.IssuingSubstep;
import app.ui.util.StatusUiUtils;
import app.util4.CommonUtils;
import app.util4.DateFormats;
import app.util4.ErrorResponseMapper;
import app.util4.ExtensionsKt;
import app.util5.AppUtils2;
import authorization.ui.ImageUtils;
import decryption.DecryptedFile;
import decryption.AuthSession;
import decryption.FileMarker;
import http2.HttpRequest;
import idpoint.impl_window.window.trusted_certificates.TrustedCertificatesViewModel;
import iit.trustssl.connect.http.HTTP;
import iit.trustssl.connect.http.HTTPKt;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import android.app.CertificateAndSecretKey;
import android.app.CertificateFields;
import android.app.Document;
import android.app.ExternalActivityState;
import android.app.WorkflowKind;
import app.callbacks3.ResponseParser;
import kotlin.Unit;
import app.workflow4.ContractorDao;
import registration.WorkflowController;
import request.Callback;
import storage.controller.StorageController;
import store.KeyValueStore;
import store.StoreProvider;
import app.util4.ErrorResponseMapper;

public final class DispatchTask implements Callback {
    /**
     * Selects the branch in run. Values 0 to 10 each have their own case, and any other value runs
     * the bound-statement default.
     */
    public final int mode;
    public final Object payload;
    public final Object extra;
    /**
     * Its meaning depends on mode. It is a flag when above 0 in modes 0, 4 and 9, a file index in
     * modes 1 and 2, and an argument to the task or error mapper in modes 3 and 5 to 8. In mode 10
     * and the default it is the first bound parameter.
     */
    public final int count;

    /**
     * Always mode 10. Binds count as list_order for the given role and contractor id.
     */
    public DispatchTask(int count, ContractorDao contractorDao, EdoRoleType edoRoleType, String contractorId) {
        this.mode = 10;
        this.count = count;
        this.payload = edoRoleType;
        this.extra = contractorId;
    }

    /**
     * This and the next constructor set the same four fields and differ only in where count sits
     * among the arguments.
     */
    public DispatchTask(Object payload, int count, Object extra, int mode) {
        this.mode = mode;
        this.payload = payload;
        this.count = count;
        this.extra = extra;
    }

    public DispatchTask(Object payload, Object extra, int count, int mode) {
        this.mode = mode;
        this.payload = payload;
        this.extra = extra;
        this.count = count;
    }

    @Override
    public final Object invoke(final Object obj) {
        return run(obj);
    }

    /** The same as {@link #invoke}, under the name the request dispatchers start it by. */
    public final Object run(final Object obj) {
        try {
            // Every mode returns Unit except 9 and 10, which return a body receiver and a change
            // count.
            Unit unit = Unit.INSTANCE;
            Object payload = this.payload;
            Object extra = this.extra;
            final int count = this.count;
            switch (this.mode) {
                case 0: {
                    StorageController storage = (StorageController) obj;
                    Intrinsics.checkNotNullParameter("sgw", storage);
                    List list = (List) payload;
                    // A null payload list is replaced with AuthConstants.EMPTY before extra's list
                    // is appended to it.
                    if (list == null) {
                        list = AuthConstants.EMPTY;
                    }
                    // count above 0 becomes the final save flag, so count 0 passes false.
                    storage.saveWorkflows(CollectionUtils.plus((Collection) list, (Iterable) ((List) extra)), WorkflowKind.CERTIFICATE, count > 0);
                    return unit;
                }
                case 1: {
                    // Decides whether the certificate in extra joins the controller's list before
                    // the next file is sent.
                    boolean booleanValue = ((Boolean) obj).booleanValue();
                    WorkflowController workflowController = (WorkflowController) payload;
                    Object previousState = workflowController.decryptState;
                    if (booleanValue) {
                        ArrayList arrayList = (ArrayList) workflowController.certificates;
                        arrayList.add((CertificateAndSecretKey) extra);
                    }
                    // Moves on to the next index whether or not the certificate was added, so
                    // count 2 resumes at 3.
                    workflowController.sendFile(count + 1);
                    return unit;
                }
                case 2: {
                    AuthSession decryptionResult = (AuthSession) obj;
                    Intrinsics.checkNotNullParameter("result", decryptionResult);
                    WorkflowController controller = (WorkflowController) payload;
                    boolean decrypted = decryptionResult instanceof DecryptedFile;
                    LinkedHashMap listener = (LinkedHashMap) controller.listener;
                    if (decrypted) {
                        // The decrypted file is recorded under the document's handle before
                        // decryption moves to the next index.
                        listener.put(((Document) extra).handle, ((DecryptedFile) decryptionResult).decryptedFile);
                        controller.sendDecryptedFiles(count + 1);
                    } else if (decryptionResult.equals(FileMarker.second)) {
                        listener.clear();
                        controller.log.logInfo("Расшифровка: невозможно расшифровать некоторые файлы, прерывание задачи по расшифровке");
                        final WorkflowStateProcess workflowStateProcess = (WorkflowStateProcess) controller.quaternaryClient;
                        boolean active = workflowStateProcess.active;
                        workflowStateProcess.submit(ExternalActivityState.IMPOSSIBLE_DECRYPT, null, new DecryptionStepHandler(controller, 2));
                        controller.decryptState = DocumentsWorkflowState.REJECT_DECRYPTING;
                        Callback state = (Callback) controller.state;
                        if (state != null) {
                            state.invoke(DecryptSubstepKind.stage6);
                        }
                    } else {
                        // Any result other than a decrypted file or the two markers fails with
                        // NoWhenBranchException.
                        if (!decryptionResult.equals(FileMarker.first)) {
                            throw new NoWhenBranchException();
                        }
                        controller.log.logInfo("Расшифровка: сбой при расшифровке файла");
                        // FileMarker.first marks the workflow ERROR and sends stage4 to the state
                        // callback when one is set.
                        controller.decryptState = DocumentsWorkflowState.ERROR;
                        Callback state = (Callback) controller.state;
                        if (state != null) {
                            state.invoke(DecryptSubstepKind.stage4);
                        }
                    }
                    return unit;
                }
                case 3: {
                    CertificateFields certificateFields = (CertificateFields) obj;
                    // The certificate task goes to a main-thread handler with a zero delay.
                    ImageUtils.collectAsCloseableWithDelay(ExtensionsKt.createMainThreadHandler(), 0.0d, new CertificateTask(
                            (TrustedCertificatesViewModel) payload,
                            count,
                            certificateFields,
                            (CertificateInfo) extra
                    ));
                    return unit;
                }
                case 4: {
                    StorageController storage = (StorageController) obj;
                    Intrinsics.checkNotNullParameter("it", storage);
                    // The role category comes from the list loader in extra, and count above 0 is
                    // passed as the replace flag of the save.
                    EdoRoleType category = ((ContractorListLoader) extra).category;
                    storage.saveContractors((List) payload, category, count > 0);
                    return unit;
                }
                case 5: {
                    IssuingSubstep serviceResponse = (IssuingSubstep) obj;
                    Intrinsics.checkNotNullParameter("it", serviceResponse);
                    DateFormats dateFormats = DateFormats.INSTANCE;
                    // Modes 5 to 8 share these steps and differ only in what receives the Result:
                    // a ContinuationDispatcher, a Callback, or a ContinuationTask for both 7 and
                    // 8.
                    ErrorResponseMapper errorMapping = CommonUtils.createPlaceholder(count);
                    Result result = StatusUiUtils.mapTypedResult(serviceResponse, (ResponseParser) extra, errorMapping);
                    ((ContinuationDispatcher) payload).run(result);
                    return unit;
                }
                case 6: {
                    IssuingSubstep serviceResponse = (IssuingSubstep) obj;
                    Intrinsics.checkNotNullParameter("it", serviceResponse);
                    DateFormats dateFormats = DateFormats.INSTANCE;
                    ErrorResponseMapper errorMapping = CommonUtils.createPlaceholder(count);
                    Result result = StatusUiUtils.mapTypedResult(serviceResponse, (ResponseParser) extra, errorMapping);
                    ((Callback) payload).invoke(result);
                    return unit;
                }
                case 7: {
                    IssuingSubstep serviceResponse = (IssuingSubstep) obj;
                    Intrinsics.checkNotNullParameter("it", serviceResponse);
                    DateFormats dateFormats = DateFormats.INSTANCE;
                    ErrorResponseMapper errorMapping = CommonUtils.createPlaceholder(count);
                    Result result = StatusUiUtils.mapTypedResult(serviceResponse, (ResponseParser) extra, errorMapping);
                    ((ContinuationTask) payload).run(result);
                    return unit;
                }
                case 8: {
                    IssuingSubstep serviceResponse = (IssuingSubstep) obj;
                    Intrinsics.checkNotNullParameter("it", serviceResponse);
                    DateFormats dateFormats = DateFormats.INSTANCE;
                    ErrorResponseMapper errorMapping = CommonUtils.createPlaceholder(count);
                    Result result = StatusUiUtils.mapTypedResult(serviceResponse, (ResponseParser) extra, errorMapping);
                    ((ContinuationTask) payload).run(result);
                    return unit;
                }
                case 9: {
                    HTTP.ResponseHeader responseHeader = (HTTP.ResponseHeader) obj;
                    Intrinsics.checkNotNullParameter("it", responseHeader);
                    int statusCode = responseHeader.getLine().getCode();
                    List httpHeaders = responseHeader.getHeaders();
                    // Stays null for a successful HEAD request, which is what run then returns.
                    HTTP.BodyReceiving receiving = null;
                    // A status from 200 to 299 gets a file receiver into the path in payload, with
                    // count above 0 as its flag. Any other status, such as 404, gets a data
                    // receiver.
                    if (200 <= statusCode && statusCode < 300) {
                        HTTP.BodyReceiving fileBodyReceive = HTTPKt.getFileBodyReceive(
                                httpHeaders, (Path) payload, count > 0
                        );
                        // A HEAD request gets no body to receive
                        if (!Intrinsics.areEqual(((HttpRequest) extra).method, "HEAD")) {
                            receiving = fileBodyReceive;
                        }
                    } else {
                        receiving = HTTPKt.getDataBodyReceive(httpHeaders);
                    }
                    return receiving;
                }
                case 10: {
                    EdoRoleType edoRoleType = (EdoRoleType) payload;
                    String contractorId = (String) extra;
                    StoreProvider connection = (StoreProvider) obj;
                    Intrinsics.checkNotNullParameter("_connection", connection);
                    // The three placeholders are bound in order: the list order from count, the
                    // role as its DAO string, then the contractor id.
                    KeyValueStore statement = connection.openStore(
                            "UPDATE contractors_category_item SET list_order = ? WHERE category = ? AND contractor_id = ?");
                    try {
                        statement.writeLong(1, count);
                        statement.writeString(2, ContractorDao.categoryToString(edoRoleType));
                        statement.writeString(3, contractorId);
                        // Called after every binding and before the change count is read. The
                        // finally closes the statement even if either step throws.
                        statement.isEmpty();
                        return AppUtils2.getChangeCount(connection);
                    } finally {
                        statement.close();
                    }
                }
                default: {
                    // extra holds the ids and payload the statement text. For example, count 5
                    // with ids {7, 9} binds 5, 7 and 9 to parameters 1, 2 and 3.
                    int[] ids = (int[]) extra;
                    StoreProvider connection = (StoreProvider) obj;
                    Intrinsics.checkNotNullParameter("_connection", connection);
                    KeyValueStore statement = connection.openStore((String) payload);
                    try {
                        statement.writeLong(1, count);
                        // the ids are bound from the second parameter on
                        int index = 2;
                        // An empty ids array binds only count.
                        for (int id : ids) {
                            statement.writeLong(index, id);
                            index++;
                        }
                        statement.isEmpty();
                    } finally {
                        statement.close();
                    }
                    return unit;
                }
            }
        } catch (Throwable thrown) {
            // Any throwable from a mode, checked or not, leaves run as is.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast rethrows the original object, and the declared return type only allows a
        // throw at call sites.
        throw (T) thrown;
    }

}
