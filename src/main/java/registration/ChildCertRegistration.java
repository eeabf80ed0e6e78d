/*
 * Runs one of six registration flows, chosen by the constructor that built the instance and kept
 * in kind. Each constructor builds its collaborators by calling the factories it is given, and
 * stores them in the shared task, session, handler, stage and logger fields. Each method casts
 * these fields, and pending, requestData and listener, to the types of one kind, so it must be
 * called only on an instance of that kind. Kind 0 fetches child certificate request data,
 * generates the requests one at a time and sends them together. Kind 4 fetches secret keys and
 * then uploads re-encrypted ones. Kind 5 starts a document parse upload as soon as it is built.
 */
package registration;

import android.webkit.MimeTypeMap;

import app.auth.DownloadJob;
import app.auth.ResourceHolder;
import app.auth.SecretKeySession;

import app.callbacks3.EdoDocumentRequestsImpl;
import app.callbacks3.IdentificationRequestsImpl;
import app.callbacks3.RequestCallback;
import app.callbacks3.RequestHandler;
import app.callbacks3.ResponseParser;

import android.app.Certificate2;
import android.app.CertificateRequestInfo;
import model.Address;

import app.handbook.DocumentFlowTask;
import app.handbook.DocumentRequestTask;
import app.handbook.DocumentUploadTask;
import app.handbook.WorkflowIdentificationTask;

import app.download.DocumentFetcher;
import app.download.DownloadHandle;

import app.document2.ErrorType;

import app.util5.AppUtils3;
import app.util5.AuthMapper;

import app.form2.ActionTask;

import app.identification4.CertRequestDataTask;
import app.identification4.Pkcs10RequestTask;
import app.identification4.RunSession;
import app.identification4.RunSessionAlt;

import app.session10.JobHolder;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;


import signing.workflow.DocumentLoadingStep;
import signing.workflow.DocumentState;


import app.crypto4.DateMode;
import app.crypto4.ResponseHandler;

import app.callbacks2.ReflectiveFactory1;
import app.callbacks2.ContextProvider;
import app.callbacks2.ContextFunction;
import app.callbacks2.ReflectiveFactory0;
import app.callbacks2.ReflectiveFactory2;

import app.registration.callback.EventHandler;
import app.registration.callback.RegistrationCallback;
import app.registration.callback.RequestStage;

import recoverysteps.RecoveryRequesting;

import app.auth6.UploadPhase;

import app.request2.FormDataPart;
import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;

import result.EmptyOutcome;
import app.result2.Outcome;

import auth.state2.Pending;

import app.request3.CredentialStorage;
import app.request3.DiagnosticReporter;
import app.request3.LifecycleForwarder;
import app.request3.ProcessSystemPair;

