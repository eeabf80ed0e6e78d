/*
 * Coordinates a password recovery. It builds four sub-controllers, takes a reporter and a
 * lifecycle object from factories, and wires callbacks back to itself. start records PROCESS,
 * loads the stored recovery data and hands it to the list loader. When preparation succeeds,
 * StateCallback branch 2 asks the presenter for a password, which comes back through
 * reencryptKeys. fail cancels the sub-controllers' work, records FAILURE and reports Failed to
 * onFinished. The status field and both listener fields are shared with the callback classes,
 * which read and clear them.
 */
package app.auth.flow;

import app.auth.DownloadJob;
import app.auth.ResourceHolder;
import app.auth.SecretKeySession;
import auth.recovery.PasswordRecoveryJob;
import app.auth2.Failed;
import app.auth2.Preparing;
import app.callbacks2.ArgFactory;
import app.callbacks2.ThunkFactoryB;
import app.callbacks2.ThunkFactoryC;
import app.crypto.task.CryptoTaskWithResult;
import app.drm2.DrmResourceHolder;
import app.drm2.DrmSession;
import app.request3.DiagnosticReporter;
import app.request3.LifecycleForwarder;
import registration.ChildCertRegistration;

public final class PasswordRecoveryController implements AutoCloseable {
    /**
     * Presenter that collects the password; its observer, StateCallback branch 0, forwards token
     * requests to onFinished.
     */
    public final AuthFlowPresenter sessionController;
    /**
     * Its handler, StateCallback branch 1, forwards auth states to onFinished; its state action is
     * ResetStateAction branch 1.
     */
    public final PassportReader dataController;
    public final ChildCertRegistration keyController;
    /**
     * Loader that prepares the recovery data in start; its pendingResource is ResetStateAction
     * branch 0.
     */
    public final ListLoader storage;
    public final DiagnosticReporter crypto;
    public final LifecycleForwarder keyStore;
    /**
     * Receives progress states such as Preparing, Failed, candidate and auth states; when null,
     * they are dropped.
     */
    public EventForwarder onFinished;
    /**
     * Set to PROCESS by start and FAILURE by fail; ResetStateAction and StateCallback's default
     * branch set it back to null.
     */
    public RecoveryStatus status;
    /**
     * Receives the final result; resetters clear it before invoking it, so a second reset finds
     * null and notifies no one.
     */
    public EventForwarder resultCallback;

    public PasswordRecoveryController(ThunkFactoryC thunkFactoryC, ThunkFactoryC thunkFactoryC2,
                                      ThunkFactoryB thunkFactoryB, ThunkFactoryB thunkFactoryB2, ThunkFactoryB thunkFactoryB3, ThunkFactoryC thunkFactoryC3, ThunkFactoryC thunkFactoryC4, ThunkFactoryC thunkFactoryC5, ThunkFactoryC thunkFactoryC6, ThunkFactoryC thunkFactoryC7, ThunkFactoryC thunkFactoryC8, ArgFactory argFactory, ArgFactory argFactory2,
                                      ThunkFactoryC thunkFactoryC9) {
        // thunkFactoryC3 goes to all four sub-controllers and is also invoked below for the
        // reporter.
        AuthFlowPresenter dataController = new AuthFlowPresenter(thunkFactoryB, thunkFactoryC3);
        this.sessionController = dataController;
        this.dataController = new PassportReader(thunkFactoryC, thunkFactoryC2, thunkFactoryC3, thunkFactoryC5, thunkFactoryC6);
        this.keyController = new ChildCertRegistration(true, thunkFactoryC, thunkFactoryC3, thunkFactoryC8, argFactory, argFactory2);
        this.storage = new ListLoader(thunkFactoryB2, thunkFactoryB3, thunkFactoryC3, thunkFactoryC5, thunkFactoryC7, thunkFactoryC9);
        // The cast throws if the factory yields another type.
        DiagnosticReporter workflow = (DiagnosticReporter) thunkFactoryC3.invoke();
        this.crypto = workflow;
        LifecycleForwarder sessionData = (LifecycleForwarder) thunkFactoryC4.invoke();
        this.keyStore = sessionData;
        // Callbacks are attached only after every field is assigned, because they reach back into
        // this controller.
        this.storage.pendingResource = new ResetStateAction(this, 0);
        PassportReader dataController2 = this.dataController;
        dataController2.state = new ResetStateAction(this, 1);
        this.sessionController.observer = new StateCallback(this, 0);
        this.dataController.handler = new StateCallback(this, 1);
    }

    @Override
    public final void close() throws Exception {
        this.sessionController.close();
        this.dataController.close();
        this.keyController.close();
        this.storage.close();
    }

    /**
     * Unlike ResetStateAction, this leaves resultCallback set and reports Failed to onFinished
     * instead of calling the result callback.
     */
    public final void fail() {
        AuthFlowPresenter dataController = this.sessionController;
        dataController.tertiary = null;
        dataController.state = null;
        dataController.quaternary = null;
        ((DrmResourceHolder) dataController.primary).cancel();
        PassportReader dataController2 = this.dataController;
        dataController2.status = null;
        dataController2.log = null;
        ((DrmSession) dataController2.worker).cancel();
        ((PasswordRecoveryJob) dataController2.dispatcher).cancel();
        ChildCertRegistration keyController = this.keyController;
        keyController.listener = null;
        keyController.pending = null;
        keyController.requestData = null;
        ((DownloadJob) keyController.session).cancel();
        ((SecretKeySession) keyController.stage).cancel();
        ((ResourceHolder) keyController.handler).cancel();
        this.storage.reset();
        this.status = RecoveryStatus.FAILURE;
        EventForwarder listener = this.onFinished;
        if (listener != null) {
            listener.h(Failed.INSTANCE);
        }

    }

    /**
     * Called with the password the user entered: the secret keys are fetched for re-encryption
     * under it, and once they are, the password is applied to the token (or the flow fails).
     */
    public final void reencryptKeys(String password) {
        this.keyController.requestSecretKeys(password, new ContinuationTask(this, password, 1));
    }

    public final void start() {
        // Status is set before the data check, so a missing-data failure replaces it with FAILURE
        // at once.
        this.status = RecoveryStatus.PROCESS;
        byte[] recoveryData = this.keyStore.lifecycleManager.getDataV1();
        // With no stored recovery data the flow fails at once, and Preparing is never sent.
        if (recoveryData == null) {
            String message = "Восстановление пароля: отсутствуют данные для восстановления пароля";
            this.crypto.logInfo(message);
            this.fail();
        } else {
            EventForwarder listener = this.onFinished;
            if (listener != null) {
                listener.h(Preparing.INSTANCE);
            }

            ListLoader loader = this.storage;
            StateCallback callback = new StateCallback(this, 2);
            // A non-null reloading means a load is already running; the new start is answered with
            // false, which StateCallback branch 2 turns into fail.
            RecoveryStep step = (RecoveryStep) loader.reloading;
            if (step != null) {
                // another step is still running
                callback.h(Boolean.FALSE);
            } else {
                // The data and callback are stored before the task runs; reloading is set only
                // after execute is called.
                loader.lastCheckTime = recoveryData;
                loader.listener = callback;
                CryptoTaskWithResult task = (CryptoTaskWithResult) loader.primaryLoad;
                task.execute(new BackupRestoreAction(loader, 0));
                loader.reloading = RecoveryStep.CLOSE_SESSION;
            }
        }

    }
}
