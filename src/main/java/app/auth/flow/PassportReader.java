/*
 * Seven unrelated jobs share one object, and the constructor that is called sets kind and decides
 * which one it does. The jobs are passport chip reading over NFC, phone registration and Esia link
 * fetching, TLS certificate receiving, workflow-state handling, certificate issuing, token
 * creation with a generated password, and DRM and password-recovery components. The Object fields
 * are shared slots whose type and meaning change with kind, and each method casts them to the
 * types its own constructor stored, so a method only works on an instance of its matching kind.
 * For the reader kind, the calls run in order: connect, then readMrz and sendCommand, with abort
 * closing the chip, its resources and any pending completion with a Failure. close switches on
 * kind and cancels or closes the components that constructor acquired.
 */
package app.auth.flow;

import apdu.BacKeys;
import app.anim.ConstraintUtils;
import app.auth5.ActionHandler;
import app.auth5.EsiaStep;
import app.auth5.EsiaCallback;
import app.auth5.EventForwarder;
import app.auth8.SimpleSession;
import app.cache2.ResourceGuardA;
import app.cache2.ResourceGuardB;
import app.callback.NoWhenBranchException;
import app.callbacks2.ReflectiveFactory0;
import app.callbacks2.ComponentProvider;
import app.callbacks2.IntComponentFactory;
import app.callbacks2.ReflectiveFactory1;
import app.callbacks2.ThunkFactoryC;
import app.callbacks2.ReflectiveFactory2;
import app.callbacks3.AccountRequestsImpl;
import app.callbacks3.RequestCallback;
import app.callbacks3.ResponseParser;
import app.callbacks3.WorkflowCertificateRequestsImpl;
import app.cert.DispatchTask;
import app.certificate3.CertificateSession;
import app.chain.CertificateRequestProcess;
import app.chain.ChainLoader;
import app.chain.ContinuationDispatcher;
import app.chain.FullWorkflowRunner;
import app.common.util.AppUtils;
import app.common.util.ByteArrays;
import app.common.util.CollectionUtils;
import kotlin.jvm.internal.Intrinsics;
import app.coroutine.ResultHolder;
import app.crypto.task.PasswordCryptoTask;
import app.crypto4.ResponseHandler;
import app.data.ManagedResource;
import app.data.SensorSource;
import app.detect.ConnectionFailure;
import app.detect.Failure;
import app.detect.MrzFailure;
import app.detect.ReaderClosed;
import app.detect.ReaderError;
import app.detect.ReaderState;
import app.drm.ResourceHolder;
import app.drm.StorageResourceReleaser;
import app.drm2.DrmSession;
import app.flow.ResourceWrapper;
import app.flow.ContinuationAction;
import app.identification2.IdentificationFactory;
import app.identification4.ProcessSession;
import app.issuing.IssuingResponseHandler;
import app.issuing.IssuingStatus;
import app.issuing.WorkflowCallback;
import app.auth.AuthCallbacks;
import android.app.CertificateRequestInfo;
import android.app.Certificate2;
import model.Address;
import android.app.OrganizationField;
import android.app.DatedState;
import app.nfc.NfcConnection;
import app.presentation.bridge.ScreenActionHandler;
import app.registration.callback.ProcessStep;
import app.registration.callback.RegistrationCallback;
import app.registration2.EsiaSessionFetching;
import app.registration2.RegistrationState;
import app.document2.ErrorType;
import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;
import app.request3.CredentialStorage;
import app.request3.DiagnosticReporter;
import app.request3.EnvironmentPersister;
import app.request3.IdentificationCertificateUpdater;
import app.request3.LifecycleForwarder;
import app.room.ResponseMapper;
import app.session10.JobHolder;
import app.session9.ManagedMediaSession;
import app.session9.ManagedResourceSession;
import app.ui.sheet.FunctionDispatcher;
import app.util5.AppUtilsKt;
import app.util5.ColumnViewUtils;
import app.util5.DataUtils2;
import app.util5.MapValueExtractorsKt;
import app.util5.ParcelAndBundleUtils;
import auth.action.ResultKind;
import auth.recovery.PasswordRecoveryJob;
import auth.state3.TlsCertificateFailure;
import auth.state3.TlsCertificateReceive;
import authstate.ProfileView;
import authstate.RequestSending;
import loading.EventHandler;
import loading.FetchSession;
import loading.PanelState;
import loading.ProgressState;
import loading.ResultHandler;
import Ia.f_2;
import registration.WorkflowDatabaseTask;
import request.Callback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PassportReader implements AutoCloseable {

    // Selects which role this instance plays; the constructor used decides it.
    public final int kind;

    /**
     * logger is a DiagnosticReporter in kinds 0, 1, 2, 3 and 5 and a FullWorkflowRunner in kind 4.
     * In the reader kind, close and abort treat it as the reader state whose non-null value means
     * a read is in progress.
     */
    public Object logger;
    /**
     * channel and worker are final because every constructor assigns each of them exactly once;
     * the remaining slots may be null and are reassigned or cleared by the flow methods.
     */
    public final Object channel;
    public final Object worker;
    /**
     * pending, dispatcher, handler and status are cleared by abort in the reader kind. In the
     * registration kind, dispatcher also records the current EsiaStep.
     */
    public Object pending;
    public Object dispatcher;
    public Object handler;
    public Object state;
    public Object status;
    public Object log;

/**
 * Kind 2 uses receiveCertificate, which reads channel as the credential storage, dispatcher as the
 * certificate updater and handler as the ProcessSession it arms. state and log are not set here;
 * they are the step and completion listeners, and receiveCertificate skips each one while it is
 * null.
 */
public PassportReader(
        ReflectiveFactory2 sessionThunk,
        ReflectiveFactory1 storageThunk,
        ReflectiveFactory1 certificateTaskThunk,
        ReflectiveFactory1 updaterThunk,
        ReflectiveFactory2 processThunk,
        ReflectiveFactory2 reporterThunk) {
    this.kind = 2;
    this.worker = (CertificateSession) sessionThunk.invoke();
    this.channel = (CredentialStorage) storageThunk.invoke();
    this.pending = (drm.certificate.CertificateSession) certificateTaskThunk.invoke();
    this.dispatcher = (IdentificationCertificateUpdater) updaterThunk.invoke();
    this.handler = (ProcessSession) processThunk.invoke();
    this.logger = (DiagnosticReporter) reporterThunk.invoke();
    }

/**
 * Kind 4 passes the same id to every factory, so the loader, runner, request process, wrapper and
 * fetch session all refer to one workflow. channel holds the action handler that restarts the
 * loader after each state change, and it may be null.
 */
public PassportReader(int id, ComponentProvider firstProvider, ComponentProvider secondProvider, IdentificationFactory loaderFactory, IntComponentFactory runnerFactory, IntComponentFactory processFactory, ScreenActionHandler actionHandler) {
    this.kind = 4;
    this.channel = actionHandler;
    this.worker = (ChainLoader) loaderFactory.create(id);
    this.logger = (FullWorkflowRunner) runnerFactory.create(id);
    this.pending = (CertificateRequestProcess) processFactory.create(id);
    this.dispatcher = new ResourceWrapper(id, runnerFactory);
    this.handler = new FetchSession(id, firstProvider, secondProvider, loaderFactory, runnerFactory);
    // state starts as SECOND, the same value showInfo reports. The three EventHandlers that
    // follow, tagged 0, 1 and 2, send callbacks from the wrapper, the fetch session and the runner
    // back into this instance.
    this.state = ResultKind.SECOND;
    ((ResourceWrapper) this.dispatcher).holder = new EventHandler(this, 0);
    ((FetchSession) this.handler).listener = new EventHandler(this, 1);
    ((FullWorkflowRunner) this.logger).attach(new EventHandler(this, 2));
    }

/**
 * status holds CertificateRequestInfo still waiting for key generation, and log holds finished
 * Address entries (the generated requests), both keyed by integer id. LinkedHashMap keeps the insertion order
 * that sendIssuingRequests relies on when it picks the next entry and builds the request list.
 */
public PassportReader(int id, ComponentProvider jobProvider, ComponentProvider reporterProvider, IntComponentFactory holderFactory, IntComponentFactory releaserFactory) {
    this.kind = 5;
    // The JobHolder runs key generation in sendIssuingRequests, the ResourceHolder carries the
    // request manager and job id for fetchIssuingInfo, and the releaser does the same for the
    // final PUT.
    this.channel = (JobHolder) jobProvider.get();
    this.logger = (DiagnosticReporter) reporterProvider.get();
    this.worker = (ResourceHolder) holderFactory.create(id);
    this.pending = (StorageResourceReleaser) releaserFactory.create(id);
    // Both maps start empty, so a sendIssuingRequests call made before anything is added sends a
    // PUT with an empty list.
    this.status = new LinkedHashMap();
    this.log = new LinkedHashMap();
    }

public PassportReader(
        FunctionDispatcher sessionDispatcher,
        ComponentProvider resourceSessionProvider,
        FunctionDispatcher mediaSessionDispatcher,
        FunctionDispatcher reporterDispatcher) {
    // Kind 3 needs state to hold the phone number before registerByPhone runs and takes log as its
    // EventForwarder; neither is set here. The ManagedResourceSession in worker is used only by
    // close in this class.
    this.kind = 3;
    this.channel = (SimpleSession) sessionDispatcher.invoke();
    this.worker = (ManagedResourceSession) resourceSessionProvider.get();
    this.pending = (ManagedMediaSession) mediaSessionDispatcher.invoke();
    this.logger = (DiagnosticReporter) reporterDispatcher.invoke();
    }

public PassportReader(
        ThunkFactoryC storageFactory,
        ThunkFactoryC drmFactory,
        ThunkFactoryC reporterFactory,
        ThunkFactoryC persisterFactory,
        ThunkFactoryC recoveryFactory) {
    // close releases only worker and dispatcher for this kind; channel, logger and pending are not
    // closed by it.
    this.kind = 0;
    this.channel = (CredentialStorage) storageFactory.invoke();
    this.worker = (DrmSession) drmFactory.invoke();
    this.logger = (DiagnosticReporter) reporterFactory.invoke();
    this.pending = (EnvironmentPersister) persisterFactory.invoke();
    this.dispatcher = (PasswordRecoveryJob) recoveryFactory.invoke();
    }

public PassportReader(
        ReflectiveFactory0 cryptoThunk,
        ReflectiveFactory0 guardBThunk,
        ReflectiveFactory0 guardAThunk,
        ReflectiveFactory1 reporterThunk,
        ReflectiveFactory1 forwarderThunk) {
    // onGeneratedTokenCreated reads logger and handler for this kind, and close cancels the crypto
    // task and both guards.
    this.kind = 1;
    this.channel = (PasswordCryptoTask) cryptoThunk.invoke();
    this.worker = (ResourceGuardB) guardBThunk.invoke();
    this.pending = (ResourceGuardA) guardAThunk.invoke();
    this.logger = (DiagnosticReporter) reporterThunk.invoke();
    this.dispatcher = (LifecycleForwarder) forwarderThunk.invoke();
    }

public PassportReader(SensorSource workQueue, ContinuationAction serialQueueCtor) {
    // The reading methods cast log to Callback and send every progress and error message through
    // it, so it has to be set before connect, readMrz or sendCommand is called.
    this.kind = 6;
    this.channel = workQueue;
    this.worker = (SensorSource) serialQueueCtor.invoke();
    this.log = new AuthCallbacks(18);
    }

/**
 * BAC authentication with the MRZ-derived key material comes first, and DG1 is read with the
 * session keys it yields. Any exception in either step is logged and rethrown in mapped form, and
 * the MRZ text is then extracted from the DG1 bytes.
 */
public String readMrz(NfcConnection reader, byte[] mrzHash) {
    byte[] dg1;
    try {
        ((Callback) this.log).invoke("PassportReader: аутентификация");
        // pair.j carries the BacKeys and pair.k the IFD random; readFile needs both to read DG1
        // over the secured channel.
        f_2 pair = passport.PassportReader.authenticate(reader, mrzHash);
        BacKeys keys = (BacKeys) pair.j;
        byte[] rndIfd = (byte[]) pair.k;

        ((Callback) this.log).invoke("PassportReader: чтение DG1");
        dg1 = (byte[]) passport.PassportReader.readFile(reader, keys, rndIfd).j;
    } catch (Throwable ex) {
        ((Callback) this.log).invoke("PassportReader: не удалось получить DG1 (ошибка: " + ex + ")");
        // When the exception has a cause, the cause is described on a separate log line after the
        // exception itself.
        Throwable cause = ex.getCause();
        if (cause != null) {
            ((Callback) this.log).invoke("PassportReader: " + ParcelAndBundleUtils.describeValue(cause));
        }
        // Callers get whatever mapNfcException returns for ex, not ex itself.
        throw MapValueExtractorsKt.mapNfcException(ex);
    }

    // DG1 tag 5F1F is followed by a one-byte length and the MRZ text
    Integer mrzStartIdx = DataUtils2.indexOfBytes(dg1, new byte[]{0x5F, 0x1F}, 0);
    String mrz = null;
    if (mrzStartIdx != null) {
        // startIdx is null when the length byte would fall past the end of dg1.
        Integer startIdx = (mrzStartIdx + 2 < dg1.length) ? mrzStartIdx + 2 : null;
        if (startIdx != null) {
            int s = startIdx;
            int l = dg1[s];
            // The text has to end inside dg1; if it does not, mrz stays null and the method fails
            // below.
            if (s + l < dg1.length) {
                mrz = new String(ByteArrays.copyRange(
                    dg1,
                    AppUtilsKt.reverseRange(s + 1, (s + 1) + l)), StandardCharsets.UTF_8);
            }
        }
    }

    // All three misses end here with MrzFailure: tag not found, no room for the length byte, or
    // text running past the end.
    if (mrz == null) {
        ((Callback) this.log).invoke("PassportReader: не удалось прочитать MRZ");
        throw MrzFailure.INSTANCE;
    }
    return mrz;
}

/**
 * Only a non-null logger, the reader state, lets an abort proceed. It is cleared first, so a
 * second or nested call does nothing.
 */
public void abort(ReaderError reason) {
    if (this.logger != null) {
        ((Callback) this.log).invoke("PassportReader: прерывание соединения (" + reason + ")");
        this.logger = null;
        // The fields are copied to locals and cleared before anything is closed, so callbacks run
        // during cleanup see an already-reset instance.
        ManagedResource resource = (ManagedResource) this.handler;
        AutoCloseable subscription = (AutoCloseable) this.state;
        NfcConnection chip = (NfcConnection) this.status;
        ContinuationDispatcher completion = (ContinuationDispatcher) this.dispatcher;
        this.handler = null;
        this.state = null;
        this.status = null;
        this.dispatcher = null;
        this.pending = null;
        // Each close has its own try block, so an error closing the chip does not stop the
        // resource or subscription from being closed; the errors are discarded.
        if (chip != null) {
            try {
                chip.close();
            } catch (Throwable ignored) {
            }
        }
        if (resource != null) {
            try {
                ConstraintUtils.closeResource(resource);
            } catch (Throwable ignored) {
            }
        }
        if (subscription != null) {
            try {
                ConstraintUtils.closeResource(subscription);
            } catch (Throwable ignored) {
            }
        }
        // The completion hears the Failure only after every resource is closed.
        if (completion != null) {
            completion.invoke(new Failure(reason));
        }
    }
}

/**
 * The request goes out as a POST to consumers. Its body holds phone and, when organisation data is
 * given, an org_data map. Every field listed in ADDRESS_FIELDS is nested under org_data.address,
 * and every other field sits directly in org_data. Each field is keyed by getFieldKey.
 */
public void registerByPhone(Map<OrganizationField, String> orgDataParams) {
    ((DiagnosticReporter) this.logger).logInfo("Авторизация: регистрация клиента по телефонному номеру");
    String phoneNumber = (String) this.state;
    // state must already hold the phone number; a null value throws here, before any request is
    // built.
    Intrinsics.checkNotNull(phoneNumber);
    SimpleSession sessionRepo = (SimpleSession) this.channel;
    // The error callback and the ContinuationDispatcher, kind 27, both keep the phone number and
    // session, and the ResponseHandler below routes the response to that dispatcher.
    RegistrationCallback errCallback = new RegistrationCallback(this, 8, phoneNumber);
    ResultHolder task = new ResultHolder();
    RequestControllerImpl requestManager = sessionRepo.provider.requestController();
    ContinuationDispatcher accountCallback = new ContinuationDispatcher(sessionRepo, task, errCallback, 27);
    AccountRequestsImpl accountRequests = requestManager.accountRequests;
    // params has to be a mutable map because org_data is put into it later.
    Map params = AppUtils.linkedMapOfPairs(new f_2[]{new f_2("phone", phoneNumber)});
    // A null map sends only phone. A non-null empty map still adds an empty org_data, and it has
    // no address key because that key is added only when at least one address field exists.
    if (orgDataParams != null) {
        Map orgData = new LinkedHashMap();
        Map orgDataAddress = new LinkedHashMap();
        Iterator it = orgDataParams.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            OrganizationField kind = (OrganizationField) entry.getKey();
            String value = (String) entry.getValue();
            boolean fromAddress = OrganizationField.ADDRESS_FIELDS.contains(kind);

            if (fromAddress) {
                orgDataAddress.put(ColumnViewUtils.getFieldKey(kind), value);
            } else {
                orgData.put(ColumnViewUtils.getFieldKey(kind), value);
            }
        }

        if (!orgDataAddress.isEmpty()) {
            orgData.put("address", orgDataAddress);
        }

        params.put("org_data", orgData);
    }

    ServiceRequest request = new ServiceRequest("POST", "consumers", params);
    ResponseHandler callback = new ResponseHandler(6, accountCallback);
    // The returned handle goes into task.value, which the dispatcher can reach, and into
    // sessionRepo.resource. A null handle throws before the step changes.
    AutoCloseable search = accountRequests.dispatcher.execute(request, callback);

    task.value = search;
    if (search == null) {
        Intrinsics.throwUninitializedPropertyAccessException("task");
        throw null;
    }
    sessionRepo.resource = search;
    // In kind 3, dispatcher holds the current EsiaStep. It changes only after the request has
    // started, and then the forwarder is told.
    this.dispatcher = EsiaStep.CREATE_ACCOUNT;
    EventForwarder forwarder = (EventForwarder) this.log;
    if (forwarder != null)
        forwarder.invoke(RegistrationState.instance);
}