import app.crypto5.CryptoJob;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ChildCertRegistration implements AutoCloseable {
    // Selects which flow this instance serves; set once by the constructor that built it.
    public final int kind;
    /**
     * Main collaborator of the kind: JobHolder in kind 0, DownloadHandle in kind 1,
     * CredentialStorage in kinds 2 to 4 and DocumentRequestTask in kind 5.
     */
    public final Object task;
    /**
     * RunSession in kind 0, DocumentFetcher in kind 1, CryptoJob in kinds 2 and 3, DownloadJob in
     * kind 4 and DocumentUploadTask in kind 5.
     */
    public final Object session;
    /**
     * RunSessionAlt in kind 0, LifecycleForwarder in kind 1, Pkcs10RequestTask in kinds 2 and 3,
     * ResourceHolder in kind 4 and DocumentFlowTask in kind 5.
     */
    public final Object handler;
    public final DiagnosticReporter logger;
    /**
     * Kind 0: LinkedHashMap of request ids to CertificateRequestInfo still to be generated. Kind
     * 1: a ViewStage. Kind 4: the Function1 result callback of the running key exchange. Kind 5: a
     * DocumentState. notifyInfoRequested stores a request state here.
     */
    public Object pending;
    /**
     * Kind 0: LinkedHashMap of generated requests, keyed by id with Address values, waiting to be
     * sent. Kind 1: the Action run after a successful send. Kind 4: the mobile action string.
     * notifyResult stores its Outcome here.
     */
    public Object requestData;
    /**
     * In kind 0 this is a SyncState, null until the first fetch. In the other kinds it holds
     * a task.
     */
    public Object stage;
    /**
     * Kind 0: the onComplete Function0. Kind 1: a StepHandler. Kind 4: the current UploadPhase,
     * whose being non-null marks a running key exchange. notifyResult invokes it as a Function1.
     */
    public Object listener;

    /**
     * Kind 1: each factory is invoked once with no arguments. stage holds the ProcessSystemPair
     * and pending, requestData and listener start null.
     */
    public ChildCertRegistration(ReflectiveFactory1 webClientRef, ReflectiveFactory1 progressMonitorRef, ReflectiveFactory1 certSubstitutionRef, ReflectiveFactory1 certIssuerVerifierRef, ReflectiveFactory1 participantAuthRef) {
        this.kind = 1;
        this.task = (DownloadHandle) webClientRef.invoke();
        this.session = (DocumentFetcher) progressMonitorRef.invoke();
        this.logger = (DiagnosticReporter) certSubstitutionRef.invoke();
        this.handler = (LifecycleForwarder) certIssuerVerifierRef.invoke();
        this.stage = (ProcessSystemPair) participantAuthRef.invoke();
    }

    /**
     * Kind 0. Both maps are LinkedHashMaps, which keep insertion order, so requests are generated
     * and sent in the order their ids were added.
     */
    public ChildCertRegistration(Function0 edoRequestManagerRef, Function0 fileRecordFormatterRef, Function0 fileRecordAssemblerRef, Function0 fileRecordReceiverRef) {
        this.kind = 0;
        this.task = (JobHolder) edoRequestManagerRef.invoke();
        this.session = (RunSession) fileRecordFormatterRef.invoke();
        this.handler = (RunSessionAlt) fileRecordAssemblerRef.invoke();
        this.logger = (DiagnosticReporter) fileRecordReceiverRef.invoke();
        this.pending = new LinkedHashMap<>();
        this.requestData = new LinkedHashMap<>();
    }

    /**
     * Kind 5. The two task factories get contextRef and the other three none, and the document
     * parse request is dispatched before the constructor returns.
     */
    public ChildCertRegistration(Path contextRef, ContextFunction initializerRef, ContextFunction workerRef, ContextProvider outcomesRef, ContextProvider childCertsRef, ContextProvider principalRef) {
        this.kind = 5;
        this.task = (DocumentRequestTask) initializerRef.invoke(contextRef);
        this.session = (DocumentUploadTask) workerRef.invoke(contextRef);
        this.handler = (DocumentFlowTask) outcomesRef.invoke();
        this.stage = (WorkflowIdentificationTask) childCertsRef.invoke();
        this.logger = (DiagnosticReporter) principalRef.invoke();
        this.pending = DocumentState.FILE_CHECKING;
        this.requestData = EmptyOutcome.INSTANCE;
        logger.logInfo("DocumentLoading: проверка файла документа");
        // Step 0 of DocumentLoadingStep receives the parse result through the RequestHandler built
        // below.
        DocumentLoadingStep displayStrategyFactory = new DocumentLoadingStep(this, 0);
        // Handed to RequestHandler while still empty, and filled with the request handle once
        // execute returns it.
        Ref.ObjectRef requestRef = new Ref.ObjectRef();
        RequestControllerImpl api = ((DateMode) ((DocumentRequestTask) this.task).edoRequestManager.handle).client.getController();
        RequestHandler resultHandler = new RequestHandler(this.task, requestRef, displayStrategyFactory, 12);
        Path documentFile = ((DocumentRequestTask) this.task).documentFile;
        EdoDocumentRequestsImpl edoApi = api.edoDocumentRequests;
        String fileName = AuthMapper.lastPathSegment(documentFile.toString());
        String raw = AppUtils3.getFileExtension(documentFile);
        String contentType;
        // Compared without case, so request.CSR and a.p10 both give application/pkcs10. Other
        // extensions, such as pdf, are looked up in Android's MimeTypeMap.
        if (raw.equalsIgnoreCase("p10") || raw.equalsIgnoreCase("csr"))
            contentType = "application/pkcs10";
        else {
            MimeTypeMap mtm = MimeTypeMap.getSingleton();
            contentType = mtm.getMimeTypeFromExtension(raw);
        }
        // MimeTypeMap returns null for an extension it does not know, and such a file is then sent
        // as text/xml.
        if (contentType == null)
            contentType = "text/xml";
        FormDataPart filePart = new FormDataPart("file", fileName, contentType, documentFile);
        // Multipart POST to document/parse whose only part, named file, carries the document under
        // its last path segment.
        ServiceRequest request = new ServiceRequest("POST", "document/parse", CollectionsKt.listOf(filePart));
        ResponseHandler onSuccess = new ResponseHandler(29, resultHandler);
        AutoCloseable activeRequest = edoApi.dispatcher.execute(request, onSuccess);
        // The same handle is kept both in the shared ref and on the task as activeRequest.
        requestRef.element = activeRequest;
        ((DocumentRequestTask) this.task).activeRequest = activeRequest;
    }

    /**
     * Kind 2. It has the same field layout as kind 3 and differs only in the factory types it
     * takes.
     */
    public ChildCertRegistration(ReflectiveFactory0 orderStorageRef, ReflectiveFactory0 executorRef, ReflectiveFactory1 stateTranslatorRef, ReflectiveFactory1 messageTranslatorRef, ReflectiveFactory1 viewTranslatorRef) {
        this.kind = 2;
        this.task = (CredentialStorage) orderStorageRef.invoke();
        this.session = (CryptoJob) executorRef.invoke();
        this.handler = (Pkcs10RequestTask) stateTranslatorRef.invoke();
        this.stage = (CertRequestDataTask) messageTranslatorRef.invoke();
        this.logger = (DiagnosticReporter) viewTranslatorRef.invoke();
    }

    public ChildCertRegistration(ReflectiveFactory1 orderStorageRef, ReflectiveFactory1 executorRef, ReflectiveFactory2 expirationCheckerRef, ReflectiveFactory2 dataInfoCollectorRef, ReflectiveFactory2 terminatorRef) {
        this.kind = 3;
        this.task = (CredentialStorage) orderStorageRef.invoke();
        this.session = (CryptoJob) executorRef.invoke();
        this.handler = (Pkcs10RequestTask) expirationCheckerRef.invoke();
        this.stage = (CertRequestDataTask) dataInfoCollectorRef.invoke();
        this.logger = (DiagnosticReporter) terminatorRef.invoke();
    }

    /**
     * Kind 4. startKey is boxed and passed to both the ResourceHolder and the SecretKeySession
     * factories.
     */
    public ChildCertRegistration(boolean startKey, Function0 orderStorageRef, Function0 diagnosticReporterRef, Function0 suiteFactoryRef, Function1 keyCtorRef, Function1 certCtorRef) {
        this.kind = 4;
        this.task = (CredentialStorage) orderStorageRef.invoke();
        this.logger = (DiagnosticReporter) diagnosticReporterRef.invoke();
        this.session = (DownloadJob) suiteFactoryRef.invoke();
        this.handler = (ResourceHolder) keyCtorRef.invoke(Boolean.valueOf(startKey));
        this.stage = (SecretKeySession) certCtorRef.invoke(Boolean.valueOf(startKey));
    }

    /**
     * Kind 0. A non-null stage means a fetch has already started or finished, so a second call
     * returns early and keeps the first onComplete, until reset clears stage. It issues GET
     * identification/childs/cert-request-data through RunSession, and the parsed answer goes to
     * SyncStepAction(this, 1).
     */
    public void startChildCertFetch(Function0 onComplete) {
        SyncState currentState = (SyncState) this.stage;
        if (currentState != null) {
            return;
        }
        listener = onComplete;
        DiagnosticReporter log = this.logger;
        log.logInfo("Регистрация: получения данных запросов на выпуск дочерних сертификатов КЭП");
        RunSession run = (RunSession) this.session;
        SyncStepAction certDataCallback = new SyncStepAction(this, 1);
        Ref.ObjectRef requestRef = new Ref.ObjectRef();
        RequestControllerImpl api = run.providerHandle.requestController();
        RequestHandler resultHandler = new RequestHandler(run, requestRef, certDataCallback, 20);
        IdentificationRequestsImpl identificationApi = api.identificationRequests;
        ServiceRequest request = new ServiceRequest("GET", "identification/childs/cert-request-data", null);
        ResponseParser parser = new ResponseParser(2);
        RequestCallback onSuccess = new RequestCallback(resultHandler, 11, parser);
        AutoCloseable activeRequest = identificationApi.dispatcher.execute(request, onSuccess);
        requestRef.element = activeRequest;
        run.activeResource = activeRequest;
        // Set only after dispatch. The early-return guard above depends on this value.
        this.stage = SyncState.INFO_FETCHING;
    }

    /**
     * Ends a kind 4 key exchange. The listener, pending and requestData are cleared before the
     * jobs are cancelled and before result goes to the callback captured first. The callback
     * therefore finds the instance idle, and a requestSecretKeys made from it is not refused.
     */
    public void cancelAll(boolean result) {
        Function1 pendingCallback = (Function1) this.pending;
        this.listener = null;
        this.pending = null;
        this.requestData = null;
        ((DownloadJob) this.session).cancel();
        ((SecretKeySession) this.stage).cancel();
        ((ResourceHolder) this.handler).cancel();
        if (pendingCallback != null)
            pendingCallback.invoke(result);
    }

    /**
     * Kind 0. Setting stage to null lets startChildCertFetch run again. Both queues are emptied,
     * and all three jobs are cancelled rather than closed as in close.
     */
    public void reset() {
        this.stage = null;
        this.listener = null;
        LinkedHashMap pending = (LinkedHashMap) this.pending;
        pending.clear();
        LinkedHashMap requests = (LinkedHashMap) this.requestData;
        requests.clear();
        ((JobHolder) this.task).cancel();
        ((RunSession) this.session).cancel();
        ((RunSessionAlt) this.handler).cancel();
    }

    /**
     * Kind 1: the server's answer to the accepted agreements (result is the request's Result). On
     * success the action waiting in requestData runs, as when the agreements were accepted before.
     * On failure acceptance is taken back and the agreements are loaded and shown again, so the user
     * can accept once more.
     */
    public void onAgreementSent(Object result) {
        app.request3.LifecycleForwarder forwarder = (app.request3.LifecycleForwarder) this.handler;
        if (result instanceof app.data.Success) {
            this.logger.logInfo("Регистрация: информация о принятии соглашений отправлена на сервер");
            request.Action next = (request.Action) this.requestData;
            // Both fields are cleared before next runs, so the stored action is used only once.
            this.pending = null;
            this.requestData = null;
            if (next != null) {
                next.invoke();
            }
        } else {
            forwarder.lifecycleManager.setAgreementAccepted(false);
            ((DocumentFetcher) this.session).begin(new app.dispatch.CallbackDispatcher(14, this));
            this.pending = ViewStage.LOADING;
            StepHandler agreementListener = (StepHandler) this.listener;
            if (agreementListener != null) {
                agreementListener.h(auth.state2.Initializing.INSTANCE);
            }
        }
    }

    /**
     * Kind 2 uses the CertificateState and Pending types; every other kind takes the
     * default branch with RequestStage and RegistrationState. pending becomes the new state, and
     * listener, if set, is told the initial status.
     */
    public void notifyInfoRequested() {
        switch (kind) {
            case 2: {
                this.logger.logInfo("Регистрация: получения данных запроса на выпуск TLS-сертификата");
                CertRequestDataTask dataTask = (CertRequestDataTask) this.stage;
                dataTask.requestCertificateData(new CertificateCallback(this, 0));
                this.pending = CertificateState.REQUEST_INFO;
                StepHandler certRequestTask = (StepHandler) this.listener;
                if (certRequestTask != null) {
                    certRequestTask.h(Pending.INSTANCE);
                }
                break;
            }
            default: {
                this.logger.logInfo("RegistrationRecovery: получения данных запроса на выпуск TLS-сертификата");
                CertRequestDataTask dataTask = (CertRequestDataTask) this.stage;
                dataTask.requestCertificateData(new app.registration.callback.ResponseHandler(this, 0));
                this.pending = RequestStage.REQUEST_INFO;
                EventHandler viewTranslator = (EventHandler) this.listener;
                if (viewTranslator != null) {
                    viewTranslator.invoke(RecoveryRequesting.INSTANCE);
                }
                break;
            }
        }
    }

    /**
     * Kind 0. Removes the first queued id and launches generation of its request on JobHolder,
     * with WorkflowDatabaseTask(this, id, 0) as callback. An empty queue, or an id mapped to null,
     * moves on to sendPendingRequests. For pending {3→a, 7→b}, the first call launches 3 and
     * leaves {7→b}, the next launches 7, and the third sends.
     */
    public void sendNextRequest() {
        LinkedHashMap pending = (LinkedHashMap) this.pending;
        Integer id = (Integer) CollectionsKt.firstOrNull(pending.keySet());
        if (id == null) {
            sendPendingRequests();
            return;
        }
        int value = id;
        CertificateRequestInfo certificateRequestInfo = (CertificateRequestInfo) pending.remove(id);
        if (certificateRequestInfo == null) {
            sendPendingRequests();
            return;
        }
        DiagnosticReporter log = this.logger;
        log.logInfo("Регистрация: генерация очередного запроса на выпуск дочернего сертификата КЭП");
        JobHolder jobHolder = (JobHolder) this.task;
        jobHolder.launch(certificateRequestInfo, new WorkflowDatabaseTask(this, value, 0));
    }

    /**
     * Kind 4. A non-null listener means an exchange is already running, so the new caller gets
     * false at once and the running exchange keeps its callback. Otherwise onResult is kept in
     * pending until cancelAll reports to it. Without a TLS certificate the error is reported and
     * cancelAll(false) hands false to onResult.
     */
    public void requestSecretKeys(String mobileAction, Function1 onResult) {
        UploadPhase currentPhase = (UploadPhase) this.listener;
        if (currentPhase != null) {
            onResult.invoke(Boolean.FALSE);
            return;
        }
        this.pending = onResult;
        this.requestData = mobileAction;
        DiagnosticReporter log = this.logger;
        log.logInfo("Перешифровка секретных ключей: получение с сервера секретных ключей для перешифровки");
        Certificate2 tlsCert = ((CredentialStorage) this.task).getTlsCertificate();
        UploadPhase phase = UploadPhase.FETCH;
        if (tlsCert == null) {
            log.logInfo("Перешифровка секретных ключей: tls-сертификат не найден");
            log.reportError(ErrorType.TLS_CERTIFICATE_NOT_FOUND);
            this.listener = phase;
            cancelAll(false);
        } else {
            DownloadJob fetchJob = (DownloadJob) this.session;
            boolean started = fetchJob.active;
            // RegistrationCallback(this, 23, tlsCert) receives the fetched secret keys.
            RegistrationCallback completer = new RegistrationCallback(this, 23, tlsCert);
            // Job fields are set before requestSecretKey. The request is issued here only when the
            // app is in the foreground.
            fetchJob.active = true;
            fetchJob.processActivity.setCertificate(tlsCert);
            fetchJob.listener = completer;
            fetchJob.started = false;
            if (fetchJob.inForeground) {
                fetchJob.requestSecretKey();
            }
            this.listener = phase;
        }
    }

    /**
     * Kind 0. When no request was generated, stage becomes COMPLETE and onComplete runs without
     * any network call. Otherwise all generated requests go in one PUT to
     * identification/childs/pkcs10, and SyncStepAction(this, 0) receives the answer.
     */
    public void sendPendingRequests() {
        LinkedHashMap requests = (LinkedHashMap) this.requestData;
        if (requests.isEmpty()) {
            this.stage = SyncState.COMPLETE;
            Function0 onComplete = (Function0) this.listener;
            if (onComplete != null)
                onComplete.invoke();
            return;
        }
        DiagnosticReporter log = this.logger;
        log.logInfo("Регистрация: отправка запросов на выпуск дочерних сертификатов КЭП");
        RunSessionAlt sender = (RunSessionAlt) this.handler;
        SyncStepAction sentCallback = new SyncStepAction(this, 0);
        Ref.ObjectRef requestRef = new Ref.ObjectRef();
        RequestControllerImpl api = sender.providerHandle.requestController();
        RequestHandler resultHandler = new RequestHandler(sender, requestRef, sentCallback, 21);
        IdentificationRequestsImpl identificationApi = api.identificationRequests;
        // One map per request in insertion order, so {3→addr} gives [{id=3, key_pair_id, pkcs10,
        // secret_key}], with the last three taken from addr.
        ArrayList list = new ArrayList<>(requests.size());
        Iterator iterator = requests.entrySet().iterator();
        while (iterator.hasNext()) {
            Pair[] fields = new Pair[4];
            Map.Entry entry = (Map.Entry) iterator.next();
            Object key = entry.getKey();
            fields[0] = new Pair("id", key);
            String keyPairId = ((Address) entry.getValue()).keyPairId;
            fields[1] = new Pair("key_pair_id", keyPairId);
            byte[] pkcs10 = ((Address) entry.getValue()).pkcs10;
            fields[2] = new Pair("pkcs10", pkcs10);
            byte[] secretKey = ((Address) entry.getValue()).secretKey;
            fields[3] = new Pair("secret_key", secretKey);
            list.add(MapsKt.mapOf(fields));
        }
        ServiceRequest request = new ServiceRequest("PUT", "identification/childs/pkcs10", list);
        ResponseHandler callback = new ResponseHandler(6, resultHandler);
        AutoCloseable activeRequest = identificationApi.dispatcher.execute(request, callback);
        requestRef.element = activeRequest;
        sender.activeResource = activeRequest;
        this.stage = SyncState.REQUESTS_SENDING;
    }

    /**
     * Second kind 4 step: uploads oldSecretKeys with the TLS certificate through SecretKeySession,
     * with ActionTask(21, this) receiving the result. Unlike requestSecretKeys it does not check
     * listener first. A missing certificate ends the exchange through cancelAll(false).
     */
    public void sendEncryptedSecretKeys(List oldSecretKeys) {
        DiagnosticReporter log = this.logger;
        log.logInfo("Перешифровка секретных ключей: отправка перешифрованных секретных ключей на сервер");
        Certificate2 tlsCert = ((CredentialStorage) this.task).getTlsCertificate();
        if (tlsCert == null) {
            log.logInfo("Перешифровка секретных ключей: tls-сертификат не найден");
            log.reportError(ErrorType.TLS_CERTIFICATE_NOT_FOUND);
            cancelAll(false);
        } else {
            SecretKeySession uploadJob = (SecretKeySession) this.stage;
            boolean started = uploadJob.running;
            ActionTask completer = new ActionTask(21, this);
            // Upload fields are set before submitSecretKeyRequest, which is called here only when
            // the app is in the foreground.
            uploadJob.running = true;
            uploadJob.providerHandle.setCertificate(tlsCert);
            uploadJob.secretKeys = oldSecretKeys;
            uploadJob.pendingResult = completer;
            uploadJob.active = false;
            if (uploadJob.inForeground) {
                uploadJob.submitSecretKeyRequest();
            }
            this.listener = UploadPhase.SEND;
        }
    }

    /**
     * The outcome is stored before the listener runs, so it is already in requestData when the
     * listener is called.
     */
    public void notifyResult(Outcome outcome) {
        this.requestData = outcome;
        Function1 mode = (Function1) this.listener;
        if (mode != null)
            mode.invoke(outcome);
    }

    @Override
    public final void close() throws Exception {
        // Releases this kind's collaborators. Kinds 2 and 3 share a layout and release the same
        // way, and kind 5 falls to default and cancels all four of its tasks.
        switch (kind) {
            case 0:
                ((JobHolder) this.task).cancel();
                ((RunSession) this.session).close();
                ((RunSessionAlt) this.handler).close();
                break;
            case 1:
                ((DownloadHandle) this.task).close();
                ((DocumentFetcher) this.session).close();
                break;
            case 2:
                ((CryptoJob) this.session).cancel();
                ((Pkcs10RequestTask) this.handler).close();
                ((CertRequestDataTask) this.stage).close();
                break;
            case 3:
                ((CryptoJob) this.session).cancel();
                ((Pkcs10RequestTask) this.handler).close();
                ((CertRequestDataTask) this.stage).close();
                break;
            case 4:
                ((DownloadJob) this.session).close();
                ((ResourceHolder) this.handler).cancel();
                ((SecretKeySession) this.stage).close();
                break;
            default:
                ((DocumentRequestTask) this.task).cancel();
                ((DocumentUploadTask) this.session).cancel();
                ((DocumentFlowTask) this.handler).cancel();
                ((WorkflowIdentificationTask) this.stage).cancel();
                break;
        }
    }
}
