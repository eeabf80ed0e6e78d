/*
 * Runs one of three asynchronous flows over a shared set of clients: obtaining an identification
 * certificate and an EDO authorization token, letting a client choose and complete an
 * authentication method, or decrypting workflow documents and uploading the results. Each step
 * starts a request and hands a handler object (AuthResultHandler, DecryptionStepHandler,
 * DispatchTask, DocumentsCallback, CallbackHandler) that holds this controller, so control moves
 * between steps through callbacks rather than a loop. Progress is recorded as an AuthState, a
 * DocumentsWorkflowState or a FlowStage and reported through optional Function1 callbacks. In the
 * authentication flow requestAuthMethods, publishItems and handleAuthResponse move the state from
 * fetching methods to waiting and then to authenticating. In the decryption flow the certificate
 * checks in downloadFile lead into sendDecryptedFiles, which ends in a single PUT upload. reset
 * and close cancel or release the clients for the current mode.
 */
package registration;

import auth.state4.AuthCallback;
import auth.state4.ProgressCallback;
import auth.state4.TokenCallback;
import app.document2.Agent;
import app.document2.AuthWayConstant;
import app.document2.Authentication;
import app.document2.AuthenticationKind;
import app.document2.Auto;
import app.document2.Client;
import app.document2.Ebs;
import app.document2.EbsAuthenticationForPurpose;
import app.document2.EbsAuthenticationForWorkflow;
import app.document2.EbsConfirmationCode;
import app.document2.EbsExternal;
import app.document2.Epgu;
import app.document2.ErrorType;
import app.document2.Esia;
import app.document2.EsiaAuthenticationForPurpose;
import app.document2.EsiaAuthenticationForWorkflow;
import app.document2.EsiaAuthorizationCode;
import app.document2.Experience;
import app.document2.ParcelCreator;
import app.document2.Passport;
import app.document2.PassportRequisites;
import app.auth6.AuthResultHandler;
import app.auth6.AuthState;
import drm.certificate.CertificateSession;
import app.chain.ContinuationDispatcher;
import app.chain.WorkflowStateProcess;
import app.callbacks2.ReflectiveFactory0;
import app.callbacks2.ReflectiveFactory1;
import crypto.CryptoTask;
import app.callbacks.DecryptionStepHandler;
import app.callbacks.DocumentsWorkflowState;
import esign.session.DocumentsCallback;
import app.session2.SessionCallback;
import app.callback.NoWhenBranchException;
import app.identification2.EsiaCodeSession;
import auth.esia.CodeSubmitter;
import app.session5.RequestTask;
import app.certificate.ReissueSecretKeyTask;
import app.certificate.SecretKeyFetcher;
import kotlin.jvm.internal.Intrinsics;
import app.coroutine.ResultHolder;
import app.document.loader.DocumentLoader;
import app.document.loader.FileInfo;
import android.app.AccessScenario;
import android.app.AuthMethodDescription;
import android.app.AuthenticationMethodWithDescription;
import android.app.Certificate2;
import android.app.ClientInfo;
import android.app.Document;
import android.app.DocumentWithSigningInfo;
import android.app.CertificateAndSecretKey;
import android.app.SecretKey;
import app.callbacks3.CallbackDispatcher;
import app.callbacks3.WorkflowDocumentRequestsImpl;
import app.media.ProcessSession;
import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;
import app.guide.task.ResourceSession;
import app.util5.MapValueExtractorsKt;
import app.util5.TaskUtils;
import session.Cancellable;
import auth.state2.CertificateError;
import auth.state2.LoadingCertificate;
import app.guide.state.DecryptSubstepKind;
import app.request3.EdoAuthorizationUpdater;
import app.request3.CredentialStorage;
import app.request3.DiagnosticReporter;
import app.request3.IdentificationCertificateUpdater;
import app.request3.LifecycleForwarder;
import app.request3.EdoIdentificationUpdater;
import app.request3.EdoCredentialStorage;
import app.cert.DispatchTask;
import app.anim.ConstraintUtils;
import app.data.Day;
import app.auth8.B2bTokenRequest;
import Ia.f_2;
import app.common.util.AppUtils;
import app.workflow2.JobHandle;
import app.workflow2.RequestRunner;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * One controller that runs one of three flows, chosen by the constructor and recorded in mode.
 * Each field is typed Object or a shared interface and cast at use, so a field's meaning depends
 * on the mode. In mode 0, state holds an IdentificationCertificateUpdater, decryptState an
 * identification ProcessSession, items a StepHandler and certificates a FlowStage. In mode 1, state holds
 * an AuthState, listener a Callback, items the method list and certificates a ClientInfo. In mode
 * 2, state holds the progress Callback and decryptState a DocumentsWorkflowState. Reading a field
 * with another mode's cast fails with ClassCastException.
 */