/**
 * Sends one APDU and returns the raw response. A failure is logged with a description of the
 * exception itself and rethrown in the form mapNfcException gives.
 */
public byte[] sendCommand(NfcConnection reader, byte[] cmd) {
    try {
        ((Callback) this.log).invoke("PassportReader: передача команды");
        return reader.transceive2(cmd);
    } catch (Throwable ex) {
        ((Callback) this.log).invoke("PassportReader: не удалось выполнить команду (ошибка: " + ex + ")");
        ((Callback) this.log).invoke("PassportReader: " + ParcelAndBundleUtils.describeValue(ex));
        throw MapValueExtractorsKt.mapNfcException(ex);
    }
}

public void connect(NfcConnection reader) {
    ((Callback) this.log).invoke("PassportReader: соединение с тегом (connect)");
    try {
        // connect is called only while the tag is not already connected, so calling this method a
        // second time does not reconnect.
        if (!reader.isConnected()) {
            reader.connect();
        }
    } catch (Throwable ex) {
        ((Callback) this.log).invoke("PassportReader: не удалось выполнить соединение с тегом (ошибка: " + ex + ")");
        ((Callback) this.log).invoke("PassportReader: " + ParcelAndBundleUtils.describeValue(ex));
        // Any exception from the connect attempt becomes ConnectionFailure, and the original is
        // kept only in the log.
        throw ConnectionFailure.INSTANCE;
    }

    // The state is checked again after the attempt, so a connect that returns without error but
    // leaves the tag disconnected also ends in ConnectionFailure. The timeout is set only on
    // success.
    if (!reader.isConnected()) {
        ((Callback) this.log).invoke("PassportReader: не удалось выполнить соединение с тегом");
        throw ConnectionFailure.INSTANCE;
    } else {
        reader.setTimeout();
    }
}

