/*
 * Serves many unrelated continuations through one callback type. The constructor stores a target
 * object, a captured value and a branch number. Each entry point (invoke, run, dispatch) passes
 * the raw input to h, which switches on the branch and casts the target and the value to the types
 * that branch expects. The branches cover password results in an auth presenter,
 * candidate-password confirmation in the recovery and change flows, launching result handlers on a
 * run manager, writing workflow state through a storage controller, storing a session id,
 * accepting a certificate and opening a token during registration. Most branches update fields on
 * the target and then notify a listener held on it when that listener is non-null, returning
 * Unit.INSTANCE unless they throw.
 */
package app.auth.flow;

import app.identification.EbsAgreementCall;
import app.auth.ResultDispatcher;
import app.auth.TaskRunnable;
import app.auth2.Code;
import app.auth2.PasswordChanging;
import app.auth3.AuthorizationHandler;
import app.candidate.CandidateAvailable;
import candidate.Finished;
import app.caption.ActionTask;
import app.certificate.CertFetchTask;
import app.certificate.ReissueSecretKeyTask;
import app.certificate.SecretKeyFetcher;
import app.certificate.SecretKeyStorage;
import app.certificate3.CertificateSession;
import app.chain.CertificateRequestProcess;
import app.chain.ChainLoader;
import app.chain.ConfigConsumer;
import app.chain.ExternalWorkflowRunner;
import app.chain.FullWorkflowRunner;
import app.chain.WorkflowRunner;
import app.chain.WorkflowStateProcess;
import app.data.Result;
import app.dispatch.CallbackDispatcher;
import app.dispatch.TypefaceCompatBase;
import app.document2.ErrorType;
import app.document2.Part;
import app.document2.PasswordValidationError;
import app.drm.StorageResourceCloser;
import app.drm.StorageResourceHolder;
import app.drm.StorageResourceReleaser;
import app.drm2.DrmSession;
import identification.AutoIdentificationTask;
import identification.EsiaCodeIdentificationTask;
import identification.PassportIdentificationTask;
import request.Callback;
import app.media.ProviderRequest;
import android.app.Certificate2;
import android.app.WorkflowMainInfo;
import android.app.WorkflowStateInfo;
import android.app.WorkflowWithUnion;
import android.app.WorkflowsWithWizard;
import app.password.PasswordResult;
import app.presentation.bridge.ScreenActionHandler;
import app.registration.callback.EventHandler;
import app.registration.callback.ProcessStep;
import app.registration.callback.RecoveryAction;
import app.registration.callback.RegistrationCallback;
import app.registration.callback.WorkflowStage;
import app.request3.DiagnosticReporter;
import app.request3.EdoCredentialStorage;
import app.request3.EdoIdentificationUpdater;
import app.request3.IdentificationCertificateUpdater;
import app.request3.LifecycleForwarder;
import app.session5.ProcessingGateway;
import app.support.SupportHelpers;
import passwords.IdleState;
import passwords.OpenedPasswordAlt;
import passwords.TokenResult;
import app.util.ResourceUtils;
import app.util5.AppUtils2;
import app.util5.DataUtils2;
import app.util5.TaskUtils;
import app.workflow.OrganizationTask;
import app.workflow.RequestTask;
import auth.change.ApplyStep;
import auth.change.CandidateState;
import auth.change.EnvironmentChecker;
import auth.change.FlowCallback;
import auth.change.NoCandidate;
import auth.change.PasswordCandidateFlow;
import auth.change.PasswordChangeFlow;
import auth.change.Ready;
import auth.state2.PasswordInvalid;
import auth.state2.TokenReadyEvent;
import auth.state2.SetupFailed;
import registration.AuthStep;
import registration.FlowStage;
import registration.RegistrationSession;
import registration.SessionCallback;
import registration.StepHandler;
import registration.WorkflowController;
import storage.controller.StorageController;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/** Continuation callbacks of several flows; the branch selects which one runs. */
public final class ContinuationTask implements request.Callback {
    /**
     * Chooses the case in h. Any value outside 0 to 28, negatives included, falls to the default
     * branch, which treats the target as a PassportReader and the input as certificate bytes.
     */
    public final int branch;
    /**
     * The object the branch acts on. h casts it to the type that branch expects, so a non-null
     * target of another type fails with ClassCastException at the first cast.
     */
    public final AutoCloseable resource;
    /**
     * The value captured when the continuation was created, such as a candidate password, a
     * session id, a workflow state to store or a certificate. Its expected type also depends on
     * the branch.
     */
    public final Object value;

