/*
 * Routes one callback result to the right registration, signing, upload or UI handler, so one
 * callback class can serve many call sites. Each instance captures a receiver object, an extra
 * argument and a numeric kind, and invoke casts these three together with the incoming value to
 * the types the chosen static handler expects. The handlers update state fields on the receiver,
 * such as stage enums, listeners and closeable tasks, write log lines, render registration screens
 * on a SurfaceHost, or pass results on to background tasks through a ProcessingGateway. Some
 * handlers register further RegistrationCallback instances or other small task objects, so a
 * result can pass through several kinds in a row.
 */
package app.registration.callback;

import android.content.Context;
import android.view.View;

import app.auth.DownloadStep;
import app.auth.ResultListTask;
import app.auth.TaskRunnable;
import app.auth.flow.CertRequestFlow;
import app.auth.flow.PassportReader;
import app.auth5.ActionHandler;
import app.auth5.AuthController;
import app.auth5.EventForwarder;
import app.auth5.PhoneStep;
import app.auth5.RegistrationFlow;
import app.auth5.EsiaStep;
import app.auth5.RegistrationStep;
import app.auth6.UploadPhase;
import app.auth7.PassportView;
import app.auth8.B2bTokenRequest;
import app.auth8.DispatchTask;
import app.auth8.ReaderSession;
import app.auth8.SimpleSession;
import app.callback.NoWhenBranchException;
import app.certificate3.CertificateSession;
import app.certificate3.DrmSession;
import app.chain.ContinuationDispatcher;
import auth.state3.TlsCertificateFailure;
import app.checkout.CardStorage;
import app.checkout.RemoteFileManager;
import app.common.util.CollectionUtils2;
import kotlin.jvm.internal.Intrinsics;
import app.coroutine.ResultHolder;
import app.data.CachedFile;
import app.data.SensorSource;
import app.data.DownloadResult;
import app.data.EmptySource;
import app.data.FetchResult;
import app.data.ManagedResource;
import app.data.NoSource;
import app.data.Result;
import app.document2.AuthenticationData;
import app.document2.FlagAvailability;
import app.document2.Part;
import app.document2.PasswordValidationError;
import app.document2.TokenRequestState;
import app.list.SurfaceHelpersKt;
import auth.recovery.ResultCallback;
import app.document.loader.DocumentLoader;
import app.document.loader.FileInfo;
import app.security.helpers.AppHelpers;
import app.contextmenu.NumpadField;
import app.preview2.CompletionWorker;
import guides.RegistrationGuidesView;
import media.resource.MediaResourceHolder;
import O8.GuidesAcceptingState;
import O8.IdentificationState;
import O8.RegistrationCommandAction;
import O8.RegistrationViewAction;
import O8.SupportState;
import O8.InputCandidateState;
import O8.ReceiptAutoCandidateState;
import app.registration2.AccountDeleted;
import app.registration2.NetworkError;
import app.registration2.RegistrationError;
import app.registration2.RegistrationUnavailable;
import app.registration2.UnknownPhone;
import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;
import app.request3.DiagnosticReporter;
import app.request3.LifecycleForwarder;
import app.selection.LockedButtonModel;
import app.selection.TextInputModel;
import app.session5.FileCacheEntry;
import app.session5.ObserverHandle;
import app.session5.ProcessingGateway;
import app.session5.ResourceHolder;
import app.session5.SessionAction;
import app.session9.ManagedMediaSession;
import app.session9.ManagedResourceSession;
import storage.controller.StorageController;
import app.password2.PasswordCandidate;
import app.util5.AppUtils2;
import app.util5.CommonUtils2;
import app.util.ResourceUtils;
import app.util5.NetworkAndIntentUtils;
import app.util5.TaskUtils;
import app.util5.ViewDataUtils;
import app.view.SurfaceHost;
import wizardsteps.ExtensionView;
import app.workflow2.DocumentUploader;
import app.workflow2.JobHandle;
import app.workflow2.RequestRunner;
import app.workflow2.RunController;
import app.workflow4.WorkflowWithBag;
import auth.change.EnvironmentChecker;
import auth.state2.AcceptAgreementEvent;
import auth.state2.CertificateError;
import auth.state2.CertificateFailure;
import auth.state2.CertificateRegistrationState;
import auth.state2.CertificateState;
import auth.state2.EnvironmentInfo;
import auth.state2.IdentificationStepState;
import auth.state2.Initializing;
import auth.state2.Loading;
import auth.state2.LoadingCertificate;
import auth.state2.PasswordInvalid;
import auth.state2.Pending;
import auth.state2.RegistrationComplete;
import auth.state2.AuthenticationKind;
import auth.state2.TokenReadyEvent;
import auth.state2.Viewing;
import auth.state2.Waiting;
import authorization.ui.ImageUtils;
import evsanix.AuthenticationPointsFragment;
import evsanix.PointsMapView;
import environment.HashChanged;
import environment.HashFailure;
import esign.events.SigningFailed;
import esign.events.SigningSucceeded;
import esign.session.SigningSession;
import esign.session.SigningStage;
import esign.session.SigningStepCallback;
import idpoint.datasource_storage.database.Database;
import idpoint.impl_window.window.registration.RegistrationFragment;
import idpoint.impl_window.window.registration.wizard.RegistrationWizardBaseFragment;
import android.app.Certificate2;
import android.app.CertificateAndSecretKey;
import model.Address;
import android.app.Credentials;
import android.app.Document;
import android.app.DocumentWithSigningInfo;
import model.RandResult;
import model.CodeInfo;
import android.app.SignedDocument;
import android.app.SigningInfo;
import android.app.TokenAndPhone;
import android.app.WorkflowStateInfo;
import app.callbacks3.RegistrationRequestsImpl;
import app.callbacks3.RequestHandler;
import app.callbacks3.ResponseParser;
import onboarding.OnboardingStep;
import kotlin.Unit;
import app.context.CombineOperation;
import registration.ChildCertRegistration;
import request.Action;
import request.CardBinder;
import request.Callback;
import app.support.SupportHelpers;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.functions.Function1;

