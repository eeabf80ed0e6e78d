/*
 * Handles two asynchronous replies for a kind-0 RegistrationFlow. Kind 0 takes the boolean outcome
 * of sending registration requisites, and any other kind takes the client registration token. Each
 * branch moves flow.step and reports to the listener held in flow.state, which is cast to
 * EventForwarder and skipped when null. A token reply ends by resetting the flow and handing the
 * token, or null, to the callback kept in flow.pendingResult.
 */
package app.auth5;

import model.CodeInfo;
import model.RegistrationSession;

import app.coroutine.Intrinsics;

import kotlin.Unit;

import app.registration2.ActivationCode;
import app.registration2.RegistrationError;

import app.request3.CredentialStorage;
import app.request3.DiagnosticReporter;
import app.request3.LifecycleForwarder;

import request.Callback;

public final class AuthCallback implements Callback {
    /**
     * Selects the branch in invoke; RegistrationCallback builds kind 1 for the token reply, which
     * falls into the default case.
     */
    public final int kind;
    /**
     * Code details from the requisites exchange; case 0 makes them the flow's current code info,
     * and the default case saves their token bytes.
     */
    public final CodeInfo codeInfo;
    public final RegistrationFlow flow;

    public AuthCallback(RegistrationFlow registrationFlow, CodeInfo codeInfo, int kind) {
        this.kind = kind;
        this.flow = registrationFlow;
        this.codeInfo = codeInfo;
    }

    @Override // request.Callback
    public final Object invoke(Object obj) {
        RegistrationFlow registrationFlow = this.flow;
        CodeInfo codeInfo = this.codeInfo;
        switch (this.kind) {
            case 0: {
                Object currentStep = registrationFlow.step;
                boolean booleanValue = ((Boolean) obj).booleanValue();
                RegistrationStep failureStep = RegistrationStep.REGISTRATION_FAILURE;
                DiagnosticReporter diagnosticReporter = registrationFlow.logger;
                // On success the code info is stored on the flow, where later steps read it back.
                // The listener is then asked for code input with no code filled in and the boolean
                // false, which the wrong-code path in RegistrationCallback sets to true.
                if (booleanValue) {
                    registrationFlow.codeInfo = codeInfo;
                    registrationFlow.step = RegistrationStep.INPUT_CODE;
                    String phoneNumber = codeInfo.phoneNumber;
                    byte[] sessionIdentifier = codeInfo.sessionHandle;
                    Intrinsics.checkNotNullParameter("sessionIdentifier", sessionIdentifier);
                    ActivationCode activationCode = new ActivationCode(phoneNumber, null, false, new RegistrationSession(sessionIdentifier));
                    EventForwarder forwarder = (EventForwarder) registrationFlow.state;
                    if (forwarder != null) {
                        forwarder.invoke(activationCode);
                    }
                } else {
                    diagnosticReporter.logInfo("Авторизация: сбой при отправке реквизитов для регистрации СКЗИ на сервер регистрации");
                    registrationFlow.step = failureStep;
                    EventForwarder forwarder = (EventForwarder) registrationFlow.state;
                    if (forwarder != null) {
                        forwarder.invoke(RegistrationError.INSTANCE);
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                Object currentStep = registrationFlow.step;
                String token = (String) obj;
                DiagnosticReporter diagnosticReporter = registrationFlow.logger;
                // A null token counts as a failed fetch and ends at REGISTRATION_FAILURE without
                // resetting the flow.
                if (token == null) {
                    diagnosticReporter.logInfo("Авторизация: сбой при получении клиентского регистрационного токена");
                    registrationFlow.step = RegistrationStep.REGISTRATION_FAILURE;
                    EventForwarder forwarder = (EventForwarder) registrationFlow.state;
                    if (forwarder != null) {
                        forwarder.invoke(RegistrationError.INSTANCE);
                    }
                } else if (((CredentialStorage) registrationFlow.clientConfig).getCredentials() == null && token.length() == 0) {
                    diagnosticReporter.logInfo("Авторизация: сервер регистрации вернул пустой токен для незарегистрированного пользователя");
                    // The callback is read before reset, because reset sets pendingResult to null.
                    Callback resultCallback = (Callback) registrationFlow.pendingResult;
                    registrationFlow.reset();
                    if (resultCallback != null) {
                        resultCallback.invoke(null);
                    }
                } else {
                    // Any other token is accepted, including an empty one when credentials already
                    // exist; the code info's token bytes are saved through the lifecycle manager
                    // before the reset.
                    byte[] codeToken = codeInfo.token;
                    LifecycleForwarder lifecycleForwarder = registrationFlow.storage;
                    lifecycleForwarder.lifecycleManager.storeBytes(codeToken);
                    Callback resultCallback = (Callback) registrationFlow.pendingResult;
                    registrationFlow.reset();
                    if (resultCallback != null) {
                        resultCallback.invoke(token);
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