public final class WorkflowController implements AutoCloseable {

    // Fields are shared by all modes; what each one holds depends on the mode.
    public final Object engine;
    /**
     * Registration: a certificate3 CertificateSession; authentication: the boxed workflow id, or
     * null when built from an AccessScenario; decryption: the SecretKeyFetcher. publishItems reads
     * it as an Integer to choose workflow-bound authentication kinds.
     */
    public final Object certSource;
    /**
     * Registration: a ResourceSession; authentication: the SessionCallback that takes EBS
     * confirmation codes; decryption: the JobHandle that carries the final upload.
     */
    public final Cancellable secondaryClient;
    /**
     * Registration: an EdoAuthorizationUpdater; authentication: the client that submits ESIA
     * authorization codes; decryption: the RequestRunner that fetches the document list.
     */
    public final Object tertiaryClient;
    public final Object quaternaryClient;
    /**
     * Progress messages go through logInfo; handleAuthToken uses reportError for the
     * missing-certificate case.
     */
    public final DiagnosticReporter log;
    /**
     * Decryption: an ArrayList of CertificateAndSecretKey entries that downloadFile walks by
     * index. Unlike the fields above, this field is mutable and may be null in the other modes
     * until it is assigned.
     */
    public Object items;
    /**
     * Decryption: the ArrayList of secret keys handed to every RequestTask. Registration:
     * handleAuthToken overwrites it with each FlowStage it reaches. Authentication: a ClientInfo
     * or null; publishItems builds a passport Client only when it is set.
     */
    public Object certificates;
    /**
     * Authentication: the optional Function1 that receives AuthWayConstant values and the final
     * Authentication. Decryption: a LinkedHashMap of decrypted files keyed by document id, whose
     * entries become the upload body.
     */
    public Object listener;
    public Object state;
    /**
     * Decryption: the current DocumentsWorkflowState. Authentication: setCallback stores the
     * callback it is given here.
     */
    public Object decryptState;
    /**
     * Registration and authentication: a LifecycleForwarder whose lifecycleManager holds the
     * client secret key. Decryption: a DocumentLoader, null until a loader is assigned; reset
     * closes it and sets it back to null.
     */
    public Object fileSet;
    /**
     * Registration: an EdoIdentificationUpdater. Authentication: the ProgressCallback that fetches
     * the available methods.
     */
    public Object methodsClient;
    /**
     * Registration: a CredentialStorage that handleAuthToken reads certificates from.
     * Authentication: a ProcessSession. Decryption: a ReissueSecretKeyTask.
     */
    public final Object storage;
    /**
     * Registration and decryption: a CertificateSession; downloadFile fetches certificates through
     * it. Authentication: the AuthCallback used for automatic authentication.
     */
    public final Cancellable connection;
    // 0: registration, 1: authentication, 2: decryption
    public final int mode;

    /**
     * Builds the registration controller (mode 0). Each factory result is cast on assignment, so a
     * factory that returns another type throws ClassCastException here. items, certificates and
     * listener stay null; handleAuthToken checks items for null before using it.
     */
    public WorkflowController(ReflectiveFactory1 sessionFactory, ReflectiveFactory0 repoFactory,
            ReflectiveFactory0 storageFactory, ReflectiveFactory0 certFactory,
            ReflectiveFactory0 jobFactory, ReflectiveFactory0 registrationFactory,
            ReflectiveFactory0 documentFactory, ReflectiveFactory0 authFactory,
            ReflectiveFactory1 authResultFactory, ReflectiveFactory1 loggingFactory,
            ReflectiveFactory1 listenerFactory, ReflectiveFactory1 progressFactory) {
        this.mode = 0;
        this.engine = (B2bTokenRequest) sessionFactory.invoke();
        this.certSource = (app.certificate3.CertificateSession) repoFactory.invoke();
        this.storage = (CredentialStorage) storageFactory.invoke();
        this.connection = (CertificateSession) certFactory.invoke();
        this.secondaryClient = (ResourceSession) jobFactory.invoke();
        this.tertiaryClient = (EdoAuthorizationUpdater) registrationFactory.invoke();
        this.quaternaryClient = (EdoCredentialStorage) documentFactory.invoke();
        this.methodsClient = (EdoIdentificationUpdater) authFactory.invoke();
        this.state = (IdentificationCertificateUpdater) authResultFactory.invoke();
        this.decryptState = (app.identification4.ProcessSession) loggingFactory.invoke();
        this.log = (DiagnosticReporter) listenerFactory.invoke();
        this.fileSet = (LifecycleForwarder) progressFactory.invoke();
    }