/**
 * Multi-purpose callback whose behaviour depends entirely on kind; receiver and argument must
 * match the types the selected handler casts them to, or invoke fails with a ClassCastException.
 */
public final class RegistrationCallback implements Callback {

    /**
     * Selects the handler in invoke; 0 to 28 each map to a named case, and any other value falls
     * through to completeDrmSession.
     */
    public final int kind;
    /**
     * Object the handler acts on, such as a session, flow, fragment or controller; its runtime
     * type must fit the cast used for this kind.
     */
    public final Object receiver;
    /**
     * Second captured value, such as a phone string, certificate, document list or view; it may be
     * null only where the handler tolerates null.
     */
    public final Object argument;

    /**
     * Receiver comes first here, but the handlers are often called with the argument placed ahead
     * of the receiver, so parameter order differs between cases.
     */
    public RegistrationCallback(Object receiver, int kind, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    // Runs the handler selected by kind with the captured receiver and argument.
    @Override
    public final Object invoke(Object value) {
        // Every case, including default, returns Unit.INSTANCE; the cases are listed out of
        // numeric order, and each performs only casts and a single handler call.
        switch (this.kind) {
            case 7: {
                onSigningCertificateVerified((Boolean) value, (SigningSession) this.receiver, (CertificateAndSecretKey) this.argument);
                return Unit.INSTANCE;
            }
            case 22: {
                onFileFetched((FetchResult) value, (Document) this.argument, (DocumentLoader) this.receiver);
                return Unit.INSTANCE;
            }
            case 25: {
                dispatchEvent(value, (CardBinder) this.argument, (ResourceHolder) this.receiver);
                return Unit.INSTANCE;
            }
            case 15: {
                showIdentificationStep((SurfaceHost) value, (IdentificationStepState) this.receiver, (RegistrationFragment) this.argument);
                return Unit.INSTANCE;
            }
            case 10: {
                handlePhoneCheckResult((app.identity.IdentificationState) value, (CompletionWorker) this.receiver, (String) this.argument);
                return Unit.INSTANCE;
            }
            case 18: {
                onEnvironmentHash((byte[]) value, (EnvironmentChecker) this.receiver, (byte[]) this.argument);
                return Unit.INSTANCE;
            }
            case 13: {
                showCertificateState((SurfaceHost) value, (CertificateState) this.receiver, (RegistrationFragment) this.argument);
                return Unit.INSTANCE;
            }
            case 26: {
                dispatchPassportValue((PassportReader) this.receiver, (ManagedResource) this.argument, value);
                return Unit.INSTANCE;
            }
            case 16: {
                showTokenRequest((SurfaceHost) value, (TokenRequestState) this.receiver, (RegistrationFragment) this.argument);
                return Unit.INSTANCE;
            }
            case 9: {
                generateRegistrationCode((RandResult) value, (RegistrationFlow) this.receiver, (String) this.argument);
                return Unit.INSTANCE;
            }
            case 21: {
                onConfirmationData((Address) value, (PassportReader) this.receiver, (Integer) this.argument);
                return Unit.INSTANCE;
            }
            case 23: {
                reencryptSecretKeys((List) value, (ChildCertRegistration) this.receiver, (Certificate2) this.argument);
                return Unit.INSTANCE;
            }
            case 17: {
                showAuthenticationState((SurfaceHost) value, (AuthenticationData) this.receiver, (RegistrationFragment) this.argument);
                return Unit.INSTANCE;
            }
            case 6: {
                updatePoints((List) value, (AuthenticationPointsFragment) this.receiver, (PointsMapView) (View) this.argument);
                return Unit.INSTANCE;
            }
            case 24: {
                onPassportNumberChanged((String) value, (NumpadField) this.argument, (PassportView) this.receiver);
                return Unit.INSTANCE;
            }
            case 3: {
                processSignedDocuments((Result) value, (RunController) this.receiver, this.argument);
                return Unit.INSTANCE;
            }
            case 1: {
                saveUploaderState((StorageController) value, (DocumentUploader) this.receiver, (WorkflowStateInfo) this.argument);
                return Unit.INSTANCE;
            }
            case 12: {
                showRegistrationState((SurfaceHost) value, (AuthenticationKind) this.receiver, (RegistrationFragment) this.argument);
                return Unit.INSTANCE;
            }
            case 11: {
                onRandomKey((String) value, (AuthController) this.receiver, (String) this.argument);
                return Unit.INSTANCE;
            }
            case 5: {
                processRunnerResult((Result) value, (RequestRunner) this.receiver, this.argument);
                return Unit.INSTANCE;
            }
            case 4: {
                saveRunDocuments((StorageController) value, (RunController) this.receiver, (ArrayList) this.argument);
                return Unit.INSTANCE;
            }
            case 2: {
                saveJobState((StorageController) value, (JobHandle) this.receiver, (WorkflowStateInfo) this.argument);
                return Unit.INSTANCE;
            }
            case 20: {
                onWizardStepShown((Boolean) value, (RegistrationWizardBaseFragment) this.receiver, (Action) this.argument);
                return Unit.INSTANCE;
            }
            case 14: {
                showCertificateRegistrationState((SurfaceHost) value, (CertificateRegistrationState) this.receiver, (RegistrationFragment) this.argument);
                return Unit.INSTANCE;
            }
            case 27: {
                completeReaderSession((Result) value, (ReaderSession) this.receiver, this.argument);
                return Unit.INSTANCE;
            }
            case 8: {
                onPhoneRegistration((Boolean) value, (PassportReader) this.receiver, (String) this.argument);
                return Unit.INSTANCE;
            }
            case 19: {
                requestCertificate((byte[]) value, (CertRequestFlow) this.receiver, (String) this.argument);
                return Unit.INSTANCE;
            }
            case 28: {
                completeTokenRequest((Result) value, (B2bTokenRequest) this.receiver, this.argument);
                return Unit.INSTANCE;
            }
            case 0: {
                onCertificateVerified((Boolean) value, (PassportReader) this.receiver, (Certificate2) this.argument);
                return Unit.INSTANCE;
            }
            // Kind 29 and any other unlisted value reach this branch, so a wrong kind shows up as
            // a cast failure here rather than being skipped silently.
            default: {
                completeDrmSession((Result) value, (DrmSession) this.receiver, this.argument);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Moves a signing session forward once its signing certificate has been checked, either to
     * ERROR or to SIGNING_AND_SENDING.
     */
    private static void onSigningCertificateVerified(boolean success, SigningSession session, CertificateAndSecretKey certSecret) {
        SigningStage previousStage = session.state;
        DiagnosticReporter logger = session.logger;

        // On failure, state is set to ERROR before SigningFailed is sent, so a listener that reads
        // the session sees the final stage; with no listener nothing else happens.
        if (!success) {
            logger.logInfo("Подписание: не удалось верифицировать сертификат для подписывания");
            session.state = SigningStage.ERROR;
            Function1 listener = session.resultListener;
            if (listener != null) {
                listener.invoke(SigningFailed.INSTANCE);
            }
        } else {
            // The certificate and secret key are kept as the session request before any document
            // work starts, so later signing steps can read them.
            session.request = certSecret;
            logger.logInfo("Подписание: подписывание и отправка подписей на сервер");
            session.state = SigningStage.SIGNING_AND_SENDING;
            Function1 listener = session.resultListener;
            if (listener != null) {
                // SigningSucceeded is sent as soon as the certificate passes, before documents are
                // signed or sent.
                listener.invoke(SigningSucceeded.INSTANCE);
            }

            DocumentLoader loader = session.taskInfo;
            // With no documents to sign, sending starts at once with null arguments and a
            // SigningStepCallback of kind 3; otherwise signing starts with the document at index
            // 0.
            if (loader.documents.isEmpty()) {
                DocumentUploader uploader = session.attachmentStore;
                uploader.sendDocuments(null, null, new SigningStepCallback(session, 3));
            } else {
                session.processDocument(0);
            }
        }
    }

    /**
     * Records the outcome of fetching one document's file into the loader's FileInfo for that
     * file, releases the watcher attached to it and lets the loader check whether everything has
     * loaded.
     */
    private static void onFileFetched(FetchResult result, Document item, DocumentLoader loader) {
        Intrinsics.checkNotNullParameter(result, "it");
        FileCacheEntry file = item.file;
        // The lookup uses the document's file entry as the key; a file the loader does not track
        // returns null and the whole result is ignored.
        FileInfo info = (FileInfo) loader.loaders.get(file);
        // NoSource and DownloadResult results make no change, so the entry stays incomplete and
        // the loader is not asked to check completion.
        if (info != null && !result.equals(NoSource.INSTANCE) && !(result instanceof DownloadResult)) {
            Path local;
            // CachedFile supplies the local path; EmptySource marks the load complete with a null
            // path; any other result type throws NoWhenBranchException.
            if (result instanceof CachedFile) {
                local = ((CachedFile) result).file;
            } else {
                if (!result.equals(EmptySource.INSTANCE)) {
                    throw new NoWhenBranchException();
                }
                local = null;
            }
            info.cachedFile = local;
            info.isLoadComplete = true;
            // The observer is released only after cachedFile and isLoadComplete are set, so
            // whatever it was watching sees the finished state first.
            ObserverHandle handle = info.observer;
            if (handle != null) {
                // An AutoCloseable observer is simply closed; a non-closeable one must be an
                // ExecutorService, and anything else throws IllegalArgumentException.
                if (handle instanceof AutoCloseable) {
                    handle.close();
                } else {
                    if (!((Object) handle instanceof ExecutorService)) {
                        throw new IllegalArgumentException();
                    }

                    ExecutorService service = (ExecutorService) (Object) handle;
                    // The shared common pool is never shut down, since other code in the process
                    // depends on it; only a private executor is stopped.
                    if (service != ForkJoinPool.commonPool()) {
                        boolean isDone = service.isTerminated();
                        if (!isDone) {
                            // shutdown lets queued work finish, and the loop then blocks in
                            // one-day waits until the executor reports termination.
                            service.shutdown();
                            boolean interrupted = false;

                            while (!isDone) {
                                try {
                                    isDone = service.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    // The first interruption escalates to shutdownNow and the loop
                                    // keeps waiting; later interruptions are absorbed, and the
                                    // interrupt flag is restored on the thread once the wait ends.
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
                }
            }

            // The observer reference is cleared so a repeated fetch result cannot close or shut
            // down the same handle twice.
            info.observer = null;
            loader.checkCompletion();
        }
    }

    /**
     * Forwards an event to the holder's dispatch queue as a TaskRunnable of kind 19 that carries
     * the binder, the holder and the event.
     */
    private static void dispatchEvent(Object event, CardBinder binder, ResourceHolder holder) {
        SensorSource queue = holder.dispatchQueue;
        ImageUtils.collectAsCloseable(queue, new TaskRunnable(binder, holder, event, 19));
    }

    /**
     * Renders the identification step of registration on the given surface according to the state
     * variant.
     */
    private static void showIdentificationStep(SurfaceHost surface, IdentificationStepState it, RegistrationFragment fragment) {
        Intrinsics.checkNotNullParameter(surface, "viewSurface");
        // For an invalid password, the input model is taken from the view model only when its
        // support state is an IdentificationState; otherwise a null model is passed.
        if (it instanceof PasswordInvalid) {
            SupportState state = fragment.getRegistrationViewModel().support;
            String error = null;
            TextInputModel model = state instanceof IdentificationState ? ((IdentificationState) state).model : null;

            // The error text exists only when the state carries a rejected password part with a
            // validation error; otherwise the input is shown with a null error.
            Part password = ((PasswordInvalid) it).invalidPassword;
            if (password != null) {
                PasswordValidationError validationError = password.error;
                if (validationError != null) {
                    error = AppHelpers.wrapError(validationError);
                }
            }

            // The password input gets two fragment actions (view action 3, command action 7) and
            // an availability flag of false.
            SurfaceHelpersKt.showPasswordInput(surface, model, error, new RegistrationViewAction(fragment, 3), new RegistrationCommandAction(fragment, 7), null, new FlagAvailability(false));
        } else if (Intrinsics.areEqual(it, TokenReadyEvent.INSTANCE)) {
            // TokenReadyEvent and Loading both show the same loading text.
            NetworkAndIntentUtils.setInfoText(surface, "Загрузка данных");
        } else if (Intrinsics.areEqual(it, Loading.INSTANCE)) {
            NetworkAndIntentUtils.setInfoText(surface, "Загрузка данных");
        } else {
            // EnvironmentInfo shows a warning with its info text and command action 8; any other
            // state variant throws NoWhenBranchException.
            if (!(it instanceof EnvironmentInfo)) {
                throw new NoWhenBranchException();
            }

            ResourceUtils.showWarning(surface, ((EnvironmentInfo) it).info, new RegistrationCommandAction(fragment, 8));
        }
    }

    /**
     * Applies the result of checking a phone number to the worker: it either rejects the phone
     * with a specific event, or clears the phone step and cancels the provider when registration
     * should go ahead.
     */
    private static void handlePhoneCheckResult(app.identity.IdentificationState result, CompletionWorker worker, String phone) {
        Intrinsics.checkNotNullParameter(result, "result");
        Object previousStep = worker.stage;
        // The phone is stored before the switch so the rejecting branches keep it; ordinal 2
        // clears it again.
        worker.phone = phone;
        DiagnosticReporter logger = (DiagnosticReporter) worker.logger;
        EventForwarder listener;
        // Ordinals 0, 1 and 3 all lead to BAD_PHONE with RegistrationUnavailable; 4 sends
        // AccountDeleted; 5 sends UnknownPhone; every rejection notifies the handler only if one
        // is set.
        switch (result.ordinal()) {
            case 0:
            case 1:
                logger.logInfo("Авторизация: клиент с указанным телефонным номером был зарегистрирован ранее, новая регистрация недоступна");
                worker.stage = PhoneStep.BAD_PHONE;
                listener = (EventForwarder) worker.handler;
                if (listener != null) {
                    listener.invoke(new RegistrationUnavailable(phone));
                }
                break;
            // Ordinal 2 means registration is needed: the step and phone are reset to null and the
            // provider holder is cancelled, and no event is sent to the handler.
            case 2:
                logger.logInfo("Авторизация: телефонный номер проверен, необходимо выполнить регистрацию");
                worker.stage = null;
                worker.phone = null;
                ((session.Cancellable) worker.providerHolder).cancel();
                break;
            case 3:
                logger.logInfo("Авторизация: клиент с указанным телефонным номером был зарегистрирован ранее, новая регистрация недоступна");
                worker.stage = PhoneStep.BAD_PHONE;
                listener = (EventForwarder) worker.handler;
                if (listener != null) {
                    listener.invoke(new RegistrationUnavailable(phone));
                }
                break;
            case 4:
                logger.logInfo("Авторизация: аккаунт с указанным телефонным номером был удален");
                worker.stage = PhoneStep.BAD_PHONE;
                listener = (EventForwarder) worker.handler;
                if (listener != null) {
                    listener.invoke(new AccountDeleted(phone));
                }
                break;
            case 5:
                logger.logInfo("Авторизация: введен незарегистрированный телефонный номер");
                worker.stage = PhoneStep.BAD_PHONE;
                listener = (EventForwarder) worker.handler;
                if (listener != null) {
                    listener.invoke(new UnknownPhone(phone));
                }
                break;
            // An ordinal beyond 5 throws NoWhenBranchException rather than leaving the worker in
            // an unknown stage.
            default:
                throw new NoWhenBranchException();
        }
    }

    /**
     * Starts fetching the cryptographic registration code from the server using the random values
     * computed beforehand, or marks registration as failed when they could not be computed.
     */
    private static void generateRegistrationCode(RandResult randResult, RegistrationFlow flow, String phone) {
        RegistrationStep previousStep = (RegistrationStep) flow.step;
        DiagnosticReporter logger = flow.logger;
        // A null RandResult means the calculation failed: the step becomes REGISTRATION_FAILURE
        // and RegistrationError is sent to the pending result, if any.
        if (randResult == null) {
            logger.logInfo("Авторизация: сбой при вычислении кода для регистрации СКЗИ");
            flow.step = RegistrationStep.REGISTRATION_FAILURE;
            EventForwarder pendingResult = (EventForwarder) flow.pendingResult;
            if (pendingResult != null) {
                pendingResult.invoke(RegistrationError.INSTANCE);
            }
        } else {
            logger.logInfo("Авторизация: получение кода регистрации СКЗИ с сервера");
            CodeInfo session = (CodeInfo) flow.codeInfo;
            MediaResourceHolder store = (MediaResourceHolder) flow.registrationStore;
            byte[] randomKey = randResult.randomKey;
            // The code callback receives the flow, the local random key, the code session and the
            // phone, so the server's reply can be combined with the values that produced the
            // request.
            app.auth5.RegistrationCallback codeCallback = new app.auth5.RegistrationCallback(flow, randomKey, session, phone, 0);
            byte[] remoteRandHash = randResult.remoteRandHash;
            byte[] sessionHandle = session.sessionHandle;
            // The holder is created empty and handed to the response handler before the request
            // runs; it is filled with the task handle only after execute returns.
            ResultHolder taskHolder = new ResultHolder();
            RequestControllerImpl controller = store.provider.getRequestController();
            ResultCallback responseHandler = new ResultCallback(store, taskHolder, codeCallback, 1);
            RegistrationRequestsImpl requests = controller.registrationRequests;

            // Session handle and remote hash are sent as lowercase hex
            String handleHex = "";
            // Each byte becomes two lowercase hex digits, with negative bytes taken as unsigned;
            // for example bytes 0x0A and 0xFF give "0aff" and the path "rand/0aff".
            for (int i = 0; i < sessionHandle.length; i++) {
                handleHex = handleHex + (
                        String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(sessionHandle[i])}, 1)));
            }
            String path = "rand/" + handleHex;
            String hashHex = "";
            for (int i = 0; i < remoteRandHash.length; i++) {
                hashHex = hashHex + (
                        String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(remoteRandHash[i])}, 1)));
            }
            // The remote hash, hex-encoded the same way, is sent as the single query parameter
            // "g".
            Map query = Collections.singletonMap("g", hashHex);
            ServiceRequest request = new ServiceRequest("PUT", path, query);
            RequestHandler handler = new RequestHandler(responseHandler, new ResponseParser(7), new CombineOperation(22), 4);
            // The request is sent as a PUT through the registration dispatcher; the returned
            // AutoCloseable is the handle for the running request.
            AutoCloseable task = requests.dispatcher.execute(request, handler);
            taskHolder.value = task;
            // A null task handle throws an uninitialized-property exception, so the flow never
            // records a fetch step without a task.
            if (task == null) {
                Intrinsics.throwUninitializedPropertyAccessException("task");
                throw null;
            }
            // The task is stored in the registration store so the pending request can be closed
            // later, and only after that does the step move to REGISTRATION_CODE_FETCH.
            store.closeable = task;
            flow.step = RegistrationStep.REGISTRATION_CODE_FETCH;
        }
    }

    /**
     * Compares a freshly computed environment hash with the stored one to decide whether
     * onboarding completes or stops at a changed environment.
     */
    private static void onEnvironmentHash(byte[] hash, EnvironmentChecker checker, byte[] lastSeenHash) {
        Enum previousStep = checker.stage;
        DiagnosticReporter reporter = checker.reporter;
        // A null hash means the calculation failed; the stage becomes
        // SYSTEM_HASH_CALCULATING_FAILED and HashFailure is published.
        if (hash == null) {
            reporter.logInfo("Авторизация: сбой при вычислении контрольной суммы окружения");
            checker.stage = OnboardingStep.SYSTEM_HASH_CALCULATING_FAILED;
            checker.publish(HashFailure.INSTANCE);
        } else {
            LifecycleForwarder storage = checker.lifecycleForwarder;
            byte[] savedHash = storage.lifecycleManager.getSystemHash();
            SessionAction checkNext = (SessionAction) checker.session;
            OnboardingStep complete = OnboardingStep.COMPLETE;
            CardStorage store = storage.lifecycleManager;

            // On the first run no hash is stored, so the new hash and the last-seen value are both
            // saved and onboarding completes by running the next session action.
            if (savedHash == null) {
                reporter.logInfo("Авторизация: отсутствует вычисленная ранее контрольная сумма окружения");
                store.saveSystemHash(hash);
                store.saveLastSeenHash(lastSeenHash);
                checker.stage = complete;
                checkNext.run();
            } else if (Arrays.equals(hash, savedHash)) {
                reporter.logInfo("Авторизация: контрольная сумма окружения совпала с вычисленной ранее");
                store.saveLastSeenHash(lastSeenHash);
                checker.stage = complete;
                checkNext.run();
            } else {
                // A changed hash is not saved to storage; the new hash and last-seen value are
                // kept on the checker in resultHolder and savedState, and HashChanged is published
                // with the stage set to SYSTEM_HASH_CHANGED.
                reporter.logInfo("Авторизация: контрольная сумма окружения изменилась");
                if ((byte[]) checker.resultHolder == null) {
                    byte[] oldData = (byte[]) checker.savedState;
                }

                checker.resultHolder = hash;
                checker.savedState = lastSeenHash;
                checker.stage = OnboardingStep.SYSTEM_HASH_CHANGED;
                checker.publish(HashChanged.INSTANCE);
            }
        }
    }

    /**
     * Renders the state for user guides and agreement acceptance, and then marks in the fragment
     * view model that guides have been presented.
     */
    private static void showRegistrationState(SurfaceHost surface, AuthenticationKind it, RegistrationFragment fragment) {
        Intrinsics.checkNotNullParameter(surface, "viewSurface");
        if (Intrinsics.areEqual(it, Initializing.INSTANCE)) {
            NetworkAndIntentUtils.setInfoText(surface, "Загрузка данных");
        } else if (it instanceof Viewing) {
            List guides = ((Viewing) it).guides;
            SupportState state = fragment.getRegistrationViewModel().support;
            RegistrationGuidesView guidesView = null;
            LockedButtonModel model = state instanceof GuidesAcceptingState ? ((GuidesAcceptingState) state).model : null;
            RegistrationCommandAction acceptingHandler = new RegistrationCommandAction(fragment, 3);

            // An already surfaced RegistrationGuidesView is reused so repeated states update it in
            // place; only when none is shown is a new one created and placed on the surface.
            View surfacedView = surface.getSurfacedView();
            if (surfacedView instanceof RegistrationGuidesView) {
                guidesView = (RegistrationGuidesView) surfacedView;
            }
            if (guidesView == null) {
                Context context = surface.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                guidesView = new RegistrationGuidesView(context);
                CommonUtils2.refreshVisibility(surface, guidesView);
            }

            // Guides, the accepting handler (command action 3) and the button model are applied to
            // both a reused and a new view.
            guidesView.setGuides(guides);
            guidesView.setAcceptingHandler((kotlin.jvm.functions.Function0) acceptingHandler);
            guidesView.setStateModel(model);
        } else {
            // Any variant other than Initializing, Viewing or AcceptAgreementEvent throws before
            // the presented flag is set.
            if (!Intrinsics.areEqual(it, AcceptAgreementEvent.INSTANCE)) {
                throw new NoWhenBranchException();
            }
            NetworkAndIntentUtils.setInfoText(surface, "Принятие пользовательских соглашений");
        }

        ((RegistrationFragment.FragmentViewModel) fragment.fragmentViewModelDelegate.getValue()).setWasGuidesPresented(true);
    }

    /**
     * Renders the authentication certificate request state: Pending and Waiting show loading text,
     * and CertificateFailure shows a warning with a logout option.
     */
    private static void showCertificateState(SurfaceHost surface, CertificateState it, RegistrationFragment fragment) {
        Intrinsics.checkNotNullParameter(surface, "viewSurface");
        // Both comparisons must fail before the failure check runs, so the other two known states
        // never reach the exception.
        if (!Intrinsics.areEqual(it, Pending.INSTANCE) && !Intrinsics.areEqual(it, Waiting.INSTANCE)) {
            if (!Intrinsics.areEqual(it, CertificateFailure.INSTANCE)) {
                throw new NoWhenBranchException();
            }

            // The warning uses command actions 3 and 4 for its two buttons; any state outside the
            // three known ones throws NoWhenBranchException.
            ResourceUtils.showWarningWithLogout(
                    surface,
                    "Не удалось выполнить запрос на выпуск сертификата аутентификации",
                    new RegistrationCommandAction(fragment, 3),
                    new RegistrationCommandAction(fragment, 4)
            );
        } else {
            NetworkAndIntentUtils.setInfoText(surface, "Загрузка данных");
        }
    }

    // The request boxes come as Ya.t_2 or ResultHolder (the owners make either); the tasks read them
    // through Ya.t_2.valueOf.
    private static void completeDrmSession(Result result, DrmSession session, Object holder) {
        Intrinsics.checkNotNullParameter(result, "result");
        ProcessingGateway gateway = session.runManager;
        // The result is not processed on this thread; a DispatchTask of kind 1 carrying the
        // holder, session and result is launched on the session's run manager with mode 3.
        TaskUtils.launch(gateway, new DispatchTask(holder, session, result, 1), 3);
    }

    /**
     * Passes a passport reader value to the reader's channel as a TaskRunnable of kind 24 carrying
     * the resource, the reader and the value.
     */
    private static void dispatchPassportValue(PassportReader reader, ManagedResource resource, Object value) {
        TaskRunnable task = new TaskRunnable(resource, reader, value, 24);
        ImageUtils.collectAsCloseable((SensorSource) reader.channel, task);
    }

    /**
     * Shows a token or password candidate screen, taking the text input model and the
     * auto-received candidate from the registration view model when its support state provides
     * them.
     */
    private static void showTokenRequest(SurfaceHost surface, TokenRequestState it, RegistrationFragment fragment) {
        Intrinsics.checkNotNullParameter(surface, "viewSurface");
        SupportState state = fragment.getRegistrationViewModel().support;
        // The support state is read twice and tested against two different state types; a type
        // that does not match gives null for that value.
        TextInputModel model = state instanceof InputCandidateState ? ((InputCandidateState) state).model : null;
        SupportState currentState = fragment.getRegistrationViewModel().support;
        PasswordCandidate requestResult = currentState instanceof ReceiptAutoCandidateState ? ((ReceiptAutoCandidateState) currentState).model : null;
        RegistrationViewAction action = new RegistrationViewAction(fragment, 1);
        SurfaceHelpersKt.showCandidateState(surface, it, model, requestResult, action);
    }

    /**
     * Replaces the points shown on the map with the new list, and clears the selection first when
     * the list is empty.
     */
    private static void updatePoints(List list, AuthenticationPointsFragment fragment, PointsMapView mapView) {
        // On an empty list, the view model selection is cleared and then pushed to the map, so the
        // map never keeps a selection that points at no listed point.
        if (list.isEmpty()) {
            fragment.getViewModel().selectedPoint = null;
            mapView.setSelectedPoint(fragment.getViewModel().selectedPoint);
        }

        mapView.setPoints(list);
    }

    /**
     * Renders the certificate loading, registration-complete or certificate-error state on the
     * surface.
     */
    private static void showCertificateRegistrationState(SurfaceHost surface, CertificateRegistrationState it, RegistrationFragment fragment) {
        Intrinsics.checkNotNullParameter(surface, "viewSurface");
        if (Intrinsics.areEqual(it, LoadingCertificate.INSTANCE)) {
            NetworkAndIntentUtils.setInfoText(surface, "Загрузка и регистрация сертификата");
        } else if (Intrinsics.areEqual(it, RegistrationComplete.INSTANCE)) {
            NetworkAndIntentUtils.setInfoText(surface, "Завершение регистрации");
        } else {
            // CertificateError shows a warning with logout through command actions 9 and 10; any
            // other variant throws NoWhenBranchException.
            if (!Intrinsics.areEqual(it, CertificateError.INSTANCE)) {
                throw new NoWhenBranchException();
            }

            ResourceUtils.showWarningWithLogout(
                    surface,
                    "Не удалось обработать полученный сертификат",
                    new RegistrationCommandAction(fragment, 9),
                    new RegistrationCommandAction(fragment, 10)
            );
        }
    }

    /**
     * Hands the token request result to a TaskRunnable of kind 29 launched on the request's work
     * context with mode 3.
     */
    private static void completeTokenRequest(Result apiResult, B2bTokenRequest request, Object holder) {
        Intrinsics.checkNotNullParameter(apiResult, "result");
        ProcessingGateway gateway = request.workContext;
        TaskUtils.launch(gateway, new TaskRunnable(holder, request, apiResult, 29), 3);
    }

    /**
     * Turns a runner result into documents paired with their signing info and passes both the
     * converted list and the raw result to a background task.
     */
    private static void processRunnerResult(Result result, RequestRunner runner, Object holder) {
        Intrinsics.checkNotNullParameter(result, "result");
        // A failed result gives null here, so documents stays null and the task still receives the
        // original result to handle the failure.
        List list = (List) SupportHelpers.getOrNull(result);
        ArrayList documents;
        if (list != null) {
            RemoteFileManager fileManager = runner.remoteFileManager;
            Iterable signedDocuments = list;
            // The list is presized from the source size; each SignedDocument's file is resolved
            // through the remote file manager into a Document and paired with its signing info.
            documents = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(signedDocuments));
            for (SignedDocument signed : (Iterable<SignedDocument>) signedDocuments) {
                Document document = CommonUtils2.mapFileRecord(fileManager, signed.file);
                SigningInfo signingInfo = signed.signingInfo;
                documents.add(new DocumentWithSigningInfo(document, signingInfo));
            }
        } else {
            documents = null;
        }

        ProcessingGateway gateway = runner.runManager;
        // The task is a ResultListTask of kind 28 carrying the holder, the runner, the converted
        // documents and the result.
        TaskUtils.launch(gateway, new ResultListTask(holder, runner, documents, result, 28), 3);
    }

    /**
     * Records confirmation data for a status code and then continues the issuing requests.
     */
    private static void onConfirmationData(Address it, PassportReader reader, Integer statusCode) {
        // A null address is not stored, but issuing requests are still sent; a repeated status
        // code replaces the earlier address in the insertion-ordered map.
        if (it != null) {
            ((LinkedHashMap) reader.log).put(statusCode, it);
        }

        reader.sendIssuingRequests();
    }

    /**
     * Continues authorization with a random key, reusing requisites that were saved earlier or
     * saving new ones built from the key and phone.
     */
    private static void onRandomKey(String randKey, AuthController controller, String phone) {
        // A null key restarts the whole flow instead of checking requisites.
        if (randKey == null) {
            controller.restartFlow();
        } else {
            Credentials saved = controller.requisiteSource.getCredentials();
            // Existing saved requisites take priority, so a new key and phone are ignored when
            // requisites are already stored.
            TokenAndPhone requisites = saved != null ? saved.requisites : null;
            if (requisites == null) {
                controller.logger.logInfo("Авторизация: сохранение новых пользовательских реквизитов");
                requisites = new TokenAndPhone(randKey, phone);
                controller.requisiteSource.setCredentials(requisites);
            }

            // Requisites are checked whether they were just saved or loaded.
            controller.checkRequisites(requisites);
        }
    }

    /**
     * Extracts the files from signed documents, schedules saving them to the workflow record, and
     * passes the result on to a background task.
     */
    private static void processSignedDocuments(Result result, RunController controller, Object holder) {
        Intrinsics.checkNotNullParameter(result, "result");
        List list = (List) SupportHelpers.getOrNull(result);
        ArrayList documents;
        if (list != null) {
            Iterable signedDocuments = list;
            documents = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(signedDocuments));
            for (SignedDocument signed : (Iterable<SignedDocument>) signedDocuments) {
                documents.add(signed.file);
            }
        } else {
            documents = null;
        }

        // The save is registered only when the result succeeded; it runs later as a
        // RegistrationCallback of kind 4, which calls saveRunDocuments with these files.
        if (documents != null) {
            AppUtils2.attachListener(controller.storageManager, new RegistrationCallback(controller, 4, documents));
        }

        ProcessingGateway gateway = controller.runManager;
        // A ResultListTask of kind 27 receives the file list, null on failure, together with the
        // original result.
        TaskUtils.launch(gateway, new ResultListTask(holder, controller, documents, result, 27), 3);
    }