/**
 * Requests the Esia authorisation link with a GET to consumers/identification-esia and no body.
 * The answer passes through ResponseMapper 13 and a RequestCallback, while errors go to an
 * EsiaCallback of kind 1.
 */
public void fetchEsiaLink() {
    ((DiagnosticReporter)this.logger).logInfo("Авторизация: получение ссылки для выполнения авторизации в ЕСИА");
    ManagedMediaSession edoSessionRepo = (ManagedMediaSession)this.pending;

    EsiaCallback errCallback = new EsiaCallback(this, 1);
    ResultHolder task = new ResultHolder();
    RequestControllerImpl requestManager = edoSessionRepo.provider.requestController();
    // The link's answer goes to the media session's run manager (EdoStepFunction kind 19).
    app.edo.flow.EdoStepFunction accountCallback = new app.edo.flow.EdoStepFunction(edoSessionRepo, task, errCallback, 19);
    AccountRequestsImpl accountRequests = requestManager.accountRequests;
    ServiceRequest request = new ServiceRequest("GET", "consumers/identification-esia", null);
    ResponseMapper responseMapper = new ResponseMapper(13);
    RequestCallback requestWrapper = new RequestCallback(accountCallback, 0, responseMapper);
    // As in registerByPhone, the handle is stored in task and in the session's resource before the
    // step becomes ESIA_SESSION_FETCHING and the forwarder is told.
    AutoCloseable search = accountRequests.dispatcher.execute(request, requestWrapper);

    task.value = search;
    if (search == null) {
        Intrinsics.throwUninitializedPropertyAccessException("task");
        throw null;
    }
    edoSessionRepo.resource = search;
    this.dispatcher = EsiaStep.ESIA_SESSION_FETCHING;
    EventForwarder forwarder = (EventForwarder) this.log;
    if (forwarder != null)
        forwarder.invoke(EsiaSessionFetching.INSTANCE);
}

