package app.auth.flow;

import app.actions.ActionDispatcher;
import app.auth.DownloadJob;
import app.auth.ResourceHolder;
import app.auth.SecretKeySession;
import app.auth2.AuthState;
import app.auth2.Code;
import app.auth2.Completed;
import app.auth2.Failed;
import app.auth2.Interrupting;
import app.auth2.Preparing;
import app.auth2.Ready;
import app.auth2.Waiting;
import app.callback.NoWhenBranchException;
import app.callbacks2.ArgFactory;
import app.callbacks2.ThunkFactoryB;
import app.callbacks2.ThunkFactoryC;
import app.crypto.task.CryptoTaskWithResult;
import app.document2.ErrorType;
import app.drm2.DrmResourceHolder;
import app.drm2.DrmSession;
import app.request3.CredentialStorage;
import app.request3.DiagnosticReporter;
import app.request3.EdoCredentialStorage;
import app.request3.EdoIdentificationUpdater;
import app.request3.EnvironmentPersister;
import app.request3.IdentificationCertificateUpdater;
import app.request3.LifecycleForwarder;
import app.session5.StepHandler;
import auth.recovery.PasswordRecoveryJob;
import auth.recovery.PasswordRecoverySession;
import auth.recovery.SecondaryResourceJob;
import auth.recovery.SessionHandle;
import android.app.AccessScenario;
import android.app.Certificate2;
import android.app.DatedState;
import registration.ChildCertRegistration;
import registration.WorkflowController;
import support.tasks.FileUtilsKt;

import java.nio.file.Path;
import java.util.Objects;

/**
 * Drives password recovery by routing each dated state from the workflow to one of five sub-flows
 * and publishing the result as uiState.
 */
public final class PasswordRecoveryController2 implements AutoCloseable {

    public boolean busy;
    public FunctionRef stateListener;
    public DatedState currentState;
    public final StepHandler environment;
    public final WorkflowController passwordSession;
    public final AuthFlowPresenter connection;
    public final CertRequestFlow tokenHandler;
    public final SceneFlowController sessionController;
    public final PasswordRecoveryController tokenController;
    public final PasswordRecoverySession workflow;
    public AuthState uiState;

    public PasswordRecoveryController2(
            ThunkFactoryC thunkFactoryC, ArgFactory argFactory, ArgFactory argFactory1,
            ArgFactory argFactory2, ArgFactory argFactory3, ArgFactory argFactory4,
            ThunkFactoryC thunkFactoryC1, ThunkFactoryC thunkFactoryC2, ThunkFactoryC thunkFactoryC3,
            ThunkFactoryB thunkFactoryB, ThunkFactoryB thunkFactoryB1, ThunkFactoryB thunkFactoryB2,
            ThunkFactoryC thunkFactoryC4, ThunkFactoryC thunkFactoryC5, ThunkFactoryC thunkFactoryC6,
            ThunkFactoryC thunkFactoryC7, ThunkFactoryC thunkFactoryC8, ThunkFactoryC thunkFactoryC9,
            ThunkFactoryC thunkFactoryC10, ThunkFactoryC thunkFactoryC11, ThunkFactoryC thunkFactoryC12,
            ThunkFactoryC thunkFactoryC13, ThunkFactoryC thunkFactoryC14, ThunkFactoryC thunkFactoryC15,
            ArgFactory argFactory5, ArgFactory argFactory6, ThunkFactoryC thunkFactoryC16,
            StepHandler stepHandler
    ) {
        environment = stepHandler;
        passwordSession = new WorkflowController(AccessScenario.PASSWORD_RECOVERY, thunkFactoryC, argFactory, argFactory1, argFactory2, argFactory3, argFactory4, thunkFactoryC7, thunkFactoryC8);
        connection = new AuthFlowPresenter(thunkFactoryC1, thunkFactoryC2, thunkFactoryC10);
        tokenHandler = new CertRequestFlow(thunkFactoryC2, thunkFactoryC4, thunkFactoryC5, thunkFactoryC6, thunkFactoryC7, thunkFactoryC8, thunkFactoryC9);
        sessionController = new SceneFlowController(thunkFactoryB1, thunkFactoryB2, thunkFactoryC7, thunkFactoryC8, thunkFactoryC9, thunkFactoryC12, thunkFactoryC13, thunkFactoryC16);
        tokenController = new PasswordRecoveryController(thunkFactoryC2, thunkFactoryC3, thunkFactoryB, thunkFactoryB1, thunkFactoryB2, thunkFactoryC7, thunkFactoryC8, thunkFactoryC9, thunkFactoryC11, thunkFactoryC12, thunkFactoryC15, argFactory5, argFactory6, thunkFactoryC16);
        workflow = (PasswordRecoverySession) thunkFactoryC14.invoke();
        // Each sub-flow reports back to this controller through a forwarder with its own tag, 0 to
        // 4; tags 5 to 7 are created in updateState.
        passwordSession.listener = new EventForwarder(this, 0);
        connection.pending = new EventForwarder(this, 1);
        tokenHandler.pendingState = new EventForwarder(this, 2);
        sessionController.pendingResult = new EventForwarder(this, 3);
        tokenController.onFinished = new EventForwarder(this, 4);
        // Preparing holds until the workflow delivers its first state.
        uiState = Preparing.INSTANCE;
        // Bound reference to updateState, handed to the workflow as its state listener
        FunctionRef local = new FunctionRef(1, this, PasswordRecoveryController2.class, "updateState", "updateState(Lidpoint/domain/idpoint/IDPointWorkflowDatedState;)V", 0, 1);
        // The listener is installed before startRecovery, so a state delivered during start still
        // reaches updateState.
        workflow.running = true;
        workflow.recoveryState = local;
        workflow.waiting = false;
        // startRecovery runs only when the workflow is already closed.
        if (!workflow.closed) {
            return;
        }
        workflow.startRecovery();
    }