    /**
     * Renders authentication data through the resource helper, wiring command action 5 and view
     * action 2 from the fragment.
     */
    private static void showAuthenticationState(SurfaceHost surface, AuthenticationData it, RegistrationFragment fragment) {
        Intrinsics.checkNotNullParameter(surface, "viewSurface");
        RegistrationCommandAction commandAction = new RegistrationCommandAction(fragment, 5);
        RegistrationViewAction inputAction = new RegistrationViewAction(fragment, 2);
        ResourceUtils.showAuthenticationState(surface, it, commandAction, inputAction);
    }

    /**
     * Sends the received certificate to the flow's verification session and continues in the
     * ContinuationDispatcher of kind 21, which carries the flow, the certificate and the phone.
     */
    private static void requestCertificate(byte[] certificate, CertRequestFlow flow, String phone) {
        Intrinsics.checkNotNullParameter(certificate, "certificate");
        // The receiving flow keeps the certificate verification in secondary.
        drm.certificate.CertificateSession verification = (drm.certificate.CertificateSession) flow.secondary;
        verification.fetchCertificate(certificate, new ContinuationDispatcher(flow, certificate, phone, 21)::h);
    }

    /**
     * Stores the signed document files in the workflow record identified by the run's workflow id,
     * creating the record when none exists.
     */
    private static void saveRunDocuments(StorageController storage, RunController controller, ArrayList documents) {
        Intrinsics.checkNotNullParameter(storage, "sgw");
        int runId = controller.workflowId;
        Database db = storage.workflowStorageTransactions.database;
        WorkflowWithBag record = ViewDataUtils.getOrCreateRecord(db.getWorkflowDao(), runId);
        // The bag's document list is replaced, not merged, so only the latest list is saved.
        record.bag.documents = documents;
        ViewDataUtils.saveRecord(db.getWorkflowDao(), record);
    }