/**
 * There are three outcomes. With a receive key, the step becomes RECEIVE and the session is armed
 * with a receive task. Without a key but with a stored certificate, the updater gets the
 * certificate and the step becomes COMPLETE. With neither, the step becomes ERROR,
 * TlsCertificateFailure is reported and TLS_CERTIFICATE_MISSING goes to the error handling.
 */
public void receiveCertificate() {
    CredentialStorage storage = (CredentialStorage) this.channel;
    // A non-null receive label takes precedence, and the stored certificate is looked at only when
    // there is no label.
    String receiveKey = storage.getIssuedTlsCertificateLabel();
    if (receiveKey == null) {
        Certificate2 certificate = storage.getTlsCertificate();
        if (certificate == null) {
            this.status = ProcessStep.ERROR;
            Callback stepListener = (Callback) this.state;
            if (stepListener != null) {
                stepListener.invoke(TlsCertificateFailure.INSTANCE);
            }
            ((DiagnosticReporter) this.logger).reportError(ErrorType.TLS_CERTIFICATE_MISSING);
            return;
        }
        ((IdentificationCertificateUpdater) this.dispatcher).setIdentificationCertificate(certificate);
        this.status = ProcessStep.COMPLETE;
        Callback completionListener = (Callback) this.log;
        if (completionListener != null) {
            completionListener.invoke(Boolean.TRUE);
            return;
        }
    } else {
        ProcessSession session = (ProcessSession) this.handler;
        boolean wasArmed = session.started;
        // The receive task carries the label, so the result of the later request is tied to it.
        ContinuationTask receiveTask = new ContinuationTask(this, receiveKey, 29);
        // started, callback and waiting are all set before the request. It goes out only while
        // the process is active.
        session.started = true;
        session.callback = receiveTask;
        session.waiting = false;
        if (session.processActive) {
            session.startProcess();
        }
        this.status = ProcessStep.RECEIVE;
        Callback stepListener = (Callback) this.state;
        if (stepListener != null) {
            stepListener.invoke(TlsCertificateReceive.instance);
        }
    }
}