    @Override
    public final void close() throws Exception {
        // The sub-flows close before the workflow. An exception from any close skips the closes
        // after it.
        passwordSession.close();
        connection.close();
        sessionController.close();
        tokenController.close();
        workflow.close();
    }

    /**
     * Resets and cancels everything, then closes the scene once. busy stays true afterwards,
     * because resetState clears it and it is set again here.
     */
    public final void closeSession() {
        resetState();
        busy = true;
        workflow.cancel();
        ActionDispatcher onDismiss = new ActionDispatcher(2, this);
        SceneFlowController scene = sessionController;
        // Guards against re-entry: a second call still resets and cancels but starts no second
        // close.
        if (scene.started) {
            return;
        }
        scene.canDismiss = onDismiss;
        scene.started = true;
        EventForwarder pendingResult = (EventForwarder) scene.pendingResult;
        // Listeners get Interrupting (the screen's closing step) before the close runs.
        if (pendingResult != null) {
            pendingResult.invoke(Interrupting.INSTANCE);
        }
        RecoveryActions onClosed = new RecoveryActions(scene, 0);
        ListLoader loader = (ListLoader) scene.delegate;
        // If a loader step is already in flight, the close reports false at once instead of
        // queuing another step.
        if ((RecoveryStep) loader.reloading != null) {
            onClosed.invoke(Boolean.FALSE);
            return;
        }
        // active tells BackupRestoreAction to restore the backup and finish, not take a fresh
        // backup.
        loader.active = true;
        loader.listener = onClosed;
        CryptoTaskWithResult sessionTask = (CryptoTaskWithResult) loader.primaryLoad;
        sessionTask.execute(new BackupRestoreAction(loader, 0));
        // The step is recorded after execute, so a check of reloading during execute still sees
        // the previous value.
        loader.reloading = RecoveryStep.CLOSE_SESSION;
    }

    /**
     * Drops every sub-flow's callbacks and state and cancels their jobs, leaving busy false. It
     * runs before each new state, so no sub-flow carries work over from the previous state.
     */
    public final void resetState() {
        passwordSession.reset();
        AuthFlowPresenter var1 = connection;
        var1.state = null;
        var1.view = null;
        ((SessionHandle) var1.secondary).cancel();
        CertRequestFlow var2 = tokenHandler;
        var2.sink = null;
        var2.stage = null;
        SceneFlowController var3 = sessionController;
        var3.started = false;
        var3.canDismiss = null;
        ((ListLoader) var3.delegate).reset();
        ((SecondaryResourceJob) var3.state).cancel();
        PasswordRecoveryController var4 = tokenController;
        var4.status = null;
        var4.resultCallback = null;
        AuthFlowPresenter nested = var4.sessionController;
        nested.tertiary = null;
        nested.state = null;
        nested.quaternary = null;
        ((DrmResourceHolder) nested.primary).cancel();
        PassportReader var5 = var4.dataController;
        var5.status = null;
        var5.log = null;
        ((DrmSession) var5.worker).cancel();
        ((PasswordRecoveryJob) var5.dispatcher).cancel();
        ChildCertRegistration var6 = var4.keyController;
        var6.listener = null;
        var6.pending = null;
        var6.requestData = null;
        ((DownloadJob) var6.session).cancel();
        ((SecretKeySession) var6.stage).cancel();
        ((ResourceHolder) var6.handler).cancel();
        var4.storage.reset();
        busy = false;
    }

    /**
     * Notifies on every call, even when the state has not changed. Without a listener the state is
     * only stored.
     */
    public final void setUiState(AuthState state) {
        uiState = state;
        FunctionRef listener = stateListener;
        if (listener != null) {
            listener.invoke(state);
        }
    }

