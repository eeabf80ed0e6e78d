/*
 * Handles the password steps of a kind-0 RegistrationSession: kind 0 receives the AuthResult of
 * opening a password, and any other kind receives an optional environment-info string. A
 * successful open and a null string both tear the session down. The Function0 in listener is
 * taken, callback and listener are cleared, the provider request and both crypto tasks are
 * cancelled, and only then is the listener invoked. Otherwise callback is set to the current
 * AuthStep, and the StepHandler in service, when present, receives the next state.
 */
package registration;

import app.crypto.task.CryptoTask;
import app.crypto.task.PasswordCryptoTask;
import app.media.ProviderRequest;
import app.request3.LifecycleForwarder;
import auth.state2.EnvironmentInfo;
import auth.state2.PasswordInvalid;
import passwords.AuthResult;
import passwords.LockedState;
import passwords.OpenedPassword;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SessionCallback implements request.Callback {
    public final int kind;
    public final RegistrationSession session;

    public SessionCallback(RegistrationSession registrationSession, int n) {
        this.kind = n;
        this.session = registrationSession;
    }

    @Override
    public final Object invoke(Object value) {
        return h(value);
    }

    @Override
    public final Object h(Object object) {
        switch (this.kind) {
            case 0: {
                AuthResult authResult = (AuthResult) object;
                Intrinsics.checkNotNullParameter(authResult, "result");
                RegistrationSession registrationSession = this.session;
                Object previous = registrationSession.callback;
                // The opened password bytes go to the LifecycleForwarder in result before teardown
                // begins.
                if (authResult instanceof OpenedPassword) {
                    OpenedPassword openedPassword = (OpenedPassword) authResult;
                    ((LifecycleForwarder) registrationSession.result).sendBytes(openedPassword.encryptedPassword);
                    // The listener is read into a local before the field is nulled, so it can
                    // still run after the session is cleared.
                    Function0 listener = (Function0) registrationSession.listener;
                    registrationSession.callback = null;
                    registrationSession.listener = null;
                    ((ProviderRequest) registrationSession.input).cancel();
                    ((CryptoTask) registrationSession.worker).cancel();
                    ((PasswordCryptoTask) registrationSession.session).cancel();
                    if (listener != null) {
                        listener.invoke();
                    }
                } else {
                    // LockedState is the only other accepted result: it keeps the session open at
                    // the PASSWORD step and sends a PasswordInvalid state, while anything else
                    // throws.
                    if (!authResult.equals(LockedState.INSTANCE)) {
                        throw new A2.o_2();
                    }
                    registrationSession.callback = AuthStep.PASSWORD;
                    StepHandler handler = (StepHandler) registrationSession.service;
                    if (handler != null) {
                        handler.h(new PasswordInvalid(null));
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                String string = (String) object;
                RegistrationSession registrationSession = this.session;
                Object previous = registrationSession.callback;
                // The step is set before the null check, so on the teardown path callback is
                // briefly DISPLAY_ENVIRONMENT_INFO and then null.
                registrationSession.callback = AuthStep.DISPLAY_ENVIRONMENT_INFO;
                if (string == null) {
                    Function0 listener = (Function0) registrationSession.listener;
                    registrationSession.callback = null;
                    registrationSession.listener = null;
                    ((ProviderRequest) registrationSession.input).cancel();
                    ((CryptoTask) registrationSession.worker).cancel();
                    ((PasswordCryptoTask) registrationSession.session).cancel();
                    if (listener != null) {
                        listener.invoke();
                    }
                } else {
                    StepHandler handler = (StepHandler) registrationSession.service;
                    if (handler != null) {
                        handler.h(new EnvironmentInfo(string));
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