/**
 * Kind 4: a terminal state reached with no action handler ends the flow as the other final stages
 * of onWorkflowStateChanged do (state becomes ResultKind.THIRD and the status handler hears it).
 */
public void startReading() {
    // The assignment expression stores THIRD in state and hands the same value to the status
    // handler, so the two always agree.
    ResultKind result = (ResultKind) (this.state = ResultKind.THIRD);
    ScreenActionHandler statusHandler = (ScreenActionHandler) this.status;
    if (statusHandler != null) {
        statusHandler.invoke(result);
    }
}

/** The name under which the loading EventHandler hands over each new workflow state. */
public void updateState(DatedState workflowState) {
    onWorkflowStateChanged(workflowState);
}

public void onWorkflowStateChanged(DatedState workflowState) {
    // A state equal to the current one is ignored. areEqual also treats two nulls as equal, so a
    // repeated null is skipped too.
    if (!Intrinsics.areEqual((DatedState) this.log, workflowState)) {
        this.log = workflowState;
        // Before the new state is handled, all in-flight work is reset: the wrapper's delegate is
        // cleared and its runner cancelled, and the fetch session's fields are cleared and both of
        // its jobs cancelled.
        ResourceWrapper wrapper = (ResourceWrapper) this.dispatcher;
        wrapper.delegate = null;
        FullWorkflowRunner runner = (FullWorkflowRunner) wrapper.handle;
        runner.cancel();
        FetchSession session = (FetchSession) this.handler;
        session.state = null;
        session.subscriber = null;
        session.value = null;
        session.query = null;
        session.chain = null;
        session.handler.cancel();
        session.resource.cancel();
        // The branch depends on the ordinal, that is, the declaration position in the state's
        // enum, so reordering that enum changes which branch a state takes. Ordinals above 21
        // throw NoWhenBranchException.
        int ordinal = workflowState.state.ordinal();
        ChainLoader loader = (ChainLoader) this.worker;
        ScreenActionHandler actionHandler = (ScreenActionHandler) this.channel;
        switch (ordinal) {
            case 0:
                // delegate was set to null above, so this branch runs unless a call in between
                // assigned it again. It attaches ActionHandler 5 to the runner, marks the panel
                // FETCHING and reports FIRST.
                if ((PanelState) wrapper.delegate == null) {
                    boolean running = runner.active;
                    runner.attach(new ActionHandler(5, wrapper)::invoke);
                    wrapper.delegate = PanelState.FETCHING;
                    EventHandler holder = (EventHandler) wrapper.holder;
                    if (holder != null) {
                        holder.invoke(ResultKind.FIRST);
                    }
                }
                // Without an action handler, break leaves the switch and the method ends. With
                // one, the loader is cancelled before it starts again, so only one load runs at a
                // time.
                if (actionHandler == null) {
                    break;
                }
                loader.cancel();
                loader.start(new ActionHandler(6, actionHandler));
                return;
            case 1:
            case 3:
            case 4:
            case 6:
                // Ordinals 1, 3, 4 and 6 show the info panel, and showInfo itself cancels the
                // certificate request process.
                showInfo();
                return;
            case 2:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
                {
                    // All other known ordinals are final stages. state becomes THIRD, the status
                    // handler is told, and the loader restarts the same way as in case 0.
                    ResultKind result = (ResultKind) (this.state = ResultKind.THIRD);
                    ScreenActionHandler statusHandler = (ScreenActionHandler) this.status;
                    if (statusHandler != null) {
                        statusHandler.invoke(result);
                    }
                    if (actionHandler == null) {
                        break;
                    }
                    loader.cancel();
                    loader.start(new ActionHandler(6, actionHandler));
                    return;
                }
            default:
                throw new NoWhenBranchException();
        }
    }
}

