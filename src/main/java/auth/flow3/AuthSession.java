/*
 * Runs the identification flow: checking the token, then the TLS certificate, and branching into
 * registration or recovery outcomes. The constructor builds every collaborator from its own
 * factory. checkToken() starts the login job with a kind-2 RecoveryHandler, whose result may lead
 * back into checkTlsCertificate() or into a password-recovery check. Progress is kept in step and
 * announced as events through onEvent. Each final outcome is an AuthStatus delivered once through
 * onResult, always after reset() has cleared the session state and cancelled the running jobs.
 * close() releases the jobs and services when the session is discarded.
 */
package auth.flow3;

import app.callbacks2.ThunkFactoryA;
import app.callbacks2.ThunkFactoryB;

import app.callbacks3.RequestHandler;

import android.app.Certificate2;

import app.chain.ProcessResultHandler;

import app.checkout.CardStorage;
import app.checkout.IdentificationAttempt;

import app.coroutine.Intrinsics;
import app.coroutine.ResultHolder;

import app.crypto.task.CryptoTask;
import app.crypto.task.PasswordCryptoTask;

import app.document2.ErrorType;

import app.identification4.IdleIdentificationSession;
import app.identification4.ProvisionTask;

import app.media.ProviderRequest;

import app.request3.CredentialStorage;
import app.request3.DiagnosticReporter;
import app.request3.EdoCredentialStorage;
import app.request3.EdoIdentificationUpdater;
import app.request3.IdentificationCertificateUpdater;
import app.request3.LifecycleForwarder;
import app.request3.ProcessSystemPair;

import auth.recovery.SessionResources;

import recovery.state.TlsCertificateChecking;
import recovery.state.TokenChecking;

public final class AuthSession implements AutoCloseable {
    /**
     * Copied from the Boolean that reaches the default branch of RecoveryHandler and echoed in the
     * PasswordState event; reset() puts it back to false.
     */
    public boolean passwordRecovering;
    public boolean certificateRecoveryAvailable;
    public final CryptoTask loginJob;
    public final DiagnosticReporter reporter;
    public final LifecycleForwarder environment;
    /**
     * Receives intermediate states such as TokenChecking or TlsCertificateChecking. reset() does
     * not clear it, so the listener stays attached across flows.
     */
    public FlowHandler onEvent;
    public final ProviderRequest tokenJob;
    public final CredentialStorage certStore;
    public final EdoCredentialStorage keyStore;
    public final EdoIdentificationUpdater secretStore;
    public final IdentificationCertificateUpdater envStore;
    public final ProcessSystemPair settingsStore;
    /**
     * Current stage of the flow; null when no flow is running, which is what reset() sets.
     */
    public FlowStep step;
    public final IdleIdentificationSession recoveryJob;
    /**
     * Receives the single final AuthStatus. reset() nulls it, so every finishing path copies it to
     * a local before calling reset() and invokes the copy afterwards.
     */
    public FlowHandler onResult;
    public final ProvisionTask tlsJob;
    public final SessionResources passwordRecovery;
    public final auth.recovery.AuthSession tokenService;
    public final PasswordCryptoTask registrationJob;

    /**
     * Each factory is invoked exactly once, in this order, and its result is cast. A factory
     * returning the wrong type fails here with a ClassCastException. Only registrationJob comes
     * from the ThunkFactoryB.
     */
    public AuthSession(ThunkFactoryA thunkFactoryA, ThunkFactoryA thunkFactoryA2, ThunkFactoryB thunkFactoryB, ThunkFactoryA thunkFactoryA3, ThunkFactoryA thunkFactoryA4, ThunkFactoryA thunkFactoryA5, ThunkFactoryA thunkFactoryA6, ThunkFactoryA thunkFactoryA7, ThunkFactoryA thunkFactoryA8, ThunkFactoryA thunkFactoryA9, ThunkFactoryA thunkFactoryA10, ThunkFactoryA thunkFactoryA11, ThunkFactoryA thunkFactoryA12, ThunkFactoryA thunkFactoryA13) {
        this.tokenJob = (ProviderRequest) thunkFactoryA.invoke();
        this.loginJob = (CryptoTask) thunkFactoryA2.invoke();
        this.registrationJob = (PasswordCryptoTask) thunkFactoryB.invoke();
        this.certStore = (CredentialStorage) thunkFactoryA3.invoke();
        this.keyStore = (EdoCredentialStorage) thunkFactoryA4.invoke();
        this.secretStore = (EdoIdentificationUpdater) thunkFactoryA5.invoke();
        this.recoveryJob = (IdleIdentificationSession) thunkFactoryA6.invoke();
        this.envStore = (IdentificationCertificateUpdater) thunkFactoryA7.invoke();
        this.tlsJob = (ProvisionTask) thunkFactoryA8.invoke();
        this.reporter = (DiagnosticReporter) thunkFactoryA9.invoke();
        this.environment = (LifecycleForwarder) thunkFactoryA10.invoke();
        this.passwordRecovery = (SessionResources) thunkFactoryA11.invoke();
        this.tokenService = (auth.recovery.AuthSession) thunkFactoryA12.invoke();
        this.settingsStore = (ProcessSystemPair) thunkFactoryA13.invoke();
    }

