/*
 * Turns asynchronous results back into steps of the AuthSession flow. The kind given at
 * construction selects the branch. 0 handles the outcome of starting TLS-certificate recovery. 1
 * handles starting password recovery. 2 handles the AuthResult of the token check started by
 * checkToken(). 3 handles environment info. Every other kind, such as the 4 created in the
 * token-check branch, handles password-recovery availability. Each branch either moves the session
 * to a new step and notifies onEvent, or resets it and delivers a final AuthStatus through the
 * onResult it captured first. The result object is always cast to the type the branch expects.
 */
package auth.flow3;

import app.callback.NoWhenBranchException;

import app.callbacks3.RequestHandler;

import app.coroutine.Intrinsics;
import app.coroutine.ResultHolder;

import app.request3.DiagnosticReporter;
import app.request3.LifecycleForwarder;

import app.security.helpers.AppHelpers;

import auth.recovery.SessionResources;

import kotlin.Unit;

import recovery.state.EnvironmentInfo;
import recovery.state.PasswordState;
import recovery.state.TLSCertificateNonActive;

import request.Callback;

import passwords.AuthResult;
import passwords.LockedState;
import passwords.OpenedPassword;

public final class RecoveryHandler implements Callback {
    /**
     * Chooses the switch branch in invoke(); any value not matched by 0 to 3 falls to the default
     * branch.
     */
    public final int kind;
    public final AuthSession session;