    /**
     * Builds the decryption controller (mode 2). The workflow id is passed to each Function1
     * factory, and the three Function0 factories supply the crypto engine, the certificate session
     * and the reporter. items, certificates and listener start as empty collections, so
     * downloadFile and reset can clear them without null checks. fileSet stays null, which
     * prepareDecryption treats as a failed load.
     */
    public WorkflowController(int id, Function0 adapterAction, Function0 executorAction,
            Function0 managerAction, Function1 idCallback, Function1 infoCallback,
            Function1 elementsCallback, Function1 templateCallback, Function1 handlerCallback) {
        this.mode = 2;
        this.connection = (CertificateSession) adapterAction.invoke();
        this.engine = (CryptoTask) executorAction.invoke();
        this.log = (DiagnosticReporter) managerAction.invoke();
        this.certSource = (SecretKeyFetcher) idCallback.invoke(id);
        this.storage = (ReissueSecretKeyTask) infoCallback.invoke(id);
        this.secondaryClient = (JobHandle) elementsCallback.invoke(id);
        this.tertiaryClient = (RequestRunner) templateCallback.invoke(id);
        this.quaternaryClient = (WorkflowStateProcess) handlerCallback.invoke(id);
        this.items = new ArrayList();
        this.certificates = new ArrayList();
        this.listener = new LinkedHashMap();
    }

    /**
     * Builds the authentication controller (mode 1) for an access scenario. Keeping the scenario
     * in engine and setting certSource to null makes publishItems create the ForPurpose kinds of
     * EBS and ESIA authentication.
     */
    public WorkflowController(AccessScenario scenario, Function0 lifecycleAction, Function1 tokenCallback,
            Function1 initialTokenCallback, Function1 pinCallback, Function1 otpCallback,
            Function1 progressCallback, Function0 esiaSessionAction, Function0 errorHandlerAction) {
        this.mode = 1;
        this.engine = scenario;
        this.certSource = null;
        this.storage = (ProcessSession) lifecycleAction.invoke();
        this.connection = (AuthCallback) tokenCallback.invoke(scenario);
        this.secondaryClient = (SessionCallback) initialTokenCallback.invoke(scenario);
        this.tertiaryClient = (EsiaCodeSession) pinCallback.invoke(scenario);
        this.methodsClient = (ProgressCallback) otpCallback.invoke(scenario);
        this.quaternaryClient = (TokenCallback) progressCallback.invoke(scenario);
        this.log = (DiagnosticReporter) esiaSessionAction.invoke();
        this.fileSet = (LifecycleForwarder) errorHandlerAction.invoke();
    }

    /**
     * Builds the authentication controller (mode 1) for a workflow. The int id is boxed into
     * certSource and engine is null, so publishItems creates the ForWorkflow kinds; for example,
     * id 42 leads to EbsAuthenticationForWorkflow(42).
     */
    public WorkflowController(int id, Function0 lifecycleAction, Function1 tokenCallback,
            Function1 initialTokenCallback, Function1 pinCallback, Function1 otpCallback,
            Function1 progressCallback, Function0 esiaSessionAction, Function0 errorHandlerAction) {
        this.mode = 1;
        this.engine = null;
        this.certSource = id;
        this.storage = (ProcessSession) lifecycleAction.invoke();
        this.connection = (AuthCallback) tokenCallback.invoke(id);
        this.secondaryClient = (SessionCallback) initialTokenCallback.invoke(id);
        this.tertiaryClient = (CodeSubmitter) pinCallback.invoke(id);
        this.methodsClient = (ProgressCallback) otpCallback.invoke(id);
        this.quaternaryClient = (TokenCallback) progressCallback.invoke(id);
        this.log = (DiagnosticReporter) esiaSessionAction.invoke();
        this.fileSet = (LifecycleForwarder) errorHandlerAction.invoke();
    }

    /**
     * Acts only after a failure. It clears the state and then retries from the start by fetching
     * the methods again, which sets FETCH_AUTHENTICATION_METHODS. In any other state the call does
     * nothing.
     */
    public void reportError() {
        if ((AuthState) this.state != AuthState.FAILURE) {
            return;
        }
        this.state = null;
        this.requestAuthMethods();
    }