    /**
     * Saves the uploader's workflow state under its workflow id; reached through kind 1.
     */
    private static void saveUploaderState(StorageController storage, DocumentUploader uploader, WorkflowStateInfo state) {
        Intrinsics.checkNotNullParameter(storage, "sgw");
        storage.updateWorkflowState(uploader.workflowId, state);
    }

    /**
     * Saves the job's workflow state under its workflow id; reached through kind 2.
     */
    private static void saveJobState(StorageController storage, JobHandle job, WorkflowStateInfo state) {
        Intrinsics.checkNotNullParameter(storage, "sgw");
        storage.updateWorkflowState(job.workflowId, state);
    }

    /**
     * Reacts to passport number input; the text argument is not used, and the number is read from
     * the numpad field's numeric value instead.
     */
    private static void onPassportNumberChanged(String text, NumpadField field, PassportView view) {
        String number = field.getNumeric();
        view.passportNumber = number;
        // The disabled flag follows the mismatch check, so it is recomputed from the number just
        // stored before the change handler is notified.
        view.validationState.disabled.setValue(view.isPassportMismatched());
        kotlin.jvm.functions.Function0 handler = view.getPassportChangedHandler();
        if (handler != null) {
            handler.invoke();
        }
    }

    /**
     * Starts the re-encoding phase for child certificate secret keys, sending them unchanged when
     * there is no candidate password or re-encrypting them under the candidate password first.
     */
    private static void reencryptSecretKeys(List secretKeys, ChildCertRegistration registration, Certificate2 certificate) {
        Intrinsics.checkNotNullParameter(secretKeys, "secretKeys");
        Object previousPhase = registration.listener;
        // The phase becomes REENCODING before either branch runs, so it is set even when the keys
        // are sent without re-encryption.
        registration.listener = UploadPhase.REENCODING;
        String candidatePassword = (String) registration.requestData;
        // With no candidate password, the keys are sent as they are and no background task is
        // launched.
        if (candidatePassword == null) {
            registration.sendEncryptedSecretKeys(secretKeys);
        } else {
            registration.logger.logInfo("Перешифровка секретных ключей: перешифровка секретных ключей на новом пароле-кандидате");
            app.auth.ResourceHolder encryptor = (app.auth.ResourceHolder) registration.handler;
            ActionHandler onEncrypted = new ActionHandler(22, registration);
            byte[] certificateBytes = certificate.certificate;
            Ya.t_2 taskHolder = new Ya.t_2();
            DownloadStep task = new DownloadStep(encryptor, secretKeys, certificateBytes, candidatePassword, taskHolder, onEncrypted, 0);
            // Re-encryption runs as a DownloadStep launched with mode 1; on completion it calls
            // ActionHandler 22 on the registration.
            AutoCloseable closeable = TaskUtils.launch(encryptor.runManager, task, 1);
            // The returned closeable is written to the task holder given to the step and also kept
            // as the encryptor's resource, so the running re-encryption can be closed through
            // either.
            taskHolder.j = closeable;
            encryptor.resource = closeable;
        }
    }