    /**
     * A null state means the workflow ended and closes the session. A state equal to the current
     * one is ignored, so repeats do not reset running sub-flows.
     */
    public final void updateState(DatedState newState) {
        if (newState == null) {
            closeSession();
            return;
        }
        if (!Objects.equals(currentState, newState)) {
            currentState = newState;
            resetState();
            // Branches on the enum position, so reordering or inserting constants in that enum
            // changes which branch each state takes.
            int ordinal = newState.state.ordinal();
            byte[] candidateHash = null;
            PasswordRecoverySession session = workflow;
            switch (ordinal) {
                case 0:
                case 2:
                case 5:
                case 7:
                case 8:
                case 9:
                case 10:
                case 13:
                case 14:
                case 16:
                case 17:
                case 19:
                case 20:
                case 21:
                    // These states end the flow with no further work here.
                    setUiState(Completed.INSTANCE);
                    return;
                case 1:
                case 4:
                case 6:
                    session.cancel();
                    setUiState(Failed.INSTANCE);
                    return;
                case 3: {
                    // busy is set again after resetState cleared it, and it stays set until a
                    // later reset.
                    this.busy = true;
                    session.cancel();
                    EventForwarder onReady = new EventForwarder(this, 5);
                    CertRequestFlow certFlow = tokenHandler;
                    // A certificate flow that already holds a state is left alone.
                    if ((LoadState) certFlow.sink != null) {
                        break;
                    }
                    certFlow.stage = onReady;
                    Certificate2 certificate = ((CredentialStorage) certFlow.credentialStorage).getTlsCertificate();
                    // Without a certificate the flow ends as COMPLETE and reports false, and the
                    // listeners never get Ready.
                    if (certificate == null) {
                        DiagnosticReporter reporter = (DiagnosticReporter) certFlow.reporter;
                        reporter.logInfo("Восстановление пароля: tls-сертификат и ключи отсутствуют");
                        reporter.reportError(ErrorType.TLS_CERTIFICATE_MISSING);
                        certFlow.sink = LoadState.COMPLETE;
                        onReady.invoke(Boolean.FALSE);
                        return;
                    }
                    ((IdentificationCertificateUpdater) certFlow.certificateUpdater).setIdentificationCertificate(certificate);
                    String identifier = ((EdoCredentialStorage) certFlow.edoStorage).getEdoAuthToken();
                    ((EdoIdentificationUpdater) certFlow.identificationUpdater).setEdoIdentification(identifier);
                    EnvironmentPersister persister = (EnvironmentPersister) certFlow.persister;
                    try {
                        // The candidate hash is optional. Any read failure leaves it null, so
                        // sendBytes is skipped.
                        Path path = persister.environmentManager.recoveryDir().resolve("candidate_hash");
                        candidateHash = FileUtilsKt.readBytes(path);
                    } catch (Throwable e) {
                        // A missing or unreadable candidate hash is ignored
                    }
                    LifecycleForwarder forwarder = (LifecycleForwarder) certFlow.forwarder;
                    if (candidateHash != null) {
                        forwarder.sendBytes(candidateHash);
                    }
                    // The hash is read and restored before persistEnvironment removes the
                    // recovery directory.
                    persister.persistEnvironment();
                    forwarder.lifecycleManager.setPasswordRecoveryEnabled(false);
                    certFlow.sink = LoadState.READY;
                    EventForwarder pendingState = (EventForwarder) certFlow.pendingState;
                    if (pendingState != null) {
                        pendingState.invoke(Ready.INSTANCE);
                    }
                    break;
                }
                case 11: {
                    EventForwarder onCode = new EventForwarder(this, 6);
                    AuthFlowPresenter presenter = connection;
                    if ((StepState) presenter.state != null) {
                        break;
                    }
                    presenter.view = onCode;
                    presenter.state = StepState.WAIT;
                    EventForwarder pending = (EventForwarder) presenter.pending;
                    if (pending != null) {
                        // The return only happens when a listener exists; both paths leave the
                        // switch.
                        pending.invoke(new Code(null, presenter.readPhone(), 3));
                        return;
                    }
                    break;
                }
                case 12: {
                    // passwordSession gets its own bound reference to updateState, so its results
                    // come back through the same dispatch.
                    FunctionRef local = new FunctionRef(1, this, PasswordRecoveryController2.class, "updateState", "updateState(Lidpoint/domain/idpoint/IDPointWorkflowDatedState;)V", 0, 3);
                    passwordSession.setCallback(local);
                    return;
                }
                case 15:
                    setUiState(Waiting.INSTANCE);
                    return;
                case 18: {
                    this.busy = true;
                    session.cancel();
                    EventForwarder onResult = new EventForwarder(this, 7);
                    PasswordRecoveryController recovery = tokenController;
                    if (recovery.status != null) {
                        break;
                    }
                    recovery.resultCallback = onResult;
                    recovery.start();
                    // If the recovery controller already has a status, nothing is opened and busy
                    // stays set.
                    return;
                }
                default:
                    // Any position not listed above, such as a new constant, throws.
                    throw new NoWhenBranchException();
            }
        }
    }
}