    /**
     * Checks the certificates in items one index at a time. Each check's completion goes to a
     * DispatchTask that carries this index. Once the index reaches the list size, which happens at
     * once for an empty list, the flow moves on to decrypting from index 0.
     */
    public void downloadFile(int index) {
        ArrayList files = (ArrayList) this.items;
        // This branch also runs at once for index 0 when items is empty. The decrypted-file map is
        // cleared before decrypting starts, so entries from an earlier run cannot reach the
        // upload.
        if (index >= files.size()) {
            this.log.logInfo("Расшифровка: рсшифровка файлов");
            this.decryptState = DocumentsWorkflowState.DECRYPTING;
            Function1 callback = (Function1) this.state;
            if (callback != null) {
                callback.invoke(DecryptSubstepKind.stage2);
            }
            ((LinkedHashMap) this.listener).clear();
            this.sendDecryptedFiles(0);
            return;
        }
        CertificateSession downloader = (CertificateSession) this.connection;
        CertificateAndSecretKey file = (CertificateAndSecretKey) files.get(index);
        // The DispatchTask receives the entry and its index, so the completion can be matched to
        // its place in the list.
        downloader.fetchCertificate(file.certificate, new DispatchTask(this, file, index, 1));
    }

    /**
     * The verification loop under the names its callers use: the decryption certificates in items
     * are checked from index on, the verified ones gathered in certificates, and decryption starts
     * once the index passes the last one (see {@link #downloadFile}).
     */
    public void verifyCertificate(int index) {
        downloadFile(index);
    }

    /**
     * Another entry point into the same certificate loop; sendFile(0) starts it from the first
     * certificate.
     */
    public void sendFile(int index) {
        downloadFile(index);
    }

    @Override
    public void close() throws Exception {
        // Mode 1 closes its six clients. Mode 2 cancels the running requests, closes the rest and
        // closes the DocumentLoader if one is set. Every other mode value falls through to the
        // registration clients.
        switch (this.mode) {
            case 1:
                ((ProcessSession) this.storage).close();
                ((AuthCallback) this.connection).close();
                ((SessionCallback) this.secondaryClient).close();
                ((CodeSubmitter) this.tertiaryClient).close();
                ((ProgressCallback) this.methodsClient).close();
                ((TokenCallback) this.quaternaryClient).close();
                break;
            case 2:
                ((CertificateSession) this.connection).cancel();
                ((CryptoTask) this.engine).cancel();
                ((SecretKeyFetcher) this.certSource).close();
                ((ReissueSecretKeyTask) this.storage).close();
                ((JobHandle) this.secondaryClient).cancel();
                ((RequestRunner) this.tertiaryClient).close();
                ((WorkflowStateProcess) this.quaternaryClient).close();
                // fileSet can be null in this mode when no loader has been assigned, hence the
                // check.
                DocumentLoader loader = (DocumentLoader) this.fileSet;
                if (loader != null) {
                    loader.close();
                    break;
                }
                break;
            default:
                ((B2bTokenRequest) this.engine).close();
                ((app.certificate3.CertificateSession) this.certSource).close();
                ((CertificateSession) this.connection).cancel();
                ((ResourceSession) this.secondaryClient).close();
                ((app.identification4.ProcessSession) this.decryptState).close();
                break;
        }
    }