    /**
     * Stores the three parts as given. Nothing checks here that the branch matches the types of
     * target and value; a mismatch shows up only when h runs.
     */
    public ContinuationTask(AutoCloseable resource, Object value, int branch) {
        this.branch = branch;
        this.resource = resource;
        this.value = value;
    }

    /**
     * The callback entry point. It behaves exactly like run and dispatch, because all three hand
     * the raw input to h.
     */
    @Override
    public final Object invoke(Object input) {
        return h(input);
    }

    /** The name under which the certificate request dispatch starts this task; it runs {@link #h}. */
    public final Object run(Object input) {
        return h(input);
    }

    /** The name under which the workflow-list checks of app.dispatch.CallbackDispatcher start this task. */
    public final Object dispatch(Object input) {
        return h(input);
    }

    /**
     * Reads value and resource into locals once, then each case casts the input as a
     * PasswordResult, Boolean, Result, StorageController, TokenResult, WorkflowsWithWizard or byte
     * array. A Result is unwrapped with SupportHelpers.getOrNull, so a failed result gives null.
     * That null skips the listener attachment, but the launched dispatcher still receives it
     * together with the original Result.
     */
    @Override
    public final Object h(Object input) {
        // Stays null unless case 28 finds an unmatched workflow, which is the only case that
        // assigns it.
        String request = null;
        // The value every case returns when it finishes without throwing.
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object argument = this.value;
        AutoCloseable target = this.resource;
        switch (this.branch) {
            case 0:
                PasswordResult passwordResult = (PasswordResult) input;
                Intrinsics.checkNotNullParameter(passwordResult, "result");
                AuthFlowPresenter authFlowPresenter = (AuthFlowPresenter) target;
                Object previousState = authFlowPresenter.state;
                // Maps the ordinal to a state and a notification. Ordinals 0 and 2 mark the
                // presenter COMPLETE and hand TRUE or FALSE to the view forwarder. Ordinals 1 and
                // 3 mark it WAIT and send a Code to the pending forwarder: ordinal 1 sends no
                // string and kind 1, ordinal 3 sends the captured string and kind 2. For example,
                // ordinal 3 with value set to a code string yields Code(that string, readPhone(),
                // 2).
                int ordinal = passwordResult.ordinal();
                StepState stepState = StepState.COMPLETE;
                if (ordinal != 0) {
                    StepState stepState2 = StepState.WAIT;
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            if (ordinal != 3) {
                                // An ordinal above 3 matches no branch and throws before any state
                                // changes.
                                throw new A2.o_2();
                            }
                            // The state is set before the forwarder check, so it changes even when
                            // pending is null and nothing is sent.
                            authFlowPresenter.state = stepState2;
                            EventForwarder eventForwarder = (EventForwarder) authFlowPresenter.pending;
                            if (eventForwarder != null) {
                                eventForwarder.h(new Code((String) argument, authFlowPresenter.readPhone(), 2));
                            }
                        } else {
                            authFlowPresenter.state = stepState;
                            EventForwarder eventForwarder2 = (EventForwarder) authFlowPresenter.view;
                            if (eventForwarder2 != null) {
                                eventForwarder2.h(Boolean.FALSE);
                            }
                        }
                    } else {
                        authFlowPresenter.state = stepState2;
                        EventForwarder eventForwarder3 = (EventForwarder) authFlowPresenter.pending;
                        if (eventForwarder3 != null) {
                            eventForwarder3.h(new Code((String) null, authFlowPresenter.readPhone(), 1));
                        }
                    }
                } else {
                    authFlowPresenter.state = stepState;
                    EventForwarder eventForwarder4 = (EventForwarder) authFlowPresenter.view;
                    if (eventForwarder4 != null) {
                        eventForwarder4.h(Boolean.TRUE);
                    }
                }
                return unit;
            case 1:
                // A false confirmation only makes the recovery controller fail. A true one applies
                // the captured candidate through the controller's passport reader.
                if (!((Boolean) input).booleanValue()) {
                    ((PasswordRecoveryController) target).fail();
                    return unit;
                }
                PasswordRecoveryController passwordRecoveryController = (PasswordRecoveryController) target;
                PassportReader passportReader = passwordRecoveryController.dataController;
                // This is the callback the reader will keep in its log field if the apply goes
                // ahead. Its kind 3 is passed unchanged.
                StateCallback stateCallback = new StateCallback(passwordRecoveryController, 3);
                passportReader.getClass();
                String candidate = (String) argument;
                // A null candidate throws here, before any reader state changes.
                Intrinsics.checkNotNullParameter(candidate, "candidate");
                Object currentStatus = passportReader.status;
                // A non-null status means an apply step has already started, so a repeated
                // confirmation returns at once and does not replace the stored log callback.
                if (((ApplyStep) currentStatus) != null) {
                    return unit;
                }
                passportReader.log = stateCallback;
                ((DiagnosticReporter) passportReader.logger).logInfo("Восстановление пароля: применение пароля-кандидата в качестве пароля для токена");
                DrmSession drmSession = (DrmSession) passportReader.worker;
                drmSession.getClass();
                // Opens the DRM session with the candidate and false as the second argument; the
                // change flow in case 3 passes true instead. A PasswordRestoreHandler of kind 1 on
                // the reader receives the outcome.
                drmSession.openSession(candidate, false, new PasswordRestoreHandler(passportReader, 1));
                // Set after openSession returns, so from now on a second confirmation stops at the
                // status check above.
                passportReader.status = ApplyStep.APPLY_CANDIDATE;
                StateCallback stateCallback2 = (StateCallback) passportReader.handler;
                if (stateCallback2 != null) {
                    // The listener in handler, when set, is told that password changing has begun.
                    stateCallback2.h(PasswordChanging.INSTANCE);
                }
                return unit;
            case 2:
                // Both outcomes clear the state and take the pending callback out of its field
                // before invoking it, so a callback stored there is invoked at most once by this
                // branch. False reports NoCandidate, and true reports Ready carrying the captured
                // candidate.
                boolean candidateConfirmed = ((Boolean) input).booleanValue();
                PasswordCandidateFlow passwordCandidateFlow = (PasswordCandidateFlow) target;
                CandidateState candidateState = passwordCandidateFlow.state;
                if (!candidateConfirmed) {
                    passwordCandidateFlow.state = null;
                    FlowCallback flowCallback = passwordCandidateFlow.pendingCallback;
                    passwordCandidateFlow.pendingCallback = null;
                    if (flowCallback != null) {
                        flowCallback.invoke(NoCandidate.INSTANCE);
                    }
                } else {
                    passwordCandidateFlow.state = null;
                    FlowCallback flowCallback2 = passwordCandidateFlow.pendingCallback;
                    passwordCandidateFlow.pendingCallback = null;
                    if (flowCallback2 != null) {
                        flowCallback2.invoke(new Ready((String) argument));
                    }
                }
                return unit;
            case 3:
                boolean booleanValue = ((Boolean) input).booleanValue();
                PasswordChangeFlow passwordChangeFlow = (PasswordChangeFlow) target;
                if (!booleanValue) {
                    // A declined candidate finishes the flow. State is set to Finished
                    // before the observer is told, and the apply step is never reached.
                    passwordChangeFlow.finished = true;
                    Finished candidateSkipped = Finished.INSTANCE;
                    passwordChangeFlow.state = candidateSkipped;
                    ScreenActionHandler screenActionHandler = passwordChangeFlow.observer;
                    if (screenActionHandler != null) {
                        screenActionHandler.h(candidateSkipped);
                    }
                    return unit;
                }
                // On an accepted candidate the environment checker does one of two things. It
                // applies the captured candidate when one exists; otherwise it copies the TLS
                // certificate and the EDO token into the identification stores.
                PasswordChangeFlow passwordChangeFlow2 = (PasswordChangeFlow) target;
                EnvironmentChecker environmentChecker = passwordChangeFlow2.changeFlow;
                FlowCallback flowCallback3 = new FlowCallback(passwordChangeFlow2, 3);
                environmentChecker.getClass();
                // A non-null stage means the checker has already started or finished, so this
                // confirmation does nothing and flowCallback3 is dropped.
                if (((ApplyStep) environmentChecker.stage) != null) {
                    return unit;
                }
                // With a candidate, the candidate and flowCallback3 are stored on the checker
                // first. The candidate is then read back from savedState for the openSession call
                // with true as the second argument and a CallbackDispatcher of kind 2 on the
                // checker.
                if (((String) argument) != null) {
                    environmentChecker.savedState = (String) argument;
                    environmentChecker.resultHolder = flowCallback3;
                    environmentChecker.reporter.logInfo("Изменение пароля: применение пароля-кандидата в качестве пароля для токена");
                    DrmSession drmSession2 = (DrmSession) environmentChecker.session;
                    drmSession2.getClass();
                    String savedCandidate = (String) environmentChecker.savedState;
                    // savedState was assigned a non-null value just above, so this check cannot
                    // fail here.
                    Intrinsics.checkNotNull(savedCandidate);
                    drmSession2.openSession(savedCandidate, true, new CallbackDispatcher(2, environmentChecker));
                    // Setting the stage after the open request makes later confirmations stop at
                    // the stage check.
                    environmentChecker.stage = ApplyStep.APPLY_CANDIDATE;
                    FlowCallback flowCallback4 = (FlowCallback) environmentChecker.callback;
                    if (flowCallback4 != null) {
                        // Only this path notifies the checker's callback field, and it does so
                        // with CandidateAvailable. Both returns give Unit.
                        flowCallback4.invoke(CandidateAvailable.INSTANCE);
                        return unit;
                    }
                    return unit;
                }
                // Without a candidate, the flow falls back to the TLS certificate held in
                // credential storage.
                Certificate2 certificate = environmentChecker.credentialStorage.getTlsCertificate();
                // A missing certificate is logged, reported as CERTIFICATE_NOT_FOUND and answered
                // with FALSE. The stage stays null, so a later confirmation can try again.
                if (certificate == null) {
                    environmentChecker.reporter.logInfo("Изменение пароля: tls-сертификат не найден");
                    environmentChecker.reporter.reportError(ErrorType.CERTIFICATE_NOT_FOUND);
                    flowCallback3.invoke(Boolean.FALSE);
                    return unit;
                }
                ((IdentificationCertificateUpdater) environmentChecker.state).setIdentificationCertificate(certificate);
                String edoAuthToken = ((EdoCredentialStorage) environmentChecker.hardwareIdExecutor).getEdoAuthToken();
                ((EdoIdentificationUpdater) environmentChecker.systemHashExecutor).setEdoIdentification(edoAuthToken);
                environmentChecker.stage = ApplyStep.FINISHED;
                flowCallback3.invoke(Boolean.TRUE);
                return unit;
            case 4:
                // A null result throws. Otherwise the result, the captured value and the loader go
                // to a TaskRunnable of kind 9 launched on the loader's run manager. The trailing 3
                // is passed to TaskUtils.launch unchanged.
                Result result = (Result) input;
                Intrinsics.checkNotNullParameter(result, "result");
                ChainLoader chainLoader = (ChainLoader) target;
                TaskUtils.launch(chainLoader.runManager, new TaskRunnable((Ya.t_2) argument, chainLoader, result, 9), 3);
                return unit;
            case 5:
                Result result2 = (Result) input;
                Intrinsics.checkNotNullParameter(result2, "result");
                // A successful result is also handed to storage through a ConfigConsumer of kind 0
                // attached to the storage manager. The ResultDispatcher of kind 3 receives both
                // the unwrapped value, which is null on failure, and the original result.
                WorkflowWithUnion workflowWithUnion = (WorkflowWithUnion) SupportHelpers.getOrNull(result2);
                ExternalWorkflowRunner externalWorkflowRunner = (ExternalWorkflowRunner) target;
                if (workflowWithUnion != null) {
                    AppUtils2.attachListener(externalWorkflowRunner.storageManager, new ConfigConsumer(workflowWithUnion, 0));
                }
                TaskUtils.launch(externalWorkflowRunner.runManager, new ResultDispatcher((Ya.t_2) argument, externalWorkflowRunner, workflowWithUnion, result2, 3), 3);
                return unit;
            case 6:
                Result result3 = (Result) input;
                Intrinsics.checkNotNullParameter(result3, "result");
                // Follows the pattern of case 5 with a CallbackDispatcher of kind 4 as the storage
                // listener and a ResultDispatcher of kind 4.
                Ia.j_2 resultWithGroup = (Ia.j_2) SupportHelpers.getOrNull(result3);
                FullWorkflowRunner fullWorkflowRunner = (FullWorkflowRunner) target;
                if (resultWithGroup != null) {
                    AppUtils2.attachListener(fullWorkflowRunner.storageManager, new CallbackDispatcher(4, resultWithGroup));
                }
                TaskUtils.launch(fullWorkflowRunner.runManager, new ResultDispatcher((Ya.t_2) argument, fullWorkflowRunner, resultWithGroup, result3, 4), 3);
                return unit;
            case 7:
                Result result4 = (Result) input;
                Intrinsics.checkNotNullParameter(result4, "result");
                // Follows the pattern of case 5 with a ConfigConsumer of kind 1 and a
                // ResultDispatcher of kind 5.
                WorkflowWithUnion workflowWithUnion2 = (WorkflowWithUnion) SupportHelpers.getOrNull(result4);
                WorkflowRunner workflowRunner = (WorkflowRunner) target;
                if (workflowWithUnion2 != null) {
                    AppUtils2.attachListener(workflowRunner.storageManager, new ConfigConsumer(workflowWithUnion2, 1));
                }
                TaskUtils.launch(workflowRunner.runManager, new ResultDispatcher((Ya.t_2) argument, workflowRunner, workflowWithUnion2, result4, 5), 3);
                return unit;
            case 8:
                // A null controller throws before any write. Otherwise the captured
                // WorkflowStateInfo is stored under the process's workflowId.
                Intrinsics.checkNotNullParameter((StorageController) input, "sgw");
                CertificateRequestProcess certificateRequestProcess = (CertificateRequestProcess) target;
                ((StorageController) input).updateWorkflowState(certificateRequestProcess.workflowId, (WorkflowStateInfo) argument);
                return unit;
            case 9:
                Result result5 = (Result) input;
                Intrinsics.checkNotNullParameter(result5, "result");
                // On success a new ContinuationTask with branch 10 is attached as the storage
                // listener. When it later receives the StorageController, it writes this state
                // under the process's workflowId.
                WorkflowStateInfo workflowStateInfo = (WorkflowStateInfo) SupportHelpers.getOrNull(result5);
                WorkflowStateProcess workflowStateProcess = (WorkflowStateProcess) target;
                if (workflowStateInfo != null) {
                    AppUtils2.attachListener(workflowStateProcess.storageManager, new ContinuationTask(workflowStateProcess, workflowStateInfo, 10));
                }
                // Unlike cases 5 to 7, the captured value reaches the ResultDispatcher of kind 7
                // without a cast.
                TaskUtils.launch(workflowStateProcess.runManager, new ResultDispatcher(argument, workflowStateProcess, workflowStateInfo, result5, 7), 3);
                return unit;
            case 10:
                // Runs as the listener that case 9 attaches, with the target and state captured
                // there.
                StorageController storageController = (StorageController) input;
                Intrinsics.checkNotNullParameter(storageController, "sgw");
                storageController.updateWorkflowState(((WorkflowStateProcess) target).workflowId, (WorkflowStateInfo) argument);
                return unit;
            case 11:
                // Cases 11 to 13 repeat the write of case 10 for the auto, ESIA-code and passport
                // identification tasks, each keyed by its own workflowId.
                StorageController storageController2 = (StorageController) input;
                Intrinsics.checkNotNullParameter(storageController2, "it");
                storageController2.updateWorkflowState(((AutoIdentificationTask) target).workflowId, (WorkflowStateInfo) argument);
                return unit;
            case 12:
                StorageController storageController3 = (StorageController) input;
                Intrinsics.checkNotNullParameter(storageController3, "it");
                storageController3.updateWorkflowState(((EsiaCodeIdentificationTask) target).workflowId, (WorkflowStateInfo) argument);
                return unit;
            case 13:
                StorageController storageController4 = (StorageController) input;
                Intrinsics.checkNotNullParameter(storageController4, "it");
                storageController4.updateWorkflowState(((PassportIdentificationTask) target).workflowId, (WorkflowStateInfo) argument);
                return unit;
            case 14:
                // Only a true input stores the captured id on the handler and passes it to the
                // cache callback. False leaves the previous sessionId in place.
                if (((Boolean) input).booleanValue()) {
                    AuthorizationHandler authorizationHandler = (AuthorizationHandler) target;
                    String sessionId = (String) argument;
                    authorizationHandler.sessionId = sessionId;
                    Callback sessionIdListener = authorizationHandler.cache;
                    if (sessionIdListener != null) {
                        sessionIdListener.h(sessionId);
                    }
                }
                return unit;
            case 15:
                StorageController storageController5 = (StorageController) input;
                Intrinsics.checkNotNullParameter(storageController5, "it");
                // This write is keyed by the call's requestId rather than by a workflowId.
                storageController5.updateWorkflowState(((EbsAgreementCall) target).requestId, (WorkflowStateInfo) argument);
                return unit;
            case 16:
                Result result6 = (Result) input;
                Intrinsics.checkNotNullParameter(result6, "result");
                // Uses the launch pattern of case 4 with a TaskRunnable of kind 10. Cases 18, 19
                // and 27 differ only in target type and in kinds 11, 12 and 13.
                TaskUtils.launch(((SecretKeyFetcher) target).runManager, new TaskRunnable(argument, (SecretKeyFetcher) target, result6, 10), 3);
                return unit;
            case 17:
                StorageController storageController6 = (StorageController) input;
                Intrinsics.checkNotNullParameter(storageController6, "sgw");
                // Writes main workflow info rather than workflow state, keyed by requestId and
                // with null as the third argument.
                storageController6.updateWorkflow(((SecretKeyStorage) target).requestId, (WorkflowMainInfo) argument, null);
                return unit;
            case 18:
                Result result7 = (Result) input;
                Intrinsics.checkNotNullParameter(result7, "result");
                TaskUtils.launch(((ReissueSecretKeyTask) target).runManager, new TaskRunnable(argument, (ReissueSecretKeyTask) target, result7, 11), 3);
                return unit;
            case 19:
                Result result8 = (Result) input;
                Intrinsics.checkNotNullParameter(result8, "result");
                TaskUtils.launch(((CertFetchTask) target).runManager, new TaskRunnable(argument, (CertFetchTask) target, result8, 12), 3);
                return unit;
            case 20:
                boolean itemsConfirmed = ((Boolean) input).booleanValue();
                AuthFlowPresenter itemsPresenter = (AuthFlowPresenter) target;
                Object presenterState = itemsPresenter.state;
                // The load's answer doesn't complete the wizard: it waits on its chain, which completes it once no
                // step is under way (UpdateWizard, or the chain's refresh, StepHandler kind 6).
                return unit;
            case 21:
                // A true input passes the captured certificate to the certificate session, along
                // with an ActionTask of kind 15 that also holds it. A false input marks the
                // controller ERROR and reports SetupFailed without contacting the session.
                boolean certificateAccepted = ((Boolean) input).booleanValue();
                WorkflowController workflowController = (WorkflowController) target;
                Object previousStage = workflowController.certificates;
                if (certificateAccepted) {
                    CertificateSession certificateSession = (CertificateSession) workflowController.certSource;
                    certificateSession.getClass();
                    Certificate2 certificate2 = (Certificate2) argument;
                    certificateSession.setCertificate(certificate2, new ActionTask(workflowController, 15, certificate2));
                } else {
                    workflowController.certificates = FlowStage.ERROR;
                    StepHandler stepHandler = (StepHandler) workflowController.items;
                    if (stepHandler != null) {
                        stepHandler.h(SetupFailed.INSTANCE);
                    }
                }
                return unit;
            case 22:
                TokenResult tokenResult = (TokenResult) input;
                Intrinsics.checkNotNullParameter(tokenResult, "result");
                RegistrationSession registrationSession = (RegistrationSession) target;
                Object previousInput = registrationSession.callback;
                // An opened password sends its encrypted bytes and starts the provider request,
                // then moves to FETCH_ENVIRONMENT_INFO and reports TokenReadyEvent. Both idle outcomes
                // below return to the PASSWORD step, and any other TokenResult throws.
                if (tokenResult instanceof OpenedPasswordAlt) {
                    ((LifecycleForwarder) registrationSession.result).sendBytes(((OpenedPasswordAlt) tokenResult).encryptedPassword);
                    // The provider request starts only after the encrypted bytes have been sent,
                    // and the step changes after both.
                    ProviderRequest providerRequest = (ProviderRequest) registrationSession.input;
                    providerRequest.getClass();
                    providerRequest.startRequest(new SessionCallback(registrationSession, 1));
                    registrationSession.callback = AuthStep.FETCH_ENVIRONMENT_INFO;
                    StepHandler stepHandler2 = (StepHandler) registrationSession.service;
                    if (stepHandler2 != null) {
                        stepHandler2.h(TokenReadyEvent.INSTANCE);
                    }
                } else if (tokenResult.equals(IdleState.WRONG_PASSWORD)) {
                    registrationSession.callback = AuthStep.PASSWORD;
                    // WRONG_PASSWORD returns the captured password tagged with
                    // PasswordValidationError.WRONG, while OPEN_FAILED below returns it with a
                    // null error. The two outcomes differ only in that field.
                    Part part = new Part((String) argument, PasswordValidationError.WRONG);
                    StepHandler stepHandler3 = (StepHandler) registrationSession.service;
                    if (stepHandler3 != null) {
                        stepHandler3.h(new PasswordInvalid(part));
                    }
                } else if (tokenResult.equals(IdleState.OPEN_FAILED)) {
                    registrationSession.callback = AuthStep.PASSWORD;
                    Part part2 = new Part((String) argument, null);
                    StepHandler stepHandler4 = (StepHandler) registrationSession.service;
                    if (stepHandler4 != null) {
                        stepHandler4.h(new PasswordInvalid(part2));
                    }
                } else {
                    throw new A2.o_2();
                }
                return unit;
            case 23:
                StorageController storageController7 = (StorageController) input;
                Intrinsics.checkNotNullParameter(storageController7, "sgw");
                // Cases 23 to 25 write the captured state under the jobId of the storage resource
                // holder, releaser and closer respectively.
                storageController7.updateWorkflowState(((StorageResourceHolder) target).jobId, (WorkflowStateInfo) argument);
                return unit;
            case 24:
                StorageController storageController8 = (StorageController) input;
                Intrinsics.checkNotNullParameter(storageController8, "sgw");
                storageController8.updateWorkflowState(((StorageResourceReleaser) target).jobId, (WorkflowStateInfo) argument);
                return unit;
            case 25:
                StorageController storageController9 = (StorageController) input;
                Intrinsics.checkNotNullParameter(storageController9, "sgw");
                storageController9.updateWorkflowState(((StorageResourceCloser) target).jobId, (WorkflowStateInfo) argument);
                return unit;
            case 26:
                StorageController storageController10 = (StorageController) input;
                Intrinsics.checkNotNullParameter(storageController10, "it");
                storageController10.updateWorkflowState(((RequestTask) target).workflowId, (WorkflowStateInfo) argument);
                return unit;
            case 27:
                Result result9 = (Result) input;
                Intrinsics.checkNotNullParameter(result9, "result");
                TaskUtils.launch(((OrganizationTask) target).runManager, new TaskRunnable(argument, (OrganizationTask) target, result9, 13), 3);
                return unit;
            case 28:
                WorkflowsWithWizard workflowsWithWizard = (WorkflowsWithWizard) input;
                // A null input throws here. Only the workflows list of the input is read
                // afterwards.
                Intrinsics.checkNotNullParameter(workflowsWithWizard, "<destruct>");
                AuthFlowPresenter authFlowPresenter2 = (AuthFlowPresenter) target;
                Object previousPresenterState = authFlowPresenter2.state;
                RecoveryAction recoveryAction = (RecoveryAction) argument;
                // The recovery action and the READY stage are stored before the request is built,
                // so both are kept even when no listener is set.
                authFlowPresenter2.view = recoveryAction;
                authFlowPresenter2.state = WorkflowStage.READY;
                // The request is built only when an unmatched workflow exists. Otherwise
                // Ready carries the null request set at the top.
                WorkflowWithUnion findUnmatchedWorkflow = TypefaceCompatBase.findFirstUnmatched(workflowsWithWizard.workflows);
                if (findUnmatchedWorkflow != null) {
                    request = ResourceUtils.buildWorkflowRequest((DiagnosticReporter) authFlowPresenter2.logger, findUnmatchedWorkflow, null, 6);
                }
                EventHandler eventHandler = (EventHandler) authFlowPresenter2.pending;
                if (eventHandler != null) {
                    // With one unmatched workflow in the list, Ready carries the request built for
                    // it; when findFirstUnmatched returns null, Ready carries null.
                    eventHandler.h(new auth.state3.Ready(request));
                }
                return unit;
            default:
                // Null bytes end the read as COMPLETE and send FALSE to the log handler. Non-null
                // bytes are wrapped with the captured string into a Certificate2 and checked by
                // the session, which moves the status to HANDLE.
                byte[] bytes = (byte[]) input;
                PassportReader passportReader2 = (PassportReader) target;
                Object previousReaderStatus = passportReader2.status;
                if (bytes == null) {
                    passportReader2.status = ProcessStep.COMPLETE;
                    EventHandler eventHandler2 = (EventHandler) passportReader2.log;
                    if (eventHandler2 != null) {
                        eventHandler2.h(Boolean.FALSE);
                    }
                } else {
                    Certificate2 certificate3 = new Certificate2(bytes, (String) argument);
                    // The reader's certificate session (kind 2 keeps it in pending) checks the bytes.
                    drm.certificate.CertificateSession certificateSession2 = (drm.certificate.CertificateSession) passportReader2.pending;
                    certificateSession2.getClass();
                    // The Certificate2 built above is not checked itself; it travels with the
                    // reader inside a RegistrationCallback of kind 0, while fetchCertificate
                    // receives the raw bytes.
                    certificateSession2.fetchCertificate(bytes, new RegistrationCallback(passportReader2, 0, certificate3));
                    // The status is set after fetchCertificate returns, so a callback that ran
                    // synchronously inside that call would still see the earlier status.
                    passportReader2.status = ProcessStep.HANDLE;
                }
                return unit;
        }
    }
}