/**
 * Kind 1: the token made with a generated password (ResourceGuardA.createToken). On success the
 * password is kept in status and shown for the user to write down (RECEPTION); it opens the token
 * later. On failure the user is back at entering a password.
 */
public final void onGeneratedTokenCreated(Object result) {
    DiagnosticReporter reporter = (DiagnosticReporter) this.logger;
    registration.StepHandler listener = (registration.StepHandler) this.handler;
    // Only an app.data.Success counts as success and its value must be a String; any other result,
    // null included, goes to the failure branch.
    if (result instanceof app.data.Success) {
        String password = (String) ((app.data.Success) result).value;
        reporter.logInfo("Регистрация: токен с автоматически сгенерированным паролем создан");
        // status keeps the generated password for later use, replacing any earlier value.
        this.status = password;
        this.state = registration.TokenState.RECEPTION;
        if (listener != null) {
            listener.h(new auth.state2.CandidateState(new app.document2.PasswordCandidate(password)));
        }
    } else {
        reporter.logInfo("Регистрация: сбой при создании токена с автоматически сгенерированным паролем");
        this.state = registration.TokenState.INPUT_PASSWORD;
        if (listener != null) {
            listener.h(new auth.state2.CandidateState(new app.document2.EmptyPasswordState(null)));
        }
    }
}