    /**
     * Responses are ignored unless the controller is waiting for authentication. Each branch moves
     * the state to AUTHENTICATING, so a second response that arrives after the first is dropped.
     * The concrete Experience type selects the client and the AuthResultHandler kind: 1 for EBS, 0
     * for ESIA, 3 for passport and 2 for automatic authentication.
     */
    public void handleAuthResponse(Experience rawResponse) {
        if ((AuthState) this.state != AuthState.WAIT_AUTHENTICATION) {
            return;
        }
        // An EBS confirmation code goes through the session callback, and the listener is told
        // with AuthWayConstant.first that authentication is under way.
        if (rawResponse instanceof EbsConfirmationCode) {
            String string = ((EbsConfirmationCode) rawResponse).code;
            this.log.logInfo("Аутентификация: отправка кода подтверждения ЕБС-аутентификации");
            SessionCallback sessionCallback = (SessionCallback) this.secondaryClient;
            sessionCallback.isActive();
            sessionCallback.onSessionUpdate(string, new AuthResultHandler(this, 1));
            this.state = AuthState.AUTHENTICATING;
            Function1 callback = (Function1) this.listener;
            if (callback == null) {
                return;
            }
            callback.invoke(AuthWayConstant.first);
            return;
        }
        // An ESIA authorization code goes to the code submitter in the same way as an EBS code.
        if (rawResponse instanceof EsiaAuthorizationCode) {
            String string = ((EsiaAuthorizationCode) rawResponse).code;
            this.log.logInfo("Аутентификация: отправка авторизационного кода ЕСИА для подтверждения аутентификации пользователя");
            CodeSubmitter esiaSession = (CodeSubmitter) this.tertiaryClient;
            esiaSession.isActive();
            esiaSession.submitEsiaCode(string, new AuthResultHandler(this, 0));
            this.state = AuthState.AUTHENTICATING;
            Function1 callback = (Function1) this.listener;
            if (callback != null) {
                callback.invoke(AuthWayConstant.first);
            }
        } else if (rawResponse instanceof PassportRequisites) {
            // The passport secret key is stored in the lifecycle manager before the token is
            // reported. publishItems reads the key back from there when it builds a passport
            // Client.
            ParcelCreator requisites = ((PassportRequisites) rawResponse).requisites;
            ((LifecycleForwarder) this.fileSet).lifecycleManager.setSecretKey(requisites.secretKey);
            this.log.logInfo("Аутентификация: отправка паспортного токена для подтверждения аутентификации пользователя");
            TokenCallback tokenCallback = (TokenCallback) this.quaternaryClient;
            tokenCallback.isActive();
            AuthResultHandler handler = new AuthResultHandler(this, 3);
            tokenCallback.reportToken(requisites.token, handler);
            this.state = AuthState.AUTHENTICATING;
            Function1 callback = (Function1) this.listener;
            if (callback != null) {
                callback.invoke(AuthWayConstant.first);
            }
        } else {
            // A null response means automatic authentication. A non-null response of any type not
            // handled above throws NoWhenBranchException.
            if (rawResponse != null) {
                throw new NoWhenBranchException();
            }
            this.log.logInfo("Аутентификация: автоматическая аутентификация");
            AuthCallback authCallback = (AuthCallback) this.connection;
            authCallback.isActive();
            authCallback.reportResult(new AuthResultHandler(this, 2));
            this.state = AuthState.AUTHENTICATING;
            Function1 callback = (Function1) this.listener;
            if (callback != null) {
                callback.invoke(AuthWayConstant.first);
            }
        }
    }

    /**
     * Converts the fetched method descriptions into Authentication choices and moves the state to
     * WAIT_AUTHENTICATION, which is the only state handleAuthResponse accepts.
     */
    public void publishItems() {
        this.log.logInfo("Аутентификация: ожидание аутентификации клиента");
        this.state = AuthState.WAIT_AUTHENTICATION;

        // A Client is built only when ClientInfo is present. If no secret key is stored yet, a
        // placeholder key is built from the client's birthday, or from a zero Day when no birthday
        // is known.
        ClientInfo clientInfo = (ClientInfo) this.certificates;
        Client client = null;
        if (clientInfo != null) {
            SecretKey secretKey = ((LifecycleForwarder) this.fileSet).lifecycleManager.getSecretKey();
            if (secretKey == null) {
                Day day1 = clientInfo.birthday;
                if (day1 == null) {
                    day1 = new Day(0, 0, 0);
                }
                secretKey = new SecretKey("", day1, new Day(0, 0, 0));
            }
            client = new Client(clientInfo.identifier, secretKey);
        }

        List<AuthenticationMethodWithDescription> methods =
                (List<AuthenticationMethodWithDescription>) this.items;
        // The method list must have been set before this call; Intrinsics.checkNotNull throws
        // NullPointerException when it is null.
        Intrinsics.checkNotNull(methods);
        Iterable methodsIterable = (Iterable) methods;
        ArrayList authenticationMethods = new ArrayList();
        for (Object next : methodsIterable) {
            AuthenticationMethodWithDescription it = (AuthenticationMethodWithDescription) next;
            Object authMethod = null;
            // The mapping follows the declaration order of the method enum, ordinals 0 to 6; any
            // other ordinal throws. External EBS (3) and EPGU (4) are dropped when their
            // description has no link, and passport (6) is dropped when no Client could be built.
            switch (it.method.ordinal()) {
                case 0:
                    authMethod = new Agent(it.description);
                    break;
                case 1:
                    authMethod = new Auto(it.description);
                    break;
                // A workflow id takes precedence. Without one, the scenario from engine is used,
                // and IDENTIFICATION is used when engine is null. The ESIA case below follows the
                // same rule.
                case 2: {
                    Integer clientId = (Integer) this.certSource;
                    AccessScenario scenario = AccessScenario.IDENTIFICATION;
                    AccessScenario indxTLS = (AccessScenario) this.engine;
                    AuthenticationKind ebsAuthentication;
                    if (clientId != null) {
                        int intValue = clientId.intValue();
                        ebsAuthentication = new EbsAuthenticationForWorkflow(intValue);
                    } else {
                        if (indxTLS != null) {
                            scenario = indxTLS;
                        }
                        ebsAuthentication = new EbsAuthenticationForPurpose(scenario);
                    }
                    authMethod = new Ebs(it.description, ebsAuthentication);
                    break;
                }
                case 3: {
                    AuthMethodDescription description = it.description;
                    String link = description.link;
                    if (link != null) {
                        authMethod = new EbsExternal(description, link);
                    }
                    break;
                }
                case 4: {
                    AuthMethodDescription description = it.description;
                    String link = description.link;
                    if (link != null) {
                        authMethod = new Epgu(description, link);
                    }
                    break;
                }
                case 5: {
                    Integer clientId = (Integer) this.certSource;
                    AccessScenario scenario = AccessScenario.IDENTIFICATION;
                    AccessScenario indxTLS = (AccessScenario) this.engine;
                    AuthenticationKind esiaAuthentication;
                    if (clientId != null) {
                        int intValue = clientId.intValue();
                        esiaAuthentication = new EsiaAuthenticationForWorkflow(intValue);
                    } else {
                        if (indxTLS != null) {
                            scenario = indxTLS;
                        }
                        esiaAuthentication = new EsiaAuthenticationForPurpose(scenario);
                    }
                    authMethod = new Esia(it.description, esiaAuthentication);
                    break;
                }
                case 6:
                    if (client != null) {
                        authMethod = new Passport(it.description, client);
                    }
                    break;
                default:
                    throw new NoWhenBranchException();
            }
            if (authMethod != null) {
                authenticationMethods.add(authMethod);
            }
        }

        // With no listener the method list is built and then discarded, although the state has
        // already moved to WAIT_AUTHENTICATION.
        Function1 callback = (Function1) this.listener;
        if (callback != null) {
            Authentication authenticationData = new Authentication(authenticationMethods);
            callback.invoke(authenticationData);
        }
    }