    /**
     * Hands the reader session result to a TaskRunnable of kind 27 launched on the session's run
     * manager with mode 3.
     */
    private static void completeReaderSession(Result result, ReaderSession session, Object holder) {
        Intrinsics.checkNotNullParameter(result, "result");
        ProcessingGateway gateway = session.runManager;
        TaskUtils.launch(gateway, new TaskRunnable(holder, session, result, 27), 3);
    }

    /**
     * Finishes phone-based client registration for the reader, reporting a network error on
     * failure or clearing the reader and passing the token on success.
     */
    private static void onPhoneRegistration(boolean result, PassportReader reader, String token) {
        Object previousStatus = reader.dispatcher;
        // On failure, the step becomes REQUEST_FAILED and NetworkError goes to the listener kept
        // in reader.log, if there is one.
        if (!result) {
            ((DiagnosticReporter) reader.logger).logInfo("Авторизация: не удалось выполнить регистрацию клиента по телефонному номеру");
            reader.dispatcher = EsiaStep.REQUEST_FAILED;
            EventForwarder failureListener = (EventForwarder) reader.log;
            if (failureListener != null) {
                failureListener.invoke(NetworkError.INSTANCE);
            }
        } else {
            // The handler is read before reader.handler is set to null, so it can still receive
            // the token after the reset.
            EventForwarder handler = (EventForwarder) reader.handler;
            // On success, the step, handler, status and state are all cleared and the channel,
            // worker and pending sessions are cancelled before the handler is called.
            reader.dispatcher = null;
            reader.handler = null;
            reader.status = null;
            reader.state = null;
            ((SimpleSession) reader.channel).cancel();
            ((ManagedResourceSession) reader.worker).cancel();
            ((ManagedMediaSession) reader.pending).cancel();
            if (handler != null) {
                handler.invoke(token);
            }
        }
    }