@Override
public final void close() {
    // Each case releases exactly the components its own constructor stored.
    switch (this.kind) {
        case 0:
            ((DrmSession) this.worker).cancel();
            ((PasswordRecoveryJob) this.dispatcher).close();
            return;
        case 1:
            ((PasswordCryptoTask) this.channel).cancel();
            ((ResourceGuardB) this.worker).cancel();
            ((ResourceGuardA) this.pending).cancel();
            return;
        case 2:
            ((CertificateSession) this.worker).close();
            ((drm.certificate.CertificateSession) this.pending).cancel();
            ((ProcessSession) this.handler).close();
            return;
        case 3:
            ((SimpleSession) this.channel).close();
            ((ManagedResourceSession) this.worker).close();
            ((ManagedMediaSession) this.pending).close();
            return;
        case 4:
            ((ChainLoader) this.worker).close();
            ((FullWorkflowRunner) this.logger).close();
            ((CertificateRequestProcess) this.pending).close();
            ((ResourceWrapper) this.dispatcher).close();
            ((FetchSession) this.handler).close();
            return;
        case 5:
            ((JobHolder) this.channel).cancel();
            ((ResourceHolder) this.worker).cancel();
            ((StorageResourceReleaser) this.pending).cancel();
            return;
        // The default case covers the reader kind and any other value. It aborts with ReaderClosed
        // only while a reader state is set, so closing an idle reader does nothing.
        default:
            if ((ReaderState) this.logger != null) {
                abort(ReaderClosed.INSTANCE);
            }
            return;
    }
}

public void showInfo() {
    ((CertificateRequestProcess) this.pending).cancel();
    FetchSession session = (FetchSession) this.handler;
    // The panel is set up only while the session has no state. onWorkflowStateChanged clears that
    // state just before calling here, so each qualifying state change sets up INFO again.
    if ((ProgressState) session.state == null) {
        session.subscriber = (ScreenActionHandler) this.channel;
        FullWorkflowRunner runner = session.resource;
        boolean running = runner.active;
        runner.attach(new ResultHandler(session, 0));
        session.state = ProgressState.INFO;
        EventHandler listener = (EventHandler) session.listener;
        if (listener != null) {
            // The listener is the EventHandler tagged 1 from the constructor, so SECOND is
            // reported back into this instance.
            listener.invoke(ResultKind.SECOND);
        }
    }
}

/**
 * Starts a GET for the certificate request data of the holder's workflow id. The handle is stored
 * in holder.resource before the status changes and progress is reported.
 */
public void fetchIssuingInfo() {
    ((DiagnosticReporter) this.logger).logInfo("Сертификат: получение данных на выпуск сертификатов");
    ResourceHolder holder = (ResourceHolder) this.worker;
    // Handler tag 0 marks the response to this fetch, and tag 1 is used by the PUT in
    // sendIssuingRequests.
    IssuingResponseHandler responseHandler = new IssuingResponseHandler(this, 0);
    ResultHolder request = new ResultHolder();
    RequestControllerImpl requestManager = MapValueExtractorsKt.getChannelOf(holder.requestManager).executor.getRequestController();
    ContinuationDispatcher callback = new ContinuationDispatcher(holder, request, responseHandler, 13);
    int workflowId = holder.jobId;
    WorkflowCertificateRequestsImpl workflowRequests = requestManager.workflowCertificateRequests;
    // The path is built from the holder's job id and the two fixed parts, and the answer is parsed
    // by ResponseParser 18 inside a DispatchTask that also carries the id.
    ServiceRequest serviceRequest = new ServiceRequest("GET", ConstraintUtils.concatWithInt(workflowId, "workflow/", "/cert-request-data-list"), null);
    ResponseParser parser = new ResponseParser(18);
    DispatchTask workflowTask = new DispatchTask(callback, parser, workflowId, 5);
    AutoCloseable closeable = workflowRequests.dispatcher.execute(serviceRequest, workflowTask);
    request.value = closeable;
    if (closeable == null) {
        Intrinsics.throwUninitializedPropertyAccessException("request");
        throw null;
    }
    holder.resource = closeable;
    this.state = IssuingStatus.FETCH_ISSUING_INFO;
    WorkflowCallback progress = (WorkflowCallback) this.handler;
    if (progress != null) {
        progress.invoke(ProfileView.INSTANCE);
    }
}