    /**
     * Mode 1 clears its progress fields and cancels every client. Clearing state matters because
     * setCallback starts a new flow only while state is null. The default branch empties the
     * decryption collections, closes the loader, sets it to null and cancels every request.
     */
    public void reset() {
        switch (this.mode) {
            case 1:
                this.state = null;
                this.decryptState = null;
                this.items = null;
                this.certificates = null;
                ((ProcessSession) this.storage).close();
                ((AuthCallback) this.connection).cancel();
                ((SessionCallback) this.secondaryClient).cancel();
                ((CodeSubmitter) this.tertiaryClient).cancel();
                ((ProgressCallback) this.methodsClient).cancel();
                ((TokenCallback) this.quaternaryClient).cancel();
                break;
            default:
                this.decryptState = null;
                DocumentLoader loader = (DocumentLoader) this.fileSet;
                if (loader != null) {
                    loader.close();
                }
                this.fileSet = null;
                ((ArrayList) this.items).clear();
                ((ArrayList) this.certificates).clear();
                ((LinkedHashMap) this.listener).clear();
                ((CertificateSession) this.connection).cancel();
                ((CryptoTask) this.engine).cancel();
                ((SecretKeyFetcher) this.certSource).cancel();
                ((ReissueSecretKeyTask) this.storage).cancel();
                ((JobHandle) this.secondaryClient).cancel();
                ((RequestRunner) this.tertiaryClient).cancel();
                ((WorkflowStateProcess) this.quaternaryClient).cancel();
                break;
        }
    }

    /**
     * Runs only when no authentication flow is in progress (state null). It keeps the given
     * callback in decryptState and starts the flow by requesting the methods.
     */
    public void setCallback(Function1 callback) {
        if ((AuthState) this.state != null) {
            return;
        }
        this.decryptState = callback;
        this.requestAuthMethods();
    }

    public void prepareDecryption() {
        DocumentLoader loader = (DocumentLoader) this.fileSet;
        // The load counts as successful only when loadResult is Boolean.TRUE; a null loader, a
        // null result and FALSE all lead to the ERROR branch.
        boolean success = loader != null ? Intrinsics.areEqual(loader.loadResult, Boolean.TRUE) : false;
        if (!success) {
            this.log.logInfo("Расшифровка: сбой при загрузке файла для расшифровки");
            this.decryptState = DocumentsWorkflowState.ERROR;
            Function1 callback = (Function1) this.state;
            if (callback == null) {
                return;
            }
            callback.invoke(DecryptSubstepKind.stage4);
            return;
        }

        this.log.logInfo("Расшифровка: получение сертификатов для расшифровки");
        SecretKeyFetcher certManager = (SecretKeyFetcher) this.certSource;
        boolean wasStarted = certManager.active;
        DecryptionStepHandler handler = new DecryptionStepHandler(this, 0);
        // Certificate fetching starts with a DecryptionStepHandler of kind 0, which receives the
        // result, and the progress callback then gets stage1.
        certManager.activate(handler);
        this.decryptState = DocumentsWorkflowState.CERTIFICATES_FETCHING;
        Function1 callback = (Function1) this.state;
        if (callback != null) {
            callback.invoke(DecryptSubstepKind.stage1);
        }
    }