    /**
     * Proceeds after checking a TLS certificate: failure reports TlsCertificateFailure, success
     * installs the certificate on the reader's certificate session.
     */
    private static void onCertificateVerified(boolean verified, PassportReader reader, Certificate2 certificate) {
        // Status is set to ERROR before the listener in reader.state is notified; with no listener
        // the failure is only recorded.
        if (!verified) {
            reader.status = ProcessStep.ERROR;
            Callback listener = (Callback) reader.state;
            if (listener != null) {
                listener.invoke(TlsCertificateFailure.INSTANCE);
            }
        } else {
            // The certificate is installed with an ActionTask of kind 17 that carries the reader
            // and the certificate, so work continues once setCertificate completes.
            CertificateSession session = (CertificateSession) reader.worker;
            session.setCertificate(certificate, new app.caption.ActionTask(reader, 17, certificate));
        }
    }

    /**
     * Cleans up the wizard after an extension step has been shown and then runs the supplied
     * action; the Boolean value is not used.
     */
    private static void onWizardStepShown(Boolean shown, RegistrationWizardBaseFragment fragment, Action onShown) {
        // When an extension was presented, the current step index is saved into the view model and
        // the extension is marked as not shown.
        if (fragment.extensionPresented) {
            fragment.getViewModel().selectedIndex = fragment.getWizardView().getCurrentStepIndex();
            fragment.getViewModel().extensionShown = false;
            fragment.getViewModel();
        }

        // extensionView must already be set; if it is null, an uninitialized-property exception is
        // thrown before any view change or action runs.
        ExtensionView extensionView = fragment.extensionView;
        if (extensionView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("extensionView");
            throw null;
        }
        extensionView.setFocusable(false);

        SurfaceHost surface = fragment.extensionView;
        if (surface == null) {
            Intrinsics.throwUninitializedPropertyAccessException("extensionView");
            throw null;
        }
        surface.setSurfacedView(null);
        // The action runs last, after the surfaced view is cleared and focus is turned off.
        onShown.run();
    }
}