/**
 * Handles one pending CertificateRequestInfo per call: it removes the first entry by id, starts key
 * generation with that id passed to the callback, and returns. All collected requests in log are
 * sent as one PUT only when status is empty or the first entry's value is null.
 */
public void sendIssuingRequests() {
    LinkedHashMap pendingData = (LinkedHashMap) this.status;
    // Keys come out in insertion order, so the first id added is the first handled. For example,
    // with status holding 7 and 9, the first call handles 7, the next handles 9, and the third
    // finds status empty and sends the PUT.
    Number number = (Integer) CollectionUtils.firstOrNull(pendingData.keySet());
    DiagnosticReporter reporter = (DiagnosticReporter) this.logger;
    if (number != null) {
        // The entry is removed before key generation starts, so a repeated call moves on to the
        // next id. A key present with a null value is also removed, but that case falls through to
        // sending.
        CertificateRequestInfo data = (CertificateRequestInfo) pendingData.remove(Integer.valueOf(number.intValue()));
        if (data != null) {
            reporter.logInfo("Сертификат: генерация ключа и запроса на выпуск сертификата");
            JobHolder jobHolder = (JobHolder) this.channel;
            // The callback receives the id, so the generated request can be matched to it.
            jobHolder.launch(data, new RegistrationCallback(this, 21, number));
            return;
        }
    }
    reporter.logInfo("Сертификат: отправка запросов на выпуск сертификатов");
    StorageResourceReleaser releaser = (StorageResourceReleaser) this.pending;
    // log is read but not cleared here, so every Address collected so far goes into this PUT.
    LinkedHashMap requests = (LinkedHashMap) this.log;
    IssuingResponseHandler responseHandler = new IssuingResponseHandler(this, 1);
    ResultHolder request = new ResultHolder();
    RequestControllerImpl requestManager = MapValueExtractorsKt.getChannelOf(releaser.requestManager).executor.getRequestController();
    ContinuationDispatcher callback = new ContinuationDispatcher(releaser, request, responseHandler, 14);
    int workflowId = releaser.jobId;
    WorkflowCertificateRequestsImpl workflowRequests = requestManager.workflowCertificateRequests;
    ArrayList list = new ArrayList<>(requests.size());
    Iterator iterator = requests.entrySet().iterator();
    while (iterator.hasNext()) {
        // Each Address becomes one map with id, key_pair_id, pkcs10 and secret_key. For example,
        // entry 7 gives the map {id: 7, key_pair_id, pkcs10, secret_key} built from that Address.
        f_2[] fields = new f_2[4];
        Map.Entry entry = (Map.Entry) iterator.next();
        int id = ((Number) entry.getKey()).intValue();
        Address value = (Address) entry.getValue();
        Integer boxedId = id;
        fields[0] = new f_2("id", boxedId);
        String keyPairId = value.keyPairId;
        fields[1] = new f_2("key_pair_id", keyPairId);
        fields[2] = new f_2("pkcs10", value.pkcs10);
        fields[3] = new f_2("secret_key", value.secretKey);
        list.add(AppUtils.mapOfPairs(fields));
    }
    ServiceRequest serviceRequest = new ServiceRequest("PUT", ConstraintUtils.concatWithInt(workflowId, "workflow/", "/pkcs10-list"), list);
    // The response goes through a WorkflowDatabaseTask with tag 6 that carries the workflow id,
    // and from there to the IssuingResponseHandler tagged 1.
    WorkflowDatabaseTask responseCallback = new WorkflowDatabaseTask(callback, workflowId, 6);
    AutoCloseable closeable = workflowRequests.dispatcher.execute(serviceRequest, responseCallback);
    request.value = closeable;
    if (closeable == null) {
        Intrinsics.throwUninitializedPropertyAccessException("request");
        throw null;
    }
    // The handle is stored on the releaser before the status becomes SEND_ISSUING_REQUESTS and
    // progress reports RequestSending.
    releaser.resource = closeable;
    this.state = IssuingStatus.SEND_ISSUING_REQUESTS;
    WorkflowCallback progress = (WorkflowCallback) this.handler;
    if (progress != null) {
        progress.invoke(RequestSending.INSTANCE);
    }
}
}