    public RecoveryHandler(AuthSession authSession, int kind) {
        this.kind = kind;
        this.session = authSession;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                boolean booleanValue = (Boolean) obj;
                AuthSession authSession = this.session;
                DiagnosticReporter reporter = authSession.reporter;
                // false means recovery could not be started. The flow then stays open at
                // TLSCERTIFICATE_NON_ACTIVE, with recovery marked unavailable, instead of
                // finishing.
                if (!booleanValue) {
                    reporter.logInfo("Идентификация: не удалось инициировать восстановление tls-сертификата");
                    authSession.certificateRecoveryAvailable = false;
                    authSession.step = FlowStep.TLSCERTIFICATE_NON_ACTIVE;
                    FlowHandler onEvent = authSession.onEvent;
                    if (onEvent != null) {
                        onEvent.invoke(new TLSCertificateNonActive(false));
                    }
                } else {
                    reporter.logInfo("Идентификация: восстановление tls-сертификата инициировано, необходимо восстановить регистрацию");
                    // The pending flag is stored before finishing, so it outlives the reset that
                    // follows.
                    authSession.environment.lifecycleManager.setTlsRecoveryPending(true);
                    FlowHandler onResult = authSession.onResult;
                    authSession.reset();
                    if (onResult != null) {
                        onResult.invoke(AuthStatus.NEEDS_RECOVERY_REGISTRATION);
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                boolean booleanValue = (Boolean) obj;
                AuthSession authSession = this.session;
                DiagnosticReporter reporter = authSession.reporter;
                // On failure the flow is not ended. step is cleared and checkToken() is called
                // again, which starts a new token check with a fresh kind-2 handler.
                if (!booleanValue) {
                    reporter.logInfo("Идентификация: не удалось инициировать восстановление пароля");
                    authSession.passwordRecovering = false;
                    authSession.step = null;
                    authSession.checkToken();
                } else {
                    reporter.logInfo("Идентификация: восстановление пароля инициировано, необходимо восстановить пароль");
                    // As with TLS recovery, the pending flag is written before reset() so the
                    // later password-recovery flow can see it.
                    authSession.environment.lifecycleManager.setPasswordRecoveryPending(true);
                    FlowHandler onResult = authSession.onResult;
                    authSession.reset();
                    if (onResult != null) {
                        onResult.invoke(AuthStatus.NEEDS_RECOVERY_PASSWORD);
                    }
                }
                return Unit.INSTANCE;
            }
            case 2: {
                AuthResult authResult = (AuthResult) obj;
                Intrinsics.e("result", authResult);
                AuthSession authSession = this.session;
                LifecycleForwarder environment = authSession.environment;
                boolean passwordRecoveryActive = environment.lifecycleManager.isPasswordRecoveryActive();
                DiagnosticReporter reporter = authSession.reporter;
                // Priority order: an active password recovery wins over a missing registration,
                // and both win over the type of authResult. A registered user without active
                // recovery and with an OpenedPassword therefore reaches the certificate check.
                if (passwordRecoveryActive) {
                    reporter.logInfo("Идентификация: восстановление пароля активно, необходимо восстановить пароль");
                    FlowHandler onResult = authSession.onResult;
                    authSession.reset();
                    if (onResult != null) {
                        onResult.invoke(AuthStatus.NEEDS_RECOVERY_PASSWORD);
                    }
                } else if (!environment.lifecycleManager.isRegistered()) {
                    reporter.logInfo("Идентификация: регистрация не выполнена, необходимо выполнить регистрацию");
                    FlowHandler onResult = authSession.onResult;
                    authSession.reset();
                    if (onResult != null) {
                        onResult.invoke(AuthStatus.NEEDS_REGISTRATION);
                    }
                } else if (authResult instanceof OpenedPassword) {
                    authSession.step = FlowStep.TOKEN_OPENING;
                    OpenedPassword openedPassword = (OpenedPassword) authResult;
                    boolean needChangePassword = openedPassword.needChangePassword;
                    // The opened token's encrypted password and change flag go into the
                    // certificate check. That check forwards the bytes to the environment before
                    // fetching the certificate.
                    authSession.checkTlsCertificate(openedPassword.encryptedPassword, needChangePassword);
                } else {
                    // AuthResult here is either OpenedPassword or LockedState; any other value
                    // throws.
                    if (!authResult.equals(LockedState.INSTANCE)) {
                        throw new NoWhenBranchException();
                    }
                    reporter.logInfo("Идентификация: проверка доступности восстановления пароля");
                    SessionResources passwordRecovery = authSession.passwordRecovery;
                    // The kind-4 handler receives whether password recovery is available and moves
                    // the session to password input.
                    RecoveryHandler recoveryHandler = new RecoveryHandler(authSession, 4);
                    ResultHolder resultHolder = new ResultHolder();
                    RequestHandler requestHandler = new RequestHandler(passwordRecovery, resultHolder, recoveryHandler, 26);
                    AutoCloseable closeable = passwordRecovery.provider.getRequestController().requestPasswordRecovery(requestHandler);
                    // As in the certificate check, the holder is filled only after the request
                    // returns. The request is then kept on passwordRecovery, whose cancel() is
                    // part of reset().
                    resultHolder.value = closeable;
                    if (closeable == null) {
                        Intrinsics.g("task");
                        throw null;
                    }
                    passwordRecovery.resource = closeable;
                    authSession.step = FlowStep.RECOVERY_CHECKING;
                }
                return Unit.INSTANCE;
            }
            case 3: {
                String environmentInfo = (String) obj;
                AuthSession authSession = this.session;
                // The step is set first, but in the null branch reset() clears it again at once.
                authSession.step = FlowStep.DISPLAY_ENVIRONMENT_INFO;
                if (environmentInfo == null) {
                    FlowHandler onResult = authSession.onResult;
                    authSession.reset();
                    // With no environment info the flow finishes. The stored identified flag
                    // chooses the status: true gives IDENTIFIED, false gives NEEDS_REGISTRATION.
                    AuthStatus authStatus = authSession.environment.lifecycleManager.isIdentified() ? AuthStatus.IDENTIFIED : AuthStatus.NEEDS_REGISTRATION;
                    if (onResult != null) {
                        onResult.invoke(authStatus);
                    }
                } else {
                    FlowHandler onEvent = authSession.onEvent;
                    if (onEvent != null) {
                        onEvent.invoke(new EnvironmentInfo(environmentInfo));
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                // Reached for kind 4 and any other unmatched kind. The Boolean becomes
                // passwordRecovering and is also the last argument of the PasswordState event, so
                // the input screen learns whether recovery is offered.
                boolean booleanValue = (Boolean) obj;
                AuthSession authSession = this.session;
                authSession.passwordRecovering = booleanValue;
                authSession.reporter.logInfo("Идентификация: ожидание ввода пароля для открытия токена");
                authSession.step = FlowStep.PASSWORD_INPUTING;
                FlowHandler onEvent = authSession.onEvent;
                if (onEvent != null) {
                    onEvent.invoke(new PasswordState(null, false, AppHelpers.status(authSession.environment), authSession.passwordRecovering));
                }
                return Unit.INSTANCE;
            }
        }
    }
}
