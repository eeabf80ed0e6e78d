/*
 * Drives a multi-step authorization over several step objects built from the supplied dispatchers.
 * The constructor wires each step's listener or handler to an EventForwarder tagged 0 to 6. It
 * sets the state to Activation(InitialSubstep) and then calls startAuthFlow at once. startAuthFlow
 * either verifies stored requisites through phoneStep or opens the welcome step. Step outcomes
 * return through AuthCallback2 into checkRequisites, sendPhoneNumber or restartFlow. State changes
 * pass through setState to an optional stateListener, and close releases the eight step objects in
 * a fixed order.
 */
package app.auth5;

import app.actions.ActionDispatcher;
import app.auth.flow.PassportReader;
import app.auth6.AuthFlow;
import app.callbacks2.ComponentProvider;
import kotlin.jvm.internal.Intrinsics;
import app.flow.ContinuationAction;
import app.presentation.bridge.ScreenActionHandler;
import app.preview2.CompletionWorker;
import app.registration.callback.RegistrationCallback;
import app.registration2.Activation;
import app.registration2.ActionStep;
import app.registration2.IdleStep;
import app.registration2.InitialSubstep;
import app.registration2.PhoneConfirmation;
import app.registration2.Step;
import app.request3.AuthorizationUpdater;
import app.request3.CredentialStorage;
import app.request3.DiagnosticReporter;
import app.request3.EdoAuthorizationUpdater;
import app.request3.EdoCredentialStorage;
import app.session5.SessionAction;
import app.ui.sheet.FunctionDispatcher;
import android.app.Credentials;
import android.app.TokenAndPhone;
import registration.RegistrationSession;

public final class AuthController implements AutoCloseable {
    /**
     * Not assigned by the constructor, so any setState reached during construction finds it null
     * and notifies nobody.
     */
    public ScreenActionHandler stateListener;
    public final SessionAction scope;
    public final AuthorizationUpdater credentialStore;
    public final CredentialStorage requisiteSource;
    public final EdoAuthorizationUpdater loadingIndicator;
    public final EdoCredentialStorage credentialRepository;
    public final DiagnosticReporter logger;
    public final RegistrationSession requisitesStep;
    public final RegistrationSession confirmStep;
    public final PassportReader codeStep;
    public final RegistrationFlow phoneConfirmation;
    public final RegistrationSession phoneStep;
    public final AuthFlow sessionStarter;
    public final CompletionWorker welcomeStep;
    public final CompletionWorker successStep;
    /**
     * Set directly once in the constructor; later changes in this class go through setState so the
     * listener hears them.
     */
    public Step state;

    /**
     * Each invoke() result is cast to its field type, so a dispatcher returning the wrong type
     * throws ClassCastException here. dispatcher5, whose result is the logger, is also handed to
     * most step objects.
     */
    public AuthController(boolean autoStart, FunctionDispatcher functionDispatcher, FunctionDispatcher functionDispatcher2, FunctionDispatcher functionDispatcher3, FunctionDispatcher functionDispatcher4, FunctionDispatcher functionDispatcher5, FunctionDispatcher functionDispatcher6, FunctionDispatcher functionDispatcher7, ComponentProvider componentProvider, ComponentProvider componentProvider2, FunctionDispatcher functionDispatcher8, FunctionDispatcher dispatcher, FunctionDispatcher dispatcher2, FunctionDispatcher dispatcher3, FunctionDispatcher dispatcher4, FunctionDispatcher dispatcher5, FunctionDispatcher dispatcher6, FunctionDispatcher dispatcher7, FunctionDispatcher dispatcher8, FunctionDispatcher dispatcher9, FunctionDispatcher dispatcher10, FunctionDispatcher dispatcher11, FunctionDispatcher dispatcher12, FunctionDispatcher dispatcher13, FunctionDispatcher dispatcher14, FunctionDispatcher dispatcher15, SessionAction sessionAction) {
        this.scope = sessionAction;
        this.credentialStore = (AuthorizationUpdater) componentProvider.invoke();
        this.requisiteSource = (CredentialStorage) dispatcher.invoke();
        this.loadingIndicator = (EdoAuthorizationUpdater) dispatcher3.invoke();
        this.credentialRepository = (EdoCredentialStorage) dispatcher4.invoke();
        this.logger = (DiagnosticReporter) dispatcher5.invoke();
        // Three RegistrationSession instances are told apart only by the constructor overload
        // picked with the extra byte or char argument.
        this.requisitesStep = new RegistrationSession(functionDispatcher, functionDispatcher7, dispatcher5);
        this.confirmStep = new RegistrationSession(functionDispatcher2, functionDispatcher3, dispatcher5, (byte) 0);
        this.codeStep = new PassportReader(functionDispatcher4, componentProvider2, functionDispatcher8, dispatcher5);
        this.phoneConfirmation = new RegistrationFlow(dispatcher, dispatcher5, dispatcher7, dispatcher8, dispatcher9, dispatcher12, dispatcher13, dispatcher15);
        this.phoneStep = new RegistrationSession(dispatcher6, dispatcher5, dispatcher9, (char) 0);
        this.sessionStarter = new AuthFlow(functionDispatcher5, componentProvider, dispatcher, dispatcher2, dispatcher3, dispatcher4, dispatcher5, dispatcher9, dispatcher10, dispatcher11);
        this.welcomeStep = new CompletionWorker(functionDispatcher6, dispatcher5, (byte) 0);
        this.successStep = new CompletionWorker(dispatcher5, dispatcher14);
        InitialSubstep initialSubstep = InitialSubstep.INSTANCE;
        this.state = new Activation(initialSubstep);
        // Forwarders are attached before startAuthFlow runs, so events raised while starting
        // already reach this controller.
        this.requisitesStep.listener = new EventForwarder(this, 0);
        this.confirmStep.listener = new EventForwarder(this, 1);
        this.codeStep.log = new EventForwarder(this, 2);
        this.phoneConfirmation.state = new EventForwarder(this, 3);
        this.phoneStep.listener = new EventForwarder(this, 4);
        this.welcomeStep.handler = new EventForwarder(this, 5);
        this.successStep.handler = new EventForwarder(this, 6);
        startAuthFlow(autoStart);
    }

