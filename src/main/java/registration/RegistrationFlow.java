/*
 * Drives a multi-step registration. It builds each step object from the given factories, attaches
 * StepHandler callbacks to them, and turns step outcomes into RegistrationStep values published
 * through setState. Reports of progress arrive as DatedState values through StepHandler into
 * handleState. handleState ignores repeats, idles every step with cancelAll and then starts only
 * the new state's work, often gated by whenReady and the stored key labels. restart and fail idle
 * all steps and the state session, then show ResetState or CancelledState. close shuts each
 * component down in a fixed order.
 */
package registration;

import app.auth.flow.AuthFlowPresenter;
import app.auth.flow.PassportReader;
import app.auth5.ActionHandler;
import app.flow.ResourceWrapper;
import app.callback2.WizardPresentation;
import app.callbacks2.ArgFactory;
import app.callbacks2.ReflectiveFactory0;
import app.callbacks2.ReflectiveFactory1;
import app.caption.ActionTask;
import app.workflow.OrganizationTask;
import request.Callback;
import app.crypto.task.CryptoTask;
import app.crypto.task.PasswordCryptoTask;
import app.guide.task.ResourceSession;
import app.dispatch.CallbackDispatcher;
import app.download.DocumentFetcher;
import app.download.DownloadHandle;
import app.media.ProviderRequest;
import app.cache2.ResourceGuardA;
import app.cache2.ResourceGuardB;
import app.presentation.bridge.ScreenActionHandler;
import app.task.ManagedResource;
import app.crypto5.CryptoJob;
import app.request3.CredentialStorage;
import app.request3.DiagnosticReporter;
import app.request3.LifecycleForwarder;
import app.auth6.AuthFlow;
import auth.state2.CancelledState;
import auth.state2.InitialState;
import auth.state2.Initializing;
import auth.state2.PendingState;
import auth.state2.RegistrationStep;
import auth.state2.ResetState;
import auth.state2.TokenReadyEvent;
import auth.state2.WaitingState;
import drm.certificate.CertificateSession;
import app.identification4.CertRequestDataTask;
import app.identification4.Pkcs10RequestTask;
import app.identification4.ChainIdentificationSession;
import app.identification4.ProcessSession;
import app.identification4.StateIdentificationSession;
import android.app.AccessScenario;
import android.app.DatedState;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class RegistrationFlow implements AutoCloseable {
    /**
     * Source of the key labels that handleState checks for ordinals 2, 3, 6 and 12. A missing
     * label there sends the flow to fail.
     */
    public final CredentialStorage tokenStore;
    /**
     * Cancelled by restart, fail, StepHandler kind 10 and handleState ordinals 1, 4 and 6.
     * StepHandler kind 7 arms it with a kind 8 callback that leads into handleState.
     */
    public final StateIdentificationSession session;
    /**
     * Delivers workflows to StepHandler kind 7 from construction on, or to kind 11 once kind 10
     * has confirmed registration.
     */
    public final ChainIdentificationSession eventSource;
    public final AuthFlow wizardStep;
    public final ChildCertRegistration tlsStep;
    public final WorkflowController stepA;
    public final LifecycleForwarder accountSource;
    public final DiagnosticReporter certificateSource;
    public final AuthFlowPresenter workflowStep;
    public final ResourceWrapper authStep;
    public final WorkflowController loginStep;
    public final RegistrationSession stepB;
    public final ChildCertRegistration profileStep;
    public final ChildCertRegistration stepC;
    public final PassportReader stepD;
    public final Callback contextKey;
    /**
     * While true, whenReady runs its callback at once and starts no check. restart sets it back to
     * false.
     */
    public boolean closed;
    /**
     * The DatedState last acted on. handleState compares each new state against it to skip
     * repeats.
     */
    public DatedState lastState;
    /**
     * Holds the latest value passed to setState and starts as InitialState.
     */
    public RegistrationStep currentState;
    /**
     * Built from the latest workflows by StepHandler kinds 6, 7 and 11. Whether its currentStep is
     * null decides how the wizard is started.
     */
    public WizardPresentation workflowState;
    /**
     * When set, this is told about each new workflowState. While it is null, updates are only
     * stored.
     */
    public ActionHandler statusListener;
    /**
     * When set, this receives every RegistrationStep given to setState.
     */
    public ScreenActionHandler listener;

    public RegistrationFlow(ReflectiveFactory0 wizardSourceProvider, ReflectiveFactory1 workflowSourceProvider,
                            ReflectiveFactory1 agreementSourceProvider, ReflectiveFactory1 sessionSourceProvider,
                            ReflectiveFactory1 agreementLoaderProvider, ReflectiveFactory1 loginSourceProvider,
                            ArgFactory loginCryptoProvider, ArgFactory loginCertificateProvider,
                            ArgFactory loginAuthorizationProvider, ArgFactory loginCredentialProvider,
                            ArgFactory loginIdentificationProvider, ReflectiveFactory0 wizardDataProvider,
                            ArgFactory flowSourceProvider, ReflectiveFactory0 workflowDataProvider,
                            ReflectiveFactory0 keyStorageProvider, ReflectiveFactory0 profileSourceProvider,
                            ReflectiveFactory0 workflowTaskProvider, ReflectiveFactory0 sessionTaskProvider,
                            ReflectiveFactory0 passwordTaskProvider, ReflectiveFactory0 passportReadProvider,
                            ReflectiveFactory0 passportLoadProvider, ReflectiveFactory0 wizardTaskProvider,
                            ReflectiveFactory0 requestSourceProvider, ReflectiveFactory0 workflowRequestProvider,
                            ReflectiveFactory0 sharedTaskProvider, ReflectiveFactory0 sharedDataProvider,
                            ReflectiveFactory0 workflowResultProvider, ReflectiveFactory0 profileTaskProvider,
                            ReflectiveFactory0 profileDataProvider, ReflectiveFactory1 chainSessionProvider,
                            ReflectiveFactory1 workflowSessionProvider, ReflectiveFactory1 stateSessionProvider,
                            ReflectiveFactory1 requestLoaderProvider, ReflectiveFactory1 workflowLoaderProvider,
                            ReflectiveFactory1 requestTaskProvider, ReflectiveFactory1 reporterProvider,
                            ReflectiveFactory1 lifecycleProvider, ReflectiveFactory1 wizardSessionProvider,
                            ReflectiveFactory1 wizardLoaderProvider, ReflectiveFactory1 agreementTaskProvider,
                            ReflectiveFactory1 authCheckProvider, Callback sessionContextKey) {
        // reporterProvider and lifecycleProvider are invoked here for this flow's own fields and
        // are also handed on to most of the steps built below.
        this.contextKey = sessionContextKey;
        this.tokenStore = (CredentialStorage) keyStorageProvider.invoke();
        this.eventSource = (ChainIdentificationSession) chainSessionProvider.invoke();
        this.session = (StateIdentificationSession) stateSessionProvider.invoke();
        this.certificateSource = (DiagnosticReporter) reporterProvider.invoke();
        this.accountSource = (LifecycleForwarder) lifecycleProvider.invoke();
        this.loginStep = new WorkflowController(AccessScenario.IDENTIFICATION, loginSourceProvider, loginCryptoProvider, loginCertificateProvider, loginAuthorizationProvider, loginCredentialProvider, loginIdentificationProvider, reporterProvider, lifecycleProvider);
        this.authStep = new ResourceWrapper(authCheckProvider);
        this.wizardStep = new AuthFlow(wizardSourceProvider, wizardDataProvider, keyStorageProvider, wizardTaskProvider, sharedTaskProvider, sharedDataProvider, reporterProvider, lifecycleProvider, wizardSessionProvider, wizardLoaderProvider);
        this.profileStep = new ChildCertRegistration(profileSourceProvider, profileTaskProvider, profileDataProvider, reporterProvider);
        this.workflowStep = new AuthFlowPresenter(flowSourceProvider, reporterProvider, lifecycleProvider);
        this.tlsStep = new ChildCertRegistration(agreementSourceProvider, agreementLoaderProvider, reporterProvider, lifecycleProvider, agreementTaskProvider);
        this.stepA = new WorkflowController(workflowSourceProvider, workflowDataProvider, keyStorageProvider, workflowTaskProvider, workflowRequestProvider, sharedTaskProvider, sharedDataProvider, workflowResultProvider, workflowSessionProvider, workflowLoaderProvider, reporterProvider, lifecycleProvider);
        this.stepB = new RegistrationSession(sessionSourceProvider, sessionTaskProvider, passwordTaskProvider, lifecycleProvider);
        this.stepC = new ChildCertRegistration(keyStorageProvider, requestSourceProvider, requestLoaderProvider, requestTaskProvider, reporterProvider);
        this.stepD = new PassportReader(passwordTaskProvider, passportReadProvider, passportLoadProvider, reporterProvider, lifecycleProvider);
        // Callbacks are attached only after every step exists, and each step gets its own
        // StepHandler kind, so its outcome is wrapped into the matching RegistrationStep. Kind 13
        // falls to StepHandler's default branch.
        this.loginStep.listener = new StepHandler(this, 13);
        this.workflowStep.quaternary = new StepHandler(this, 0);
        this.tlsStep.listener = new StepHandler(this, 1);
        this.stepA.items = new StepHandler(this, 2);
        this.stepB.service = new StepHandler(this, 3);
        this.stepC.listener = new StepHandler(this, 4);
        this.stepD.handler = new StepHandler(this, 5);
        // The flow starts at InitialState, and lastState stays null until the first handleState
        // call that differs from it.
        this.currentState = InitialState.INSTANCE;
        this.workflowState = new WizardPresentation(Ja.t_2.j, null, null);
        // The chain session's callback is attached last. From then on its workflow reports go to
        // StepHandler kind 7, which starts either the wizard or the state session.
        this.eventSource.setCallback(new StepHandler(this, 7));
    }

    @Override
    public final void close() throws Exception {
        // The two sessions that call into StepHandler are closed before any step.
        this.eventSource.close();
        this.session.close();
        this.loginStep.close();
        this.authStep.close();
        this.wizardStep.close();
        this.profileStep.close();
        this.workflowStep.close();
        this.tlsStep.close();
        this.stepA.close();
        this.stepB.close();
        this.stepC.close();
        this.stepD.close();
    }

    /**
     * The step is stored before the listener is notified, so a listener reading currentState sees
     * the new value. With no listener set, the step is only stored.
     */
    public final void setState(RegistrationStep state) {
        this.currentState = state;
        ScreenActionHandler result = this.listener;
        if (result != null) {
            result.h(state);
        }
    }

    /**
     * Resets every step but not session or eventSource; restart, fail and StepHandler kind 10
     * cancel those themselves. The fields nulled here are what whenReady (stepB.callback) and
     * handleState state 17 (tlsStep.pending) test to see whether a step is idle.
     */
    public final void cancelAll() {
        this.loginStep.reset();
        // Each step is idled the same way: its progress fields are nulled first, then its running
        // tasks are cancelled.
        ResourceWrapper check = this.authStep;
        check.holder = null;
        check.delegate = null;
        ((ManagedResource) check.handle).cancel();
        // wizardStep, profileStep and loginStep are idled through their own reset methods instead
        // of field by field.
        this.wizardStep.reset();
        this.profileStep.reset();
        AuthFlowPresenter presenter = this.workflowStep;
        presenter.state = null;
        presenter.observer = null;
        ((sessionapi.Loader) presenter.primary).cancel();
        ChildCertRegistration agreementStep = this.tlsStep;
        agreementStep.pending = null;
        agreementStep.requestData = null;
        ((DownloadHandle) agreementStep.task).cancel();
        ((DocumentFetcher) agreementStep.session).cancel();
        WorkflowController workflow = this.stepA;
        workflow.certificates = null;
        workflow.listener = null;
        ((ResourceSession) workflow.secondaryClient).cancel();
        ((CertificateSession) workflow.connection).cancel();
        ((ProcessSession) workflow.decryptState).cancel();
        RegistrationSession registrationSession = this.stepB;
        registrationSession.callback = null;
        registrationSession.listener = null;
        ((ProviderRequest) registrationSession.input).cancel();
        ((CryptoTask) registrationSession.worker).cancel();
        ((PasswordCryptoTask) registrationSession.session).cancel();
        ChildCertRegistration requestStep = this.stepC;
        requestStep.pending = null;
        requestStep.requestData = null;
        ((CryptoJob) requestStep.session).cancel();
        ((Pkcs10RequestTask) requestStep.handler).cancel();
        ((CertRequestDataTask) requestStep.stage).cancel();
        PassportReader reader = this.stepD;
        reader.state = null;
        reader.log = null;
        ((PasswordCryptoTask) reader.channel).cancel();
        ((ResourceGuardB) reader.worker).cancel();
        ((ResourceGuardA) reader.pending).cancel();
    }

    /** The name under which loginStep's FunctionRef reaches handleState. */
    public final void updateState(DatedState state) {
        // A null state is passed straight through here, unlike StepHandler kind 8, which turns a
        // null state into restart.
        handleState(state);
    }

    public final void handleState(DatedState state) {
        // Work happens only when Intrinsics.areEqual returns false for the last and new state. lastState is
        // recorded and all steps are cancelled before branching, so only the new state's work
        // runs.
        if (!Intrinsics.areEqual(this.lastState, state)) {
            this.lastState = state;
            cancelAll();
            // The ordinal of state.state picks the work. Ordinals 0 to 21 are handled, and any
            // higher ordinal throws.
            int ordinal = state.state.ordinal();
            PendingState pending = PendingState.INSTANCE;
            StateIdentificationSession session = this.session;
            CredentialStorage keyStorage = this.tokenStore;
            switch (ordinal) {
                case 0:
                case 5:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 13:
                case 14:
                case 15:
                case 16:
                case 18:
                case 19:
                case 20:
                case 21:
                    // These ordinals only show WaitingState, and session is not cancelled for
                    // them.
                    setState(WaitingState.INSTANCE);
                    break;
                case 1:
                case 4:
                    // Unlike the waiting ordinals, session is cancelled here before PendingState
                    // is shown.
                    session.cancel();
                    setState(pending);
                    break;
                // the following states need the key label of the TLS certificate being issued
                case 2:
                    // Without a key label the step cannot continue, so fail logs, idles everything
                    // and shows CancelledState.
                    if (keyStorage.getKeyLabel() == null) {
                        fail();
                        break;
                    }
                    // The action is handed to whenReady instead of being run directly. cancelAll
                    // has just set stepB.callback to null, so a new check starts unless closed is
                    // set.
                    whenReady(new WorkflowAction(this, 4));
                    break;
                case 3:
                    // Ordinal 3 accepts either label, so fail is reached only when both the key
                    // label and the alternative label are null.
                    if (keyStorage.getKeyLabel() == null && keyStorage.getAlternativeKeyLabel() == null) {
                        fail();
                        break;
                    }
                    whenReady(new WorkflowAction(this, 2));
                    break;
                case 6:
                    // Ordinal 6 makes the same key label check as ordinal 2, but then waits like
                    // ordinals 1 and 4 instead of starting a step.
                    if (keyStorage.getKeyLabel() == null) {
                        fail();
                        break;
                    }
                    session.cancel();
                    setState(pending);
                    break;
                case 12:
                    if (keyStorage.getKeyLabel() == null) {
                        fail();
                        break;
                    }
                    // Ordinal 12 is gated like ordinal 2, but it passes action code 3 to
                    // whenReady.
                    whenReady(new WorkflowAction(this, 3));
                    break;
                case 17:
                    // The action with code 5 runs at once if the agreements were already accepted.
                    // Otherwise it is kept in requestData while the agreement documents are
                    // fetched.
                    WorkflowAction emailValid = new WorkflowAction(this, 5);
                    ChildCertRegistration agreementStep = this.tlsStep;
                    // A non-null pending marks a load already under way, and in that case nothing
                    // new is started.
                    if (agreementStep.pending != null) {
                        break;
                    }
                    if (((LifecycleForwarder) agreementStep.handler).lifecycleManager.isAgreementsAccepted()) {
                        emailValid.a();
                        break;
                    }
                    agreementStep.requestData = emailValid;
                    agreementStep.logger.logInfo("Регистрация: Загрузка пользовательских соглашений");
                    DocumentFetcher documentFetcher2 = (DocumentFetcher) agreementStep.session;
                    boolean e10 = documentFetcher2.active;
                    // The fetch reports to a CallbackDispatcher bound to tlsStep. pending becomes
                    // LOADING only after begin has returned, and then the listener hears
                    // Initializing.
                    documentFetcher2.begin(new CallbackDispatcher(14, agreementStep));
                    agreementStep.pending = ViewStage.LOADING;
                    StepHandler agreementListener = (StepHandler) agreementStep.listener;
                    if (agreementListener != null) {
                        agreementListener.h(Initializing.INSTANCE);
                    }
                    break;
                default:
                    throw new A2.o_2();
            }
        }
    }

    /**
     * When closed, the callback runs at once. Otherwise one check runs at a time: while
     * stepB.callback holds a step, the call starts nothing and does not keep this callback.
     */
    public final void whenReady(Function0 callback) {
        if (this.closed) {
            callback.invoke();
            return;
        }
        ActionTask actionTask = new ActionTask(this, 14, callback);
        RegistrationSession registrationSession = this.stepB;
        if (((AuthStep) registrationSession.callback) == null) {
            // The action is in place before execute is called. The step is set to CHECK
            // afterwards, and the stepB handler is then told TokenReadyEvent.
            registrationSession.listener = actionTask;
            CryptoTask task = (CryptoTask) registrationSession.worker;
            // SessionCallback with code 0 is bound to stepB and is what the crypto task reports
            // to. The listener must already hold the action by the time it does.
            task.execute(new SessionCallback(registrationSession, 0));
            registrationSession.callback = AuthStep.CHECK;
            StepHandler tag = (StepHandler) registrationSession.service;
            if (tag != null) {
                tag.h(TokenReadyEvent.INSTANCE);
            }
        }
    }

    /**
     * Idles every step and the state session, clears closed so whenReady gates again, and restarts
     * wizardStep with action code 8 before showing ResetState. StepHandler kinds 8, 10 and 12 call
     * this on a null or false result.
     */
    public final void restart() {
        cancelAll();
        this.session.cancel();
        this.closed = false;
        WorkflowAction requestData = new WorkflowAction(this, 8);
        this.wizardStep.start(requestData);
        ResetState descriptor = ResetState.INSTANCE;
        setState(descriptor);
    }

    /**
     * Called by handleState when a required key label is missing. Unlike restart, it starts
     * nothing, leaves closed as it is and ends at CancelledState.
     */
    public final void fail() {
        this.certificateSource.logInfo("Регистрация: отсутствует метка ключей выпускаемого TLS-сертификата, продолжение регистрации недоступно");
        cancelAll();
        this.session.cancel();
        setState(CancelledState.INSTANCE);
    }
}