    /**
     * Decrypts the loaded documents one index at a time and uploads the results once the index
     * passes the last document. A document with no cached file is skipped by calling this method
     * again with index + 1 on the same thread, so a long run of uncached documents deepens the
     * stack. For example, with three documents where only the second is uncached, index 1 moves
     * straight on to index 2.
     */
    public void sendDecryptedFiles(int index) {
        DocumentLoader loader = (DocumentLoader) this.fileSet;
        Intrinsics.checkNotNull(loader);
        // The upload body is {"documents": [{"id", "decrypted_file"}, ...]}, with one entry for
        // each entry of the decrypted-file map in insertion order. It is sent with PUT to a path
        // built from the workflow id, and completion goes to a DecryptionStepHandler of kind 1.
        if (index >= loader.documents.size()) {
            this.log.logInfo("Расшифровка: отправка расшифрованных файлов на сервер");
            JobHandle jobHandler = (JobHandle) this.secondaryClient;
            LinkedHashMap decriptedFiles = (LinkedHashMap) this.listener;
            DecryptionStepHandler finishHandler = new DecryptionStepHandler(this, 1);
            ResultHolder holder = new ResultHolder();
            RequestControllerImpl requestProvider =
                    MapValueExtractorsKt.getChannelOf(jobHandler.requestManager).executor.getRequestController();
            // The ResultHolder is given to the dispatcher before the request exists; it is filled
            // with the request handle once execute returns.
            ContinuationDispatcher responseProcessor = new ContinuationDispatcher(jobHandler, holder, finishHandler, 18);
            int documentId = jobHandler.workflowId;
            WorkflowDocumentRequestsImpl documentRequests = requestProvider.workflowDocumentRequests;
            ArrayList documentsList = new ArrayList(decriptedFiles.size());
            for (Object entryObj : decriptedFiles.entrySet()) {
                Map.Entry entry = (Map.Entry) entryObj;
                documentsList.add(AppUtils.mapOfPairs(new f_2("id", entry.getKey()),
                        new f_2("decrypted_file", entry.getValue())));
            }
            Map params = AppUtils.singletonMapOf(new f_2("documents", documentsList));
            ServiceRequest route = new ServiceRequest("PUT", ConstraintUtils.concatWithInt(documentId, "workflow/", "/decrypted"), params);
            CallbackDispatcher callbackWrapper = new CallbackDispatcher(25, responseProcessor);
            AutoCloseable resultToken = documentRequests.dispatcher.execute(route, callbackWrapper);
            // The handle is stored in the holder for the dispatcher and also kept as the job
            // handler's activeJob.
            holder.value = resultToken;
            jobHandler.activeJob = resultToken;
            this.decryptState = DocumentsWorkflowState.SENDING;
            Function1 callback = (Function1) this.state;
            if (callback != null) {
                callback.invoke(DecryptSubstepKind.stage7);
            }
            return;
        }

        loader = (DocumentLoader) this.fileSet;
        Intrinsics.checkNotNull(loader);
        Document document = ((DocumentWithSigningInfo) loader.documents.get(index)).document;
        loader = (DocumentLoader) this.fileSet;
        Intrinsics.checkNotNull(loader);
        // Documents are matched to loaders by their file; a missing loader entry and a null
        // cachedFile both skip the document.
        FileInfo loaderState = (FileInfo) loader.loaders.get(document.file);
        Path sourcePath = loaderState != null ? loaderState.cachedFile : null;
        if (sourcePath == null) {
            this.sendDecryptedFiles(index + 1);
            return;
        }
        CryptoTask cryptoEngine = (CryptoTask) this.engine;
        ArrayList secredKeys = (ArrayList) this.certificates;
        DispatchTask finishIndexHandler = new DispatchTask(this, document, index, 2);
        ResultHolder executionHolder = new ResultHolder();
        // The cached file is decrypted with every collected secret key, and completion goes to a
        // DispatchTask of kind 2 that carries the document and its index.
        RequestTask task = new RequestTask(cryptoEngine, sourcePath, secredKeys, executionHolder, finishIndexHandler, 7);
        AutoCloseable result = TaskUtils.launch(cryptoEngine.runManager, task, 1);
        // The same holder pattern as the upload: the launch handle is filled in after the task
        // starts and is also kept on the engine as its resource.
        executionHolder.value = result;
        cryptoEngine.resource = result;
    }