    public final void checkToken() {
        this.reporter.logInfo("Идентификация: проверка состояния токена");
        CryptoTask cryptoTask = this.loginJob;
        cryptoTask.getClass();
        // The kind-2 handler receives the AuthResult and decides between password recovery,
        // registration, opening the token, or checking recovery availability.
        cryptoTask.execute(new RecoveryHandler(this, 2));
        this.step = FlowStep.TOKEN_CHECKING;
        FlowHandler flowHandler = this.onEvent;
        if (flowHandler != null) {
            flowHandler.invoke(TokenChecking.INSTANCE);
        }
    }

    @Override
    public final void close() throws Exception {
        // Closes the long-lived jobs and services. Unlike reset(), it leaves step, onEvent and
        // onResult untouched.
        this.tokenJob.close();
        this.loginJob.cancel();
        this.registrationJob.cancel();
        this.recoveryJob.close();
        this.tlsJob.close();
        this.passwordRecovery.close();
        this.tokenService.close();
    }

    /**
     * encryptedPassword may be null, for example when the caller has no password to forward.
     * needChangePassword is only passed on to the ProcessResultHandler that handles the
     * certificate fetch.
     */
    public final void checkTlsCertificate(byte[] encryptedPassword, boolean needChangePassword) {
        LifecycleForwarder lifecycleForwarder = this.environment;
        Intrinsics.e("<this>", lifecycleForwarder);
        // Every check records a fresh attempt on the card storage before any branch is taken, so
        // the attempt is replaced even when the flow ends at once.
        IdentificationAttempt identificationAttempt = new IdentificationAttempt(0, 0L);
        CardStorage cardStorage = lifecycleForwarder.lifecycleManager;
        cardStorage.setLastAttempt(identificationAttempt);
        if (encryptedPassword != null) {
            lifecycleForwarder.sendBytes(encryptedPassword);
        }
        // The certificate is checked before the blocked flag, so a missing certificate yields
        // NEEDS_REGISTRATION even for a blocked card.
        Certificate2 tlsCertificate = this.certStore.getTlsCertificate();
        DiagnosticReporter diagnosticReporter = this.reporter;
        if (tlsCertificate == null) {
            diagnosticReporter.logInfo("Идентификация: tls-сертификат и ключи отсутствуют");
            diagnosticReporter.reportError(ErrorType.NO_TLS_CERTIFICATE);
            // Both flags are cleared, so later checks of the stored state see neither registration
            // nor identification as done.
            cardStorage.setRegistrationComplete(false);
            cardStorage.setIdentificationComplete(false);
            FlowHandler flowHandler = this.onResult;
            reset();
            if (flowHandler != null) {
                flowHandler.invoke(AuthStatus.NEEDS_REGISTRATION);
                return;
            }
            return;
        } else if (cardStorage.isBlocked()) {
            FlowHandler flowHandler2 = this.onResult;
            reset();
            if (flowHandler2 != null) {
                flowHandler2.invoke(AuthStatus.NEEDS_RECOVERY_REGISTRATION);
                return;
            }
            return;
        } else {
            diagnosticReporter.logInfo("Идентификация: проверка состояния tls-сертификата");
            ProvisionTask provisionTask = this.tlsJob;
            provisionTask.getClass();
            // The handler keeps the certificate being checked and the password-change flag for
            // when the fetch result arrives.
            ProcessResultHandler processResultHandler = new ProcessResultHandler(this, tlsCertificate, needChangePassword);
            ResultHolder resultHolder = new ResultHolder();
            RequestHandler requestHandler = new RequestHandler(provisionTask, resultHolder, processResultHandler, 23);
            AutoCloseable closeable = provisionTask.provider.getRequestController().fetchCertificate(requestHandler);
            // The holder was given to RequestHandler before the request existed; it is filled only
            // after fetchCertificate returns.
            resultHolder.value = closeable;
            if (closeable == null) {
                Intrinsics.g("task");
                throw null;
            }
            // Keeping the request on the task lets the task's close(), called from close(), reach
            // it.
            provisionTask.activeRequest = closeable;
            this.step = FlowStep.CHECK_TLSCERTIFICATE;
            FlowHandler flowHandler3 = this.onEvent;
            if (flowHandler3 != null) {
                flowHandler3.invoke(TlsCertificateChecking.INSTANCE);
            }
        }
    }

    /**
     * Cancels the token, recovery and login/registration jobs. It does not cancel tlsJob or
     * recoveryJob, which only close() releases.
     */
    public final void reset() {
        this.step = null;
        this.onResult = null;
        this.passwordRecovering = false;
        this.certificateRecoveryAvailable = false;
        this.tokenJob.cancel();
        this.passwordRecovery.cancel();
        this.tokenService.cancel();
        this.loginJob.cancel();
        this.registrationJob.cancel();
    }
}