    @Override // java.lang.AutoCloseable
    public final void close() throws Exception {
        // If any close throws, the steps after it in this order are not closed.
        this.requisitesStep.close();
        this.confirmStep.close();
        this.codeStep.close();
        this.phoneConfirmation.close();
        this.phoneStep.close();
        this.sessionStarter.close();
        this.welcomeStep.close();
        this.successStep.close();
    }

    /**
     * Issues the phone registration; a repeat call while phoneConfirmation.step is set changes
     * nothing.
     */
    public final void sendPhoneNumber(String phoneNumber) {
        this.logger.logInfo("Авторизация: регистрация СКЗИ на сервере регистрации");
        // The RegistrationCallback with tag 11 carries the phone number and is stored as the
        // flow's pending result.
        RegistrationCallback registrationCallback = new RegistrationCallback(this, 11, phoneNumber);
        RegistrationFlow issuingSubstep = this.phoneConfirmation;
        issuingSubstep.getClass();
        Intrinsics.checkNotNullParameter(phoneNumber, "phoneNumber");
        if (issuingSubstep.step == null) {
            issuingSubstep.sessionCode = phoneNumber;
            issuingSubstep.pendingResult = registrationCallback;
            issuingSubstep.step = RegistrationStep.CONFIRM_PHONE;
            // The constructor stored an EventForwarder with tag 3 here, so the controller is told
            // about the PhoneConfirmation at once.
            EventForwarder eventForwarder = (EventForwarder) issuingSubstep.state;
            if (eventForwarder != null) {
                eventForwarder.invoke(new PhoneConfirmation(phoneNumber));
            }
        }
    }

    public final void startAuthFlow(boolean autoStart) {
        DiagnosticReporter diagnosticReporter = this.logger;
        diagnosticReporter.logInfo("Авторизация: запуск выполнения авторизации");
        Credentials credentials = this.requisiteSource.getCredentials();
        // Both the credentials and their requisites must be non-null for the verification path;
        // otherwise execution falls through to the welcome step.
        if (credentials != null) {
            TokenAndPhone tokenAndPhone = credentials.requisites;
            if (tokenAndPhone != null) {
                diagnosticReporter.logInfo("Авторизация: проверка пользовательских реквизитов");
                AuthCallback2 authCallback2 = new AuthCallback2(this, tokenAndPhone, 1);
                RegistrationSession registrationSession = this.phoneStep;
                registrationSession.getClass();
                String phone = tokenAndPhone.phone;
                Intrinsics.checkNotNullParameter(phone, "phoneNumber");
                // An active phoneStep session means a check is already running, so no second one
                // is started.
                if (registrationSession.session != null) {
                    return;
                }
                registrationSession.service = authCallback2;
                registrationSession.callback = phone;
                // The outcome of this check returns through the kind-1 AuthCallback2 built above.
                registrationSession.verifyRegistrationCode();
                return;
            }
        }
        diagnosticReporter.logInfo("Авторизация: пользовательские реквизиты отсутствуют");
        // Wraps a reference to receivePhone as the welcome worker's callback.
        ContinuationAction continuationAction = new ContinuationAction(0, this, AuthController.class, "receivePhone", "receivePhone()V", 0, 5);
        CompletionWorker completionWorker = this.welcomeStep;
        completionWorker.getClass();
        // A worker that already has a stage is not restarted, and autoStart is then ignored.
        if (completionWorker.stage == null) {
            completionWorker.callback = continuationAction;
            completionWorker.stage = WelcomeStep.WELCOME;
            // With autoStart true the worker runs at once; with false only an ActionStep is sent
            // through its tag-5 forwarder.
            if (autoStart) {
                completionWorker.start();
                return;
            }
            Object environment = completionWorker.reporter.environmentManager.target;
            EventForwarder eventForwarder = (EventForwarder) completionWorker.handler;
            if (eventForwarder != null) {
                eventForwarder.invoke(ActionStep.INSTANCE);
            }
        }
    }

    /**
     * Asks requisitesStep to check account access; the kind-2 callback later receives an
     * AccountResult. Nothing happens if that session already holds a result.
     */
    public final void checkRequisites(TokenAndPhone tokenAndPhone) {
        AuthCallback2 authCallback2 = new AuthCallback2(this, tokenAndPhone, 2);
        RegistrationSession registrationSession = this.requisitesStep;
        registrationSession.getClass();
        Intrinsics.checkNotNullParameter(tokenAndPhone, "requisites");
        if (registrationSession.result != null) {
            return;
        }
        registrationSession.service = tokenAndPhone;
        registrationSession.callback = authCallback2;
        registrationSession.checkAccountAccess();
    }

    /**
     * The state moves to IdleStep and the listener is notified before sessionStarter starts, so
     * observers see the reset first.
     */
    public final void restartFlow() {
        setState(IdleStep.INSTANCE);
        ActionDispatcher actionDispatcher = new ActionDispatcher(22, this);
        this.sessionStarter.start(actionDispatcher);
    }

    /**
     * Stores the step before notifying, so a listener reading state sees the new value.
     */
    public final void setState(Step step) {
        this.state = step;
        ScreenActionHandler stateListener = this.stateListener;
        if (stateListener != null) {
            stateListener.invoke(step);
        }
    }
}