    /**
     * Starts authentication by asking for the available methods with an AuthResultHandler of kind
     * 4. The state becomes FETCH_AUTHENTICATION_METHODS, and the listener gets
     * AuthWayConstant.second.
     */
    public void requestAuthMethods() {
        this.log.logInfo("Аутентификация: запрос доступных способов аутентификации");
        ProgressCallback progressCallback = (ProgressCallback) this.methodsClient;
        progressCallback.isActive();
        progressCallback.reportProgress(new AuthResultHandler(this, 4));
        this.state = AuthState.FETCH_AUTHENTICATION_METHODS;
        Function1 callback = (Function1) this.listener;
        if (callback != null) {
            callback.invoke(AuthWayConstant.second);
        }
    }

    /**
     * The async flag is passed unchanged to the DocumentsCallback of kind 2 that receives the
     * document list; this method does not otherwise use it.
     */
    public void requestDocuments(boolean async) {
        this.log.logInfo("Расшифровка: запрос списка документов");
        RequestRunner requestManager = (RequestRunner) this.tertiaryClient;
        boolean wasStarted = requestManager.started;
        requestManager.attachCallback(new DocumentsCallback(this, async, 2));
        this.decryptState = DocumentsWorkflowState.FETCH_DOCUMENTS;
        Function1 callback = (Function1) this.state;
        if (callback != null) {
            callback.invoke(DecryptSubstepKind.stage5);
        }
    }

    /**
     * Chooses the registration path from the stored certificate label. Without a label, the TLS
     * certificate becomes the identification certificate and an EDO authorization token is
     * requested. With a label, the identification session is started with a CallbackHandler that
     * carries the label. Progress is recorded in certificates as a FlowStage.
     */
    public void handleAuthToken() {
        CredentialStorage storage = (CredentialStorage) this.storage;
        String fingerprint = storage.getIssuedTlsCertificateLabel();
        if (fingerprint == null) {
            Certificate2 certificate = storage.getTlsCertificate();
            if (certificate == null) {
                // With neither a label nor a TLS certificate the flow stops. The step handler, if
                // present, gets CertificateError, and NO_CERTIFICATE is reported.
                this.certificates = FlowStage.ERROR;
                StepHandler handler = (StepHandler) this.items;
                if (handler != null) {
                    handler.h(CertificateError.INSTANCE);
                }
                this.log.reportError(ErrorType.NO_CERTIFICATE);
                return;
            }

            ((IdentificationCertificateUpdater) this.state).setIdentificationCertificate(certificate);
            this.certificates = FlowStage.HANDLE;
            this.log.logInfo("Registration: получение токена эдо-авторизации");

            B2bTokenRequest tokenRequest = (B2bTokenRequest) this.engine;
            boolean wasStarted = tokenRequest.started;
            app.dispatch.CallbackDispatcher tokenCallback = new app.dispatch.CallbackDispatcher(15, this);
            // started and callback are set before fetchToken, so the result reaches
            // the callback even if it arrives during the call.
            tokenRequest.started = true;
            tokenRequest.callback = tokenCallback;
            tokenRequest.fetchToken();

            // EDO_AUTH is set right after fetchToken returns, so the HANDLE stage set just above
            // is replaced within this same call.
            this.certificates = FlowStage.EDO_AUTH;
        } else {
            app.identification4.ProcessSession identificationSession = (app.identification4.ProcessSession) this.decryptState;
            boolean wasStarted = identificationSession.started;
            CallbackHandler callback = new CallbackHandler(this, fingerprint, 0);
            identificationSession.started = true;
            identificationSession.callback = callback;
            // waiting is reset so an earlier wait does not hold back the new callback. The
            // process is started at once only while the app is in the foreground.
            identificationSession.waiting = false;
            if (identificationSession.processActive) {
                identificationSession.startProcess();
            }
            // After the session has been armed, the step handler, if present, is told that the
            // certificate is loading.
            this.certificates = FlowStage.RECEIVE;
            StepHandler handler = (StepHandler) this.items;
            if (handler != null) {
                handler.h(LoadingCertificate.INSTANCE);
            }
        }
    }
}
