package app.auth.flow;

import util.EntityNotFoundError;
import util.EsiaMismatchError;
import util.InstallationMismatchError;
import util.KeysDeletedError;
import util.ContractorDeletedError;
import util.NotAcceptableError;
import util.UnionDeletedError;
import util.MainInfo;

import auth.state2.ApiError;
import auth.state2.ReadyCommand;

import app.document2.ConfirmPasswordInput;
import app.document2.ConfirmationState;
import app.document2.ConfirmedPassword;
import app.document2.EmptyPasswordState;
import app.document2.GeneratePasswordRequest;
import app.document2.GenerationStarted;
import app.document2.LogoutReason;
import app.document2.OpenTokenState;
import app.document2.Part;
import app.document2.PasswordConfirmation;
import app.document2.PasswordEntry;
import app.document2.PasswordInput;
import app.document2.PasswordStatusState;
import app.document2.PasswordValidationError;
import app.document2.ProcessingState;
import app.document2.ReenterPasswordState;
import app.document2.SubmitPasswordState;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.callbacks2.AuthenticationKind;
import app.callbacks2.ComponentProvider;
import app.callbacks2.ReflectiveFactory1;
import app.callbacks2.ReflectiveFactory0;
import app.callbacks2.ContextProvider;
import app.callbacks2.ThunkFactoryA;
import app.callbacks2.IntComponentFactory;
import app.callbacks2.ReflectiveMapper1;
import app.callbacks2.ThunkFactoryB;
import app.callbacks2.ThunkFactoryC;
import app.callbacks2.ArgFactory;

import app.util5.AccountConfirmationFactories;
import app.util5.ClientUtils;
import app.util5.AppUtilsKt;
import app.util5.ClientConfirmationFactories;
import app.util5.ViewUtils3;
import app.util5.BaseCallbackAdapter;
import app.util5.CommonUtils2;
import app.util5.IdentificationFactories;
import app.util5.ColorInsetUtilsKt;
import app.util5.AppUtils3;
import app.util5.RegistrationFactories;
import app.util5.EntityConvertersKt;
import app.util5.ParcelAndBundleUtils;
import app.util5.TaskUtils;

import android.app.Credentials;
import model.DispatcherTarget;
import android.app.Phone;
import android.app.TokenAndPhone;
import android.app.WorkflowKind;
import android.app.WorkflowWithUnion;

import app.util.ResourceUtils;

import app.core.InfrastructureManagers;
import app.core.ViewModelCallback;

import app.session5.SessionAction;
import app.session5.SessionState;

import app.coroutine.CallbackBase;
import kotlin.jvm.internal.Intrinsics;
import app.coroutine.ResultHolder;

import request.Action;
import request.Callback;

import app.request3.AuthorizationUpdater;
import app.request3.CredentialStorage;
import app.request3.DiagnosticReporter;
import app.request3.LifecycleForwarder;
import app.request3.ProcessSystemPair;

import app.auth8.DispatchTask;
import app.callback.NoWhenBranchException;
import util.CancelledError;
import http2.CancelReason;

import auth.password.PasswordUpdateFlow;
import registration.StepHandler;
import registration.WizardStage;
import app.workflow.OrganizationTask;
import sessionapi.Loader;
import inspection.result.InspectionStarted;
import app.drm2.DrmResourceHolder;
import auth.flow2.EdoAuthorizationSession;
import app.auth4.AuthorizationTask;
import identification.EsiaCodeIdentificationTask;
import identification.EsiaStatusTask;
import app.auth5.ActionHandler;
import app.esia.model.NoDataState;
import app.esia.model.NotStartedState;
import app.esia.model.AuthFailedState;
import app.esia.model.CodeSendingStarted;
import app.identification3.IdentificationSession;
import logout.LogoutTask;
import idpoint.workflow.CertificateHandler;
import idpoint.workflow.CredentialsHandler;
import idpoint.workflow.CredentialsStep;
import idpoint.workflow.OrganizationStep;
import idpoint.workflow.StateListener;
import app.checkout.AuthResult;
import app.checkout.SoundMode;
import app.checkout.Unauthorized;

import app.identification4.ChainIdentificationSession;
import app.workflow2.RequestRunner;
import app.chain.WorkflowStateProcess;
import auth.recovery.SessionHandle;
import app.actions.ActionDispatcher;
import app.data.SubscriptionManager;
import factory.DispatcherFactory;
import dispatch.DispatchSource;
import dispatch.DispatchWatcher;
import listeners.DispatchListener;
import dispatchstate.DispatchIdle;
import app.cache2.ResourceGuardE;
import resources.PhoneCallHolder;
import app.crypto.TokenCallback;
import app.crypto.TokenState;
import app.workflow.RequestTask;
import auth.flow3.AuthSession;
import auth.flow3.FlowHandler;
import identification.IdentificationResetter;
import identification.ResetCallback;
import app.auth6.AuthFlow;
import app.auth6.SigningStep;
import identstate.IdentificationIdle;
import softtoken.SoftTokenSession;
import tasks.BoundTask;
import chain.ChainCallback;
import app.dispatch.TypefaceCompatBase;
import app.ui.sheet.FunctionDispatcher;
import kotlin.jvm.functions.Function0;

/**
 * State holder shared by several flows; {@code variant} selects which flow an instance serves.
 */
public final class AuthFlowPresenter implements AutoCloseable {
    /**
     * The meaning of these six slots depends on variant. For example, primary is a
     * CredentialStorage in variant 0, the workflow list Loader in variant 1 and a DrmResourceHolder in
     * variant 6. Every method casts a slot to the type its flow expects, so a method called on an
     * instance of the wrong variant fails with a ClassCastException.
     */
    public Object observer;
    /**
     * Set once by a constructor and never changed. The specialized constructors set 0 through 8
     * and 11, and the int constructor accepts any value. close switches on this field: 9 and 10
     * release nothing, and any value not listed in the switch, such as 12 or -1, is handled
     * exactly like 11.
     */
    public final int variant;
    /**
     * Beyond the examples above, the variant 11 constructor stores the StepHandler callback here,
     * and dispatchError reads this slot as the ViewModelCallback that receives an
     * EntityNotFoundError's entity id.
     */
    public Object primary;
    /**
     * The session methods and the error methods use this slot as the ViewModelCallback that
     * receives each new session object and the mapped error messages. The variant 1, 4 and 6
     * constructors and the password candidate methods use it as the DiagnosticReporter. Variant 0
     * keeps the recovery SessionHandle here and variant 11 the IdentificationResetter.
     */
    public Object secondary;
    /**
     * Holds the SigningStep of the password flow (null when idle), the AuthResult that
     * tryStartEdoAuthorization tests, the LifecycleForwarder in variant 1, the subscription handle
     * in variant 0, the DispatchWatcher in variant 4 and the AuthSession in variant 11.
     * dispatchError reads it as the callback for a contractor id.
     */
    public Object tertiary;
    /**
     * Holds the step handler that receives ReadyCommand and ApiError in the wizard methods, the
     * callback that receives the accepted password in the password flow, the AuthorizationUpdater
     * in variant 4 and the AuthFlow in variant 11. dispatchError reads it as the callback for a
     * union id.
     */
    public Object quaternary;
    /**
     * Holds the flow's position. It is a SessionState for the session methods, a WizardStage for
     * the wizard methods (null until startWizard), the candidate password String in the password
     * flow, DispatchIdle in variant 4 and InspectionStarted in variant 5. dispatchError reads it
     * as the callback for a workflow id.
     */
    public Object state;
    /** The session flow's current certificate, a Certificate2 or null. */
    public Object pending;
    /**
     * The slots of the flows whose callers name them by role (variants 2, 3 and 5): resource is
     * the session or task, logger the DiagnosticReporter (variant 3: the RequestRunner), step the
     * third component, view the callback or current step. Variants 7 and 8 keep the logger in
     * view, the fetch and send tasks in fetchTask and sendTask, the step in stage and the
     * StateListener in task.
     */
    public Object view;
    public Object step;
    public Object resource;
    public Object logger;
    /**
     * Holds a CredentialsStep after requestEsiaSession (SESSION_FETCHING) and an OrganizationStep
     * after fetchOrganizations (ORGANIZATIONS_FETCHING). publishState casts it to CredentialsStep,
     * so only the variant 8 value can be published.
     */
    public Object stage;
    /**
     * The StateListener of variants 7 and 8. No constructor sets it, so until a caller assigns it,
     * stage still changes but nothing is published.
     */
    public Object task;
    public Object fetchTask;
    public Object sendTask;

    /**
     * Sets only the variant, and every slot stays null. Before use, the caller must fill each slot
     * the chosen methods cast. The session methods need observer to hold an AuthenticationKind, or
     * they throw an uninitialized-property error that names useCasesAssembler.
     */
    public AuthFlowPresenter(int variant) {
        this.variant = variant;
    }

    /**
     * Variant 2. Each supplier is invoked exactly once here and its result is cast at once, so a
     * supplier that returns the wrong type fails at construction and not at first use. close
     * releases only the ChainIdentificationSession kept in resource.
     */
    public AuthFlowPresenter(ReflectiveFactory1 workerSupplier, Function0 loggerProvider,
            Function0 lifecycleProvider) {
        variant = 2;
        resource = (ChainIdentificationSession) workerSupplier.invoke();
        logger = (DiagnosticReporter) loggerProvider.invoke();
        step = (LifecycleForwarder) lifecycleProvider.invoke();
    }

    /**
     * Variant 3. The same index goes to both mappers. The role names are shifted against variant
     * 2: resource holds the reporter, logger holds the RequestRunner and step holds the
     * WorkflowStateProcess. close closes the runner first and then the process.
     */
    public AuthFlowPresenter(int index, Function0 loggerProvider, ReflectiveMapper1 syncProvider,
            ReflectiveMapper1 storeProvider) {
        variant = 3;
        resource = (DiagnosticReporter) loggerProvider.invoke();
        logger = (RequestRunner) syncProvider.invoke(index);
        step = (WorkflowStateProcess) storeProvider.invoke(index);
    }

    /**
     * Variant 6 backs the new-password candidate methods. primary is the generator that
     * handleCommand launches for GeneratePasswordRequest and cancels once a password is accepted.
     * secondary is the reporter that startPasswordInput and handleCommand log to. close only
     * cancels the generator.
     */
    public AuthFlowPresenter(Function0 generatorProvider, Function0 loggerProvider) {
        variant = 6;
        primary = (DrmResourceHolder) generatorProvider.invoke();
        secondary = (DiagnosticReporter) loggerProvider.invoke();
    }

    /**
     * Variant 0, used by close and readPhone: primary is the CredentialStorage, secondary the
     * recovery code SessionHandle, tertiary the executor.
     */
    public AuthFlowPresenter(ThunkFactoryC infrastructureReference, ThunkFactoryC storageReference,
            ThunkFactoryC transportReference) {
        variant = 0;
        // The updater is used only to reach the authorization manager's source for the
        // subscription. It is not stored in any slot.
        AuthorizationUpdater pair = (AuthorizationUpdater) infrastructureReference.invoke();
        primary = (CredentialStorage) storageReference.invoke();
        // makeRecoveryPasswordCodeSending gives the recovery code session.
        secondary = (SessionHandle) transportReference.invoke();
        // The callback is handed this before tertiary is set. Anything the callback does during
        // subscribe() sees tertiary as null. On each authorization change it hands a waiting code
        // step the current phone (ActionDispatcher case 1).
        ActionDispatcher callback = new ActionDispatcher(1, this);
        // subscribe's return value is the only reference kept to the subscription, and close later
        // releases it from tertiary.
        tertiary = ((SubscriptionManager) pair.authorizationManager.source).subscribe(callback);
    }

    /**
     * Variant 4 binds a dispatch source and a dispatch watcher to the same target. It also keeps
     * the reporter and the updater, and wires the watcher back to this presenter through a
     * DispatchListener.
     */
    public AuthFlowPresenter(DispatcherTarget dispatcherTarget, DispatcherFactory sourceFactory,
            DispatcherFactory watcherFactory, ComponentProvider loggerReference,
            ComponentProvider updaterReference) {
        variant = 4;
        // Throws at once for a null target, before either factory runs, so no source or watcher is
        // created half way.
        Intrinsics.checkNotNullParameter(dispatcherTarget, "dispatcherTarget");
        primary = (DispatchSource) sourceFactory.create(dispatcherTarget);
        secondary = (DiagnosticReporter) loggerReference.get();
        DispatchWatcher watcher = (DispatchWatcher) watcherFactory.create(dispatcherTarget);
        tertiary = watcher;
        quaternary = (AuthorizationUpdater) updaterReference.get();
        // The listener is installed and the watcher enabled before start, so any event that start
        // raises already reaches this presenter. When the watcher is not attached, start is not
        // called here.
        DispatchListener listener = new DispatchListener(this, 0);
        watcher.enabled = true;
        watcher.listener = listener;
        if (watcher.attached) {
            watcher.start();
        }
        // state is assigned only after start. A listener callback that runs inside start during
        // construction still sees state as null rather than DispatchIdle.
        state = DispatchIdle.INSTANCE;
    }

    /**
     * Variant 1 serves the wizard methods. primary is the loader that restartWizard restarts and
     * completeWizard(List) cancels, and tertiary is the forwarder whose target finishWizard
     * completes.
     */
    public AuthFlowPresenter(ArgFactory taskReference, ReflectiveFactory1 loggerSupplier,
            ReflectiveFactory1 lifecycleSupplier) {
        variant = 1;
        // The loader is set to mode 2, reset and enabled before it is stored, so the wizard
        // methods always find it configured. The mode value is passed as is.
        Loader task = (Loader) taskReference.invoke(WorkflowKind.TASK_INDEPENDENT);
        task.setMode(2);
        task.reset();
        task.setEnabled(true);
        primary = task;
        secondary = (DiagnosticReporter) loggerSupplier.invoke();
        tertiary = (LifecycleForwarder) lifecycleSupplier.invoke();
    }

    /**
     * Variant 5. pending and state are set before the check is launched, so the inspection
     * callback finds the step and the idle state already in place.
     */
    public AuthFlowPresenter(Function0 tokenCheckProvider, Function0 loggerProvider,
            Function0 watcherProvider) {
        variant = 5;
        // makeCryptoTokenInspecting (ReflectiveFactory2 kind 27) gives the token check as a ResourceGuardE.
        ResourceGuardE tokenCheck = (ResourceGuardE) tokenCheckProvider.invoke();
        resource = tokenCheck;
        DiagnosticReporter logger = (DiagnosticReporter) loggerProvider.invoke();
        this.logger = logger;
        step = (PhoneCallHolder) watcherProvider.invoke();
        // In this variant pending holds a TokenState, not a certificate.
        pending = TokenState.INSPECT_TOKEN;
        state = InspectionStarted.INSTANCE;
        // Logs a fixed message before the check is launched, so the log entry comes before any
        // callback output.
        logger.logInfo("\u041f\u0440\u043e\u0432\u0435\u0440\u043a\u0430 \u0442\u043e\u043a\u0435\u043d\u0430: \u0440\u0435\u0433\u043b\u0430\u043c\u0435\u043d\u0442\u043d\u0430\u044f \u043f\u0440\u043e\u0432\u0435\u0440\u043a\u0430 \u0442\u043e\u043a\u0435\u043d\u0430");
        TokenCallback callback = new TokenCallback(this, 0);
        ResultHolder holder = new ResultHolder();
        // The task gets the token check, a holder that is still empty, and the TokenCallback bound
        // to this presenter. The tag value is passed as is.
        DispatchTask task = new DispatchTask(tokenCheck, holder, callback, 28);
        // The launch handle goes into the holder and into tokenCheck.resource. The task only
        // reaches its own handle through the holder once that assignment is done.
        AutoCloseable closeable = TaskUtils.launch(tokenCheck.runManager, task, 1);
        holder.value = closeable;
        tokenCheck.resource = closeable;
    }

    /**
     * Variant 7 uses the role-named slots. Both tasks come from the same index, and close closes
     * the OrganizationTask and then cancels the RequestTask.
     */
    public AuthFlowPresenter(int index, ComponentProvider loggerReference, IntComponentFactory fetchFactory,
            IntComponentFactory sessionFactory) {
        variant = 7;
        view = (DiagnosticReporter) loggerReference.get();
        fetchTask = (OrganizationTask) fetchFactory.invoke(index);
        sendTask = (RequestTask) sessionFactory.invoke(index);
    }

    /**
     * Variant 8. The other parameter types match the variant 7 constructor, and marker is what
     * tells this overload apart. close closes both tasks, fetch first.
     */
    public AuthFlowPresenter(int index, ComponentProvider loggerReference, IntComponentFactory sessionFactory,
            IntComponentFactory taskFactory, byte marker) {
        variant = 8;
        view = (DiagnosticReporter) loggerReference.get();
        fetchTask = (EsiaCodeIdentificationTask) sessionFactory.invoke(index);
        sendTask = (EsiaStatusTask) taskFactory.invoke(index);
    }

    /**
     * Variant 11 builds an IdentificationResetter, an AuthSession and an AuthFlow from the shared
     * thunks, then either resets identification or starts a token check, depending on
     * resetIdentification. The callback is kept in primary. Several thunks, such as
     * identificationRepository and infrastructureRepository, are shared by more than one of the
     * three objects.
     */
    public AuthFlowPresenter(boolean resetIdentification, ThunkFactoryA accountDeleting,
            ThunkFactoryA accountEnvironmentInfoFetching, ThunkFactoryA authorizationRepository,
            ThunkFactoryA credentialRepository, ThunkFactoryA cryptoSessionChecking,
            ThunkFactoryA cryptoSessionClosing, ThunkFactoryB cryptoSessionOpening,
            ThunkFactoryB cryptoTokenDeleting, ThunkFactoryB edoAuthorizationRepository,
            ThunkFactoryA edoCredentialRepository, ThunkFactoryA edoIdentificationRepository,
            ThunkFactoryA identificationLaunchSending, ThunkFactoryA identificationRepository,
            ThunkFactoryA identificationTlsCertificateChecking,
            ThunkFactoryA infrastructureRepository, ThunkFactoryA lifecycleRepository,
            ThunkFactoryA passwordRecoveryRepository, ThunkFactoryA persistenceRepository,
            ThunkFactoryA recoveryPasswordAvailabilityFetching,
            ThunkFactoryA recoveryPasswordLaunchSending, ThunkFactoryA systemRepository,
            app.session5.StepHandler callback) {
        this.variant = 11;
        primary = callback;
        IdentificationResetter resetter = new IdentificationResetter(cryptoSessionClosing,
                edoIdentificationRepository, identificationRepository, infrastructureRepository);
        secondary = resetter;
        AuthSession flow = new AuthSession(accountEnvironmentInfoFetching, cryptoSessionChecking,
                cryptoSessionOpening, credentialRepository, edoCredentialRepository, edoIdentificationRepository,
                identificationLaunchSending, identificationRepository, identificationTlsCertificateChecking,
                infrastructureRepository, lifecycleRepository, recoveryPasswordAvailabilityFetching,
                recoveryPasswordLaunchSending, systemRepository);
        tertiary = flow;
        quaternary = new AuthFlow(accountDeleting, authorizationRepository, credentialRepository,
                cryptoTokenDeleting, edoAuthorizationRepository, edoCredentialRepository, infrastructureRepository,
                lifecycleRepository, passwordRecoveryRepository, persistenceRepository);
        // state is IdentificationIdle before any work starts, so handlers that run during the
        // reset or the token check below find it set.
        state = IdentificationIdle.INSTANCE;
        // onEvent is wired before checkToken can run, so the flow's events from that check reach
        // this presenter.
        flow.onEvent = new FlowHandler(this, 0);
        if (resetIdentification) {
            ResetCallback resetCallback = new ResetCallback(this, 0);
            // The resetting flag stops a second reset. If one is already running, nothing new
            // starts and resetCallback is never attached.
            if (!resetter.resetting) {
                resetter.resetting = true;
                resetter.logger.logInfo("\u0418\u0434\u0435\u043d\u0442\u0438\u0444\u0438\u043a\u0430\u0446\u0438\u044f: \u0441\u0431\u0440\u043e\u0441 \u0438\u0434\u0435\u043d\u0442\u0438\u0444\u0438\u043a\u0430\u0446\u0438\u0438 \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u044f \u0438 \u0437\u0430\u043a\u0440\u044b\u0442\u0438\u0435 \u0441\u0435\u0441\u0441\u0438\u0438 \u043d\u0430 \u0441\u043e\u0444\u0442-\u0442\u043e\u043a\u0435\u043d\u0435");
                // Both stores are cleared with null before the soft-token session is closed.
                // resetCallback then goes to closeSession inside the BoundTask.
                resetter.primaryStore.update(null);
                resetter.secondaryStore.update(null);
                SoftTokenSession session = resetter.softTokenSession;
                session.closeSession(new BoundTask(resetter, 3, resetCallback));
            }
        } else {
            FlowHandler startCallback = new FlowHandler(this, 1);
            // The token check starts only while the flow has no current step. Otherwise
            // startCallback is dropped, and onResult keeps whatever value it had.
            if (flow.step == null) {
                flow.onResult = startCallback;
                flow.checkToken();
            }
        }
    }

    private final void noop() {}

    private final void emptyHook() {}

    /**
     * Starts Edo authorization only when tertiary equals Unauthorized and state is REGULAR. In any
     * other case, including a null tertiary, it returns false and changes nothing. Example: with
     * tertiary Unauthorized and state REGULAR, it builds an EdoAuthorizationSession, moves state
     * to EDO_AUTHORIZATION, passes the session to secondary and returns true.
     */
    public boolean tryStartEdoAuthorization() {
        AuthResult authResult = (AuthResult) this.tertiary;
        if (authResult != null && authResult.equals(Unauthorized.INSTANCE)
                && (SessionState) this.state == SessionState.REGULAR) {
            // The assembler is checked only after the state test passes, so a presenter with no
            // assembler can still return false here without throwing. The throw null after the
            // check is never reached, because the check itself throws.
            AuthenticationKind assembler = (AuthenticationKind) observer;
            if (assembler == null) {
                Intrinsics.throwUninitializedPropertyAccessException("useCasesAssembler");
                throw null;
            }
            // The session reports back through this action, bound to this presenter with selector
            // 2. logout uses selector 1 and startAuthorization selector 3.
            SessionAction action = new SessionAction(this, 2);
            InfrastructureManagers managers;
            // All eight providers share the managers read once from the assembler here. Each is
            // built from a factory's owner class, name and JVM signature, and they go to the
            // session in the order its constructor lists them.
            ContextProvider accountInfoFetching = new ContextProvider(0, managers = assembler.managers,
                    AppUtilsKt.class, "makeAccountInfoFetching",
                    "makeAccountInfoFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/account_management/AccountInfoFetching;",
                    1, 10);
            ContextProvider edoAccountAuthorization = new ContextProvider(0, managers, TaskUtils.class,
                    "makeEdoAccountAuthorization",
                    "makeEdoAccountAuthorization(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/edo_account/EdoAccountAuthorization;",
                    1, 11);
            ContextProvider edoAccountInfoFetching = new ContextProvider(0, managers, TaskUtils.class,
                    "makeEdoAccountInfoFetching",
                    "makeEdoAccountInfoFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/edo_account/EdoAccountInfoFetching;",
                    1, 12);
            ContextProvider edoAuthorizationRepository = new ContextProvider(0, managers, EntityConvertersKt.class,
                    "makeEdoAuthorizationRepository",
                    "makeEdoAuthorizationRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/EdoAuthorizationRepository;",
                    1, 13);
            ContextProvider edoCredentialRepository = new ContextProvider(0, managers, EntityConvertersKt.class,
                    "makeEdoCredentialRepository",
                    "makeEdoCredentialRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/EdoCredentialRepository;",
                    1, 14);
            ContextProvider edoIdentificationRepository = new ContextProvider(0, managers, EntityConvertersKt.class,
                    "makeEdoIdentificationRepository",
                    "makeEdoIdentificationRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/EdoIdentificationRepository;",
                    1, 15);
            ContextProvider infrastructureRepository = new ContextProvider(0, managers, EntityConvertersKt.class,
                    "makeInfrastructureRepository",
                    "makeInfrastructureRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/InfrastructureRepository;",
                    1, 16);
            ContextProvider lifecycleRepository = new ContextProvider(0, managers, EntityConvertersKt.class,
                    "makeLifecycleRepository",
                    "makeLifecycleRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/LifecycleRepository;",
                    1, 17);
            EdoAuthorizationSession session = new EdoAuthorizationSession(accountInfoFetching,
                    edoAccountAuthorization, edoAccountInfoFetching, edoAuthorizationRepository,
                    edoCredentialRepository, edoIdentificationRepository, infrastructureRepository,
                    lifecycleRepository, action);
            // state changes before the callback runs, so a callback that looks at the presenter
            // already sees EDO_AUTHORIZATION.
            this.state = SessionState.EDO_AUTHORIZATION;
            // When secondary is null the session is still built and the state still changes, and
            // true is returned either way.
            ViewModelCallback callback = (ViewModelCallback) this.secondary;
            if (callback != null) {
                callback.invoke(session);
            }
            return true;
        }
        return false;
    }

    /**
     * Variant 0 only: primary must be the CredentialStorage. It walks credentials, then
     * requisites, then the phone string, and wraps the string in a Phone. A null at any step gives
     * null. Example: stored credentials with no requisites return null, and a phone string returns
     * a Phone around it.
     */
    public Phone readPhone() {
        Credentials credentials = ((CredentialStorage) primary).getCredentials();
        Phone phone = null;
        TokenAndPhone tokenAndPhone;
        String value;
        if (credentials == null || (tokenAndPhone = credentials.requisites) == null
                || (value = tokenAndPhone.phone) == null) {
            value = null;
        }
        // phone is never assigned, so the fallback is always null.
        return value != null ? new Phone(value) : phone;
    }

    /**
     * A step machine for the new-password candidate. tertiary holds the current SigningStep (null
     * when idle), state holds the candidate String, and quaternary holds the callback that
     * receives the accepted password. A command that does not fit the current step is ignored
     * without any report. SubmitPasswordState is always ignored.
     */
    public void handleCommand(PasswordInput passwordInput) {
        // Throws at once for a null command, before any slot is read.
        Intrinsics.checkNotNullParameter(passwordInput, "command");
        if (!passwordInput.equals(SubmitPasswordState.INSTANCE)) {
            boolean isEntry = passwordInput instanceof PasswordEntry;
            SigningStep confirmStep = SigningStep.CONFIRM_PASSWORD;
            SigningStep inputStep = SigningStep.INPUT_PASSWORD;
            if (isEntry) {
                PasswordEntry passwordEntry = (PasswordEntry) passwordInput;
                if ((SigningStep) this.tertiary == inputStep) {
                    String pwd = passwordEntry.password;
                    // Both limits include their end values: 8 to 32 characters pass. Example: a
                    // 7-character entry gives TOO_SHORT, a 33-character entry gives TOO_LONG, and
                    // entries of 8 or 32 characters become the candidate.
                    if (pwd.length() < 8) {
                        Part part = new Part(pwd, PasswordValidationError.TOO_SHORT);
                        // With a null observer every report is skipped, but the step changes in
                        // the branches below still happen.
                        Callback callBack = (Callback) observer;
                        if (callBack != null) {
                            // A rejected entry leaves the step at INPUT_PASSWORD, so the user can
                            // try again. The Part carries the entered text with its error.
                            callBack.invoke(new EmptyPasswordState(part));
                            return;
                        }
                    } else if (pwd.length() > 32) {
                        Part part = new Part(pwd, PasswordValidationError.TOO_LONG);
                        Callback callBack = (Callback) observer;
                        if (callBack != null) {
                            callBack.invoke(new EmptyPasswordState(part));
                            return;
                        }
                    } else {
                        // Only an accepted entry is stored as the candidate and moves the machine
                        // on to CONFIRM_PASSWORD. The view gets a status with no error part.
                        this.state = pwd;
                        this.tertiary = confirmStep;
                        Callback callBack = (Callback) observer;
                        if (callBack != null) {
                            callBack.invoke(new PasswordStatusState(null));
                            return;
                        }
                    }
                }
            } else {
                boolean isConfirmInput = passwordInput instanceof ConfirmPasswordInput;
                PasswordValidationError mismatch = PasswordValidationError.DONT_MATCH;
                // The cast runs for every command that is not a PasswordEntry, even one the
                // current step will ignore. A presenter whose primary is not a DrmResourceHolder
                // fails here with ClassCastException.
                DrmResourceHolder generator = (DrmResourceHolder) primary;
                if (isConfirmInput) {
                    ConfirmPasswordInput confirmPasswordInput = (ConfirmPasswordInput) passwordInput;
                    if ((SigningStep) this.tertiary == confirmStep) {
                        String candidate = (String) this.state;
                        String pwd = confirmPasswordInput.password;
                        // areEqual treats two nulls as equal and otherwise uses equals. Example:
                        // candidate abcdefgh with confirmation abcdefgX reports DONT_MATCH with
                        // the typed text and stays in CONFIRM_PASSWORD, so the user can confirm
                        // again.
                        if (!Intrinsics.areEqual(pwd, candidate)) {
                            Part part = new Part(pwd, mismatch);
                            Callback callBack = (Callback) observer;
                            if (callBack != null) {
                                callBack.invoke(new PasswordStatusState(part));
                                return;
                            }
                        } else {
                            // The accepted-password callback is read before the three slots are
                            // cleared. Clearing tertiary makes the machine idle, so
                            // startPasswordInput can start a new round. The generator is cancelled
                            // before the callback runs, so no generation result arrives after
                            // acceptance.
                            Callback pending = (Callback) this.quaternary;
                            this.tertiary = null;
                            this.state = null;
                            this.quaternary = null;
                            generator.cancel();
                            if (pending != null) {
                                pending.invoke(pwd);
                                return;
                            }
                        }
                    }
                } else {
                    boolean isReenter = passwordInput.equals(ReenterPasswordState.INSTANCE);
                    SigningStep receptionStep = SigningStep.RECEPTION;
                    SigningStep checkingStep = SigningStep.CHECKING;
                    // The reporter is cast here for every remaining command, including those that
                    // never log.
                    DiagnosticReporter logger = (DiagnosticReporter) this.secondary;
                    if (isReenter) {
                        SigningStep step = (SigningStep) this.tertiary;
                        // Re-entry is allowed only from CONFIRM_PASSWORD, RECEPTION and CHECKING.
                        // From INPUT_PASSWORD, GENERATION, CONFIRMATION or idle it does nothing
                        // and sends no report.
                        if (step == confirmStep || step == receptionStep || step == checkingStep) {
                            // Clearing state throws away the old candidate. A password must then
                            // be entered or generated again before any confirmation can match.
                            this.state = null;
                            logger.logInfo("\u041f\u0430\u0440\u043e\u043b\u044c-\u043a\u0430\u043d\u0434\u0438\u0434\u0430\u0442: \u0432\u0432\u043e\u0434 \u043d\u043e\u0432\u043e\u0433\u043e \u043f\u0430\u0440\u043e\u043b\u044f-\u043a\u0430\u043d\u0434\u0438\u0434\u0430\u0442\u0430");
                            this.tertiary = inputStep;
                            Callback callBack = (Callback) observer;
                            if (callBack != null) {
                                callBack.invoke(new EmptyPasswordState(null));
                                return;
                            }
                        }
                    } else if (passwordInput instanceof GeneratePasswordRequest) {
                        // Generation can only start from INPUT_PASSWORD. The task gets the holder
                        // before it has a value; the holder is filled with the launch handle only
                        // after launch returns, so until then the task sees an empty holder. The
                        // same handle is kept in generator.resource.
                        if ((SigningStep) this.tertiary == inputStep) {
                            logger.logInfo("\u041f\u0430\u0440\u043e\u043b\u044c-\u043a\u0430\u043d\u0434\u0438\u0434\u0430\u0442: \u0433\u0435\u043d\u0435\u0440\u0430\u0446\u0438\u044f \u043d\u043e\u0432\u043e\u0433\u043e \u043f\u0430\u0440\u043e\u043b\u044f-\u043a\u0430\u043d\u0434\u0438\u0434\u0430\u0442\u0430");
                            // The handler is bound to this presenter with selector 21 and is
                            // passed to the task with tag 14. Both values are passed as is.
                            ActionHandler actionHandler = new ActionHandler(21, this);
                            ResultHolder holder = new ResultHolder();
                            DispatchTask task = new DispatchTask(generator, holder, actionHandler, 14);
                            AutoCloseable cancelable = TaskUtils.launch(generator.runManager, task, 1);
                            holder.value = cancelable;
                            generator.resource = cancelable;
                            // No branch of this method acts while the step is GENERATION. Re-entry
                            // is refused there too, so the step only changes when other code moves
                            // it.
                            this.tertiary = SigningStep.GENERATION;
                            Callback callBack = (Callback) observer;
                            if (callBack != null) {
                                callBack.invoke(GenerationStarted.INSTANCE);
                                return;
                            }
                        }
                    } else {
                        boolean isConfirmation = passwordInput instanceof ConfirmationState;
                        SigningStep confirmationStep = SigningStep.CONFIRMATION;
                        if (isConfirmation) {
                            // From RECEPTION the candidate is shown for confirmation. checkNotNull
                            // throws if state is null, but only when a callback is present, and
                            // the step has already moved to CONFIRMATION by then.
                            if ((SigningStep) this.tertiary == receptionStep) {
                                String pwd = (String) this.state;
                                this.tertiary = confirmationStep;
                                Callback callBack = (Callback) observer;
                                if (callBack != null) {
                                    Intrinsics.checkNotNull(pwd);
                                    callBack.invoke(new PasswordConfirmation(pwd));
                                    return;
                                }
                            }
                        } else if (passwordInput instanceof ConfirmedPassword) {
                            // ConfirmedPassword moves CONFIRMATION on to CHECKING and reports
                            // processing with no error part. From any other step it is ignored.
                            if ((SigningStep) this.tertiary == confirmationStep) {
                                this.tertiary = checkingStep;
                                Callback callBack = (Callback) observer;
                                if (callBack != null) {
                                    callBack.invoke(new ProcessingState(null));
                                    return;
                                }
                            }
                        } else {
                            // A PasswordInput type that none of the branches above handle throws
                            // NoWhenBranchException, whatever the current step.
                            if (!(passwordInput instanceof OpenTokenState)) {
                                throw new NoWhenBranchException();
                            }
                            OpenTokenState openTokenState = (OpenTokenState) passwordInput;
                            if ((SigningStep) this.tertiary == checkingStep) {
                                String candidate = (String) this.state;
                                String pwd = openTokenState.password;
                                // In CHECKING, the password from the opened token must equal the
                                // candidate. A mismatch reports DONT_MATCH in a ProcessingState
                                // and stays in CHECKING.
                                if (!Intrinsics.areEqual(pwd, candidate)) {
                                    Part part = new Part(pwd, mismatch);
                                    Callback callBack = (Callback) observer;
                                    if (callBack != null) {
                                        callBack.invoke(new ProcessingState(part));
                                        return;
                                    }
                                } else {
                                    // A match ends the flow in the same way as an accepted
                                    // confirmation: the callback is read, the slots are cleared,
                                    // the generator is cancelled, and then the password is
                                    // delivered.
                                    Callback pending = (Callback) this.quaternary;
                                    this.tertiary = null;
                                    this.state = null;
                                    this.quaternary = null;
                                    generator.cancel();
                                    if (pending != null) {
                                        pending.invoke(pwd);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when the error is consumed. The two cancellation singletons are swallowed,
     * known logout errors become a LogoutReason, entity errors go to an id callback, and unknown
     * errors are retried with their cause. A known error with a null callback still returns true.
     * Example: a wrapper around NotAcceptableError sends APPLICATION_OUT_OF_DATE and returns true,
     * while a wrapper around a cause-less unknown error returns false.
     */
    public boolean dispatchError(Throwable th) {
        // Cancellation is matched by equality with the two singletons, so it returns true without
        // telling any callback or logging anything.
        if (!Intrinsics.areEqual(th, CancelledError.INSTANCE) && !Intrinsics.areEqual(th, CancelReason.INSTANCE)) {
            if (Intrinsics.areEqual(th, KeysDeletedError.INSTANCE)) {
                ViewModelCallback callback = (ViewModelCallback) observer;
                if (callback != null) {
                    callback.invoke(LogoutReason.ACCOUNT_DELETED);
                    return true;
                }
            } else if (Intrinsics.areEqual(th, EsiaMismatchError.INSTANCE)) {
                ViewModelCallback callback = (ViewModelCallback) observer;
                if (callback != null) {
                    callback.invoke(LogoutReason.ESIA_AUTHENTICATION_BROKEN);
                    return true;
                }
            } else if (Intrinsics.areEqual(th, InstallationMismatchError.INSTANCE)) {
                ViewModelCallback callback = (ViewModelCallback) observer;
                if (callback != null) {
                    callback.invoke(LogoutReason.UNSUPPORTED_INSTALLATION);
                    return true;
                }
            } else if (Intrinsics.areEqual(th, NotAcceptableError.INSTANCE)) {
                ViewModelCallback callback = (ViewModelCallback) observer;
                if (callback != null) {
                    callback.invoke(LogoutReason.APPLICATION_OUT_OF_DATE);
                    return true;
                }
            } else if (th instanceof EntityNotFoundError) {
                ViewModelCallback errorCallback = (ViewModelCallback) this.secondary;
                if (errorCallback != null) {
                    errorCallback.invoke(ClientUtils.mapError(th));
                }
                ViewModelCallback callback = (ViewModelCallback) primary;
                if (callback != null) {
                    callback.invoke(((EntityNotFoundError) th).entityId);
                    return true;
                }
            } else if (th instanceof UnionDeletedError) {
                ViewModelCallback errorCallback = (ViewModelCallback) this.secondary;
                if (errorCallback != null) {
                    errorCallback.invoke(ClientUtils.mapError(th));
                }
                ViewModelCallback callback = (ViewModelCallback) this.quaternary;
                if (callback != null) {
                    callback.invoke(((UnionDeletedError) th).unionId);
                    return true;
                }
            } else if (th instanceof MainInfo) {
                ViewModelCallback errorCallback = (ViewModelCallback) this.secondary;
                if (errorCallback != null) {
                    errorCallback.invoke(ClientUtils.mapError(th));
                }
                ViewModelCallback callback = (ViewModelCallback) this.state;
                if (callback != null) {
                    callback.invoke(((MainInfo) th).workflowId);
                    return true;
                }
            } else {
                // Unknown types are unwrapped one cause at a time. For example, a wrapper whose
                // cause is a ContractorDeletedError is handled as that error, while a wrapper with no
                // cause returns false.
                if (!(th instanceof ContractorDeletedError)) {
                    // Unknown errors are retried with their cause.
                    Throwable cause = th.getCause();
                    // The recursion ends at the first cause that matches a known case or at a null
                    // cause. Each wrapper adds one stack frame.
                    if (cause != null) {
                        return dispatchError(cause);
                    }
                    return false;
                }
                // A ContractorDeletedError, thrown directly or found in a cause chain, ends here
                // and returns true even when tertiary is null.
                ViewModelCallback errorCallback = (ViewModelCallback) this.secondary;
                if (errorCallback != null) {
                    errorCallback.invoke(ClientUtils.mapError(th));
                }
                ViewModelCallback callback = (ViewModelCallback) this.tertiary;
                if (callback != null) {
                    callback.invoke(((ContractorDeletedError) th).contractorId);
                }
            }
        }
        return true;
    }

    /**
     * Builds an IdentificationSession from the assembler's managers, sets state to IDENTIFICATION
     * and hands the session to secondary. The state is overwritten whatever it held before,
     * including null. forAuth is passed through to the session unchanged.
     */
    public void startIdentification(boolean forAuth) {
        SessionState sessionState = (SessionState) this.state;
        if (sessionState != SessionState.AUTHORIZATION && sessionState != SessionState.PASSWORD_CHANGE
                && sessionState != SessionState.PASSWORD_RECOVERY && sessionState != SessionState.REGISTRATION
                && sessionState != SessionState.REGISTRATION_RECOVERY) {
            SessionState next = SessionState.REGULAR;
        }
        // Unlike tryStartEdoAuthorization, this check runs without any state test first, so a
        // presenter with no assembler always throws here.
        AuthenticationKind assembler = (AuthenticationKind) observer;
        if (assembler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("useCasesAssembler");
            throw null;
        }
        // The session reports back through this handler, bound to this presenter with selector 0.
        // startPasswordChange uses selector 1 of the same type.
        app.session5.StepHandler sessionCallback = new app.session5.StepHandler(this, 0);
        InfrastructureManagers managers;
        // Every factory shares the managers read from the assembler here. They are passed to the
        // session in the order its constructor lists them, together with the handler as the last
        // argument.
        ThunkFactoryA accountDeleting = new ThunkFactoryA(0, managers = assembler.managers,
                ClientUtils.class, "makeAccountDeleting",
                "makeAccountDeleting(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/account/AccountDeleting;",
                1, 22);
        ThunkFactoryA accountEnvironmentInfoFetching = new ThunkFactoryA(0, managers,
                AppUtilsKt.class, "makeAccountEnvironmentInfoFetching",
                "makeAccountEnvironmentInfoFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/account_management/AccountEnvironmentInfoFetching;",
                1, 25);
        ThunkFactoryA authorizationRepository = new ThunkFactoryA(0, managers,
                EntityConvertersKt.class, "makeAuthorizationRepository",
                "makeAuthorizationRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/AuthorizationRepository;",
                1, 26);
        ThunkFactoryA credentialRepository = new ThunkFactoryA(0, managers,
                EntityConvertersKt.class, "makeCredentialRepository",
                "makeCredentialRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/CredentialRepository;",
                1, 27);
        ThunkFactoryA cryptoSessionChecking = new ThunkFactoryA(0, managers,
                BaseCallbackAdapter.class, "makeCryptoSessionChecking",
                "makeCryptoSessionChecking(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/crypto_session/CryptoSessionChecking;",
                1, 28);
        ThunkFactoryA cryptoSessionClosing = new ThunkFactoryA(0, managers,
                BaseCallbackAdapter.class, "makeCryptoSessionClosing",
                "makeCryptoSessionClosing(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/crypto_session/CryptoSessionClosing;",
                1, 29);
        ThunkFactoryB cryptoSessionOpening = new ThunkFactoryB(0, managers, BaseCallbackAdapter.class,
                "makeCryptoSessionOpening",
                "makeCryptoSessionOpening(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/crypto_session/CryptoSessionOpening;",
                1, 0);
        ThunkFactoryB cryptoTokenDeleting = new ThunkFactoryB(0, managers, CommonUtils2.class,
                "makeCryptoTokenDeleting",
                "makeCryptoTokenDeleting(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/crypto_token/CryptoTokenDeleting;",
                1, 1);
        ThunkFactoryB edoAuthorizationRepository = new ThunkFactoryB(0, managers, EntityConvertersKt.class,
                "makeEdoAuthorizationRepository",
                "makeEdoAuthorizationRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/EdoAuthorizationRepository;",
                1, 2);
        ThunkFactoryA edoCredentialRepository = new ThunkFactoryA(0, managers,
                EntityConvertersKt.class, "makeEdoCredentialRepository",
                "makeEdoCredentialRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/EdoCredentialRepository;",
                1, 12);
        ThunkFactoryA edoIdentificationRepository = new ThunkFactoryA(0, managers,
                EntityConvertersKt.class, "makeEdoIdentificationRepository",
                "makeEdoIdentificationRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/EdoIdentificationRepository;",
                1, 13);
        ThunkFactoryA identificationLaunchSending = new ThunkFactoryA(0, managers,
                IdentificationFactories.class, "makeIdentificationLaunchSending",
                "makeIdentificationLaunchSending(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/identification/IdentificationLaunchSending;",
                1, 14);
        ThunkFactoryA identificationRepository = new ThunkFactoryA(0, managers,
                EntityConvertersKt.class, "makeIdentificationRepository",
                "makeIdentificationRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/IdentificationRepository;",
                1, 15);
        ThunkFactoryA identificationTlsCertificateChecking = new ThunkFactoryA(0, managers,
                IdentificationFactories.class, "makeIdentificationTLSCertificateChecking",
                "makeIdentificationTLSCertificateChecking(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/identification/IdentificationTLSCertificateChecking;",
                1, 16);
        ThunkFactoryA infrastructureRepository = new ThunkFactoryA(0, managers,
                EntityConvertersKt.class, "makeInfrastructureRepository",
                "makeInfrastructureRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/InfrastructureRepository;",
                1, 17);
        ThunkFactoryA lifecycleRepository = new ThunkFactoryA(0, managers,
                EntityConvertersKt.class, "makeLifecycleRepository",
                "makeLifecycleRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/LifecycleRepository;",
                1, 18);
        ThunkFactoryA passwordRecoveryRepository = new ThunkFactoryA(0, managers,
                EntityConvertersKt.class, "makePasswordRecoveryRepository",
                "makePasswordRecoveryRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/PasswordRecoveryRepository;",
                1, 19);
        ThunkFactoryA persistenceRepository = new ThunkFactoryA(0, managers,
                EntityConvertersKt.class, "makePersistenceRepository",
                "makePersistenceRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/PersistenceRepository;",
                1, 20);
        ThunkFactoryA recoveryPasswordAvailabilityFetching = new ThunkFactoryA(0, managers,
                AppUtils3.class, "makeRecoveryPasswordAvailabilityFetching",
                "makeRecoveryPasswordAvailabilityFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/recovery_password/RecoveryPasswordAvailabilityFetching;",
                1, 21);
        ThunkFactoryA recoveryPasswordLaunchSending = new ThunkFactoryA(0, managers,
                AppUtils3.class, "makeRecoveryPasswordLaunchSending",
                "makeRecoveryPasswordLaunchSending(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/recovery_password/RecoveryPasswordLaunchSending;",
                1, 23);
        ThunkFactoryA systemRepository = new ThunkFactoryA(0, managers,
                EntityConvertersKt.class, "makeSystemRepository",
                "makeSystemRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/SystemRepository;",
                1, 24);
        IdentificationSession session = new IdentificationSession(forAuth, accountDeleting,
                accountEnvironmentInfoFetching, authorizationRepository, credentialRepository, cryptoSessionChecking,
                cryptoSessionClosing, cryptoSessionOpening, cryptoTokenDeleting, edoAuthorizationRepository,
                edoCredentialRepository, edoIdentificationRepository, identificationLaunchSending,
                identificationRepository, identificationTlsCertificateChecking, infrastructureRepository,
                lifecycleRepository, passwordRecoveryRepository, persistenceRepository,
                recoveryPasswordAvailabilityFetching, recoveryPasswordLaunchSending, systemRepository,
                sessionCallback);
        // state is set before the callback, so a callback that looks at the presenter already sees
        // IDENTIFICATION.
        this.state = SessionState.IDENTIFICATION;
        ViewModelCallback callback = (ViewModelCallback) this.secondary;
        if (callback != null) {
            callback.invoke(session);
        }
    }

    /**
     * Uses the variant 8 layout: view is the logger and sendTask the EsiaStatusTask. task is a
     * StateListener that is told NoDataState once the request has been sent.
     */
    public void requestEsiaSession() {
        ((DiagnosticReporter) view)
                .logInfo("CertificateRequest: \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0435 \u0441\u0441\u044b\u043b\u043a\u0438 \u0434\u043b\u044f \u0432\u044b\u043f\u043e\u043b\u043d\u0435\u043d\u0438\u044f \u0430\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u0438 \u0432 \u0415\u0421\u0418\u0410");
        // sendTask must hold an EsiaStatusTask, so this method only works on a presenter laid out
        // for variant 8.
        EsiaStatusTask deviceTask = (EsiaStatusTask) this.sendTask;
        deviceTask.isActive();
        // The handler is bound to this presenter with selector 0. The fetch runs before stage is
        // written.
        deviceTask.fetchEsiaStatus(new CredentialsHandler(this, 0));
        // The step is recorded after fetchEsiaStatus returns. A handler that runs synchronously
        // inside that call still sees the previous step.
        stage = CredentialsStep.SESSION_FETCHING;
        // The listener is told NoDataState while the session is fetched. publishState repeats the
        // same value for SESSION_FETCHING.
        StateListener stateListener = (StateListener) task;
        if (stateListener != null) {
            stateListener.invoke(NoDataState.INSTANCE);
        }
    }

    /** The name under which the certificate request's document flow asks for the ESIA link. */
    public void requestCertificateLink() {
        // Has the same effects as requestEsiaSession, including its log line, the stage change and
        // the NoDataState publication.
        requestEsiaSession();
    }

    /**
     * Starts a candidate entry only when the machine is idle, that is, when tertiary is null.
     * While a round runs, a second call is ignored and its callback dropped. Example: a call, then
     * a second call before confirmation: only the first onPassword receives the accepted password.
     */
    public void startPasswordInput(Callback onPassword) {
        if ((SigningStep) tertiary == null) {
            // The callback is stored before anything is reported. handleCommand reads it and
            // clears it when a password is accepted.
            quaternary = onPassword;
            ((DiagnosticReporter) secondary)
                    .logInfo("\u041f\u0430\u0440\u043e\u043b\u044c-\u043a\u0430\u043d\u0434\u0438\u0434\u0430\u0442: \u0432\u0432\u043e\u0434 \u043d\u043e\u0432\u043e\u0433\u043e \u043f\u0430\u0440\u043e\u043b\u044f-\u043a\u0430\u043d\u0434\u0438\u0434\u0430\u0442\u0430");
            // INPUT_PASSWORD is the only step in which PasswordEntry and GeneratePasswordRequest
            // are acted on.
            tertiary = SigningStep.INPUT_PASSWORD;
            Callback callBack = (Callback) observer;
            if (callBack != null) {
                callBack.invoke(new EmptyPasswordState(null));
            }
        }
    }

    /** The name under which the session's owners return it to REGULAR. */
    public void resetToRegular() {
        finishEdoAuthorization();
    }

    /**
     * Returns the session to REGULAR from any state, and invokes secondary with null in place of a
     * session object.
     */
    public void finishEdoAuthorization() {
        SessionState sessionState = (SessionState) this.state;
        if (sessionState != SessionState.IDENTIFICATION && sessionState != SessionState.REGISTRATION
                && sessionState != SessionState.REGISTRATION_RECOVERY
                && sessionState != SessionState.EDO_AUTHORIZATION) {
            SessionState next = SessionState.EDO_UNAUTHORIZATION;
        }
        // state is set before the callback, so the callback already sees REGULAR.
        this.state = SessionState.REGULAR;
        ViewModelCallback callback = (ViewModelCallback) this.secondary;
        if (callback != null) {
            callback.invoke(null);
        }
    }

    /**
     * Starts a LogoutTask unless state is NONE or already LOGOUT, so a repeated call while a
     * logout runs is ignored. A null state matches neither value, so logout proceeds. Example:
     * from REGULAR, state becomes LOGOUT and secondary receives the task carrying the given
     * reason.
     */
    public void logout(LogoutReason logoutReason) {
        Intrinsics.checkNotNullParameter(logoutReason, "logoutReason");
        SessionState sessionState = (SessionState) this.state;
        if (sessionState != SessionState.NONE) {
            SessionState logoutState = SessionState.LOGOUT;
            if (sessionState != logoutState) {
                AuthenticationKind assembler = (AuthenticationKind) observer;
                if (assembler == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("useCasesAssembler");
                    throw null;
                }
                // The task reports back through this action, bound to this presenter with selector
                // 1.
                SessionAction action = new SessionAction(this, 1);
                InfrastructureManagers managers;
                ThunkFactoryB accountDeleting = new ThunkFactoryB(0, managers = assembler.managers,
                        ClientUtils.class, "makeAccountDeleting",
                        "makeAccountDeleting(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/account/AccountDeleting;",
                        1, 7);
                ThunkFactoryB authorizationRepository = new ThunkFactoryB(0, managers,
                        EntityConvertersKt.class, "makeAuthorizationRepository",
                        "makeAuthorizationRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/AuthorizationRepository;",
                        1, 8);
                ThunkFactoryB credentialRepository = new ThunkFactoryB(0, managers, EntityConvertersKt.class,
                        "makeCredentialRepository",
                        "makeCredentialRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/CredentialRepository;",
                        1, 9);
                ThunkFactoryB cryptoTokenDeleting = new ThunkFactoryB(0, managers, CommonUtils2.class,
                        "makeCryptoTokenDeleting",
                        "makeCryptoTokenDeleting(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/crypto_token/CryptoTokenDeleting;",
                        1, 10);
                ThunkFactoryB edoAuthorizationRepository = new ThunkFactoryB(0, managers,
                        EntityConvertersKt.class, "makeEdoAuthorizationRepository",
                        "makeEdoAuthorizationRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/EdoAuthorizationRepository;",
                        1, 11);
                ThunkFactoryB edoCredentialRepository = new ThunkFactoryB(0, managers,
                        EntityConvertersKt.class, "makeEdoCredentialRepository",
                        "makeEdoCredentialRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/EdoCredentialRepository;",
                        1, 12);
                ThunkFactoryB edoIdentificationRepository = new ThunkFactoryB(0, managers,
                        EntityConvertersKt.class, "makeEdoIdentificationRepository",
                        "makeEdoIdentificationRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/EdoIdentificationRepository;",
                        1, 13);
                ThunkFactoryB identificationRepository = new ThunkFactoryB(0, managers,
                        EntityConvertersKt.class, "makeIdentificationRepository",
                        "makeIdentificationRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/IdentificationRepository;",
                        1, 14);
                ThunkFactoryB infrastructureRepository = new ThunkFactoryB(0, managers,
                        EntityConvertersKt.class, "makeInfrastructureRepository",
                        "makeInfrastructureRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/InfrastructureRepository;",
                        1, 15);
                ThunkFactoryB lifecycleRepository = new ThunkFactoryB(0, managers, EntityConvertersKt.class,
                        "makeLifecycleRepository",
                        "makeLifecycleRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/LifecycleRepository;",
                        1, 4);
                ThunkFactoryB passwordRecoveryRepository;
                passwordRecoveryRepository = new ThunkFactoryB(0, managers, EntityConvertersKt.class,
                        "makePasswordRecoveryRepository",
                        "makePasswordRecoveryRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/PasswordRecoveryRepository;",
                        1, 5);
                ThunkFactoryB persistenceRepository = new ThunkFactoryB(0, managers, EntityConvertersKt.class,
                        "makePersistenceRepository",
                        "makePersistenceRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/PersistenceRepository;",
                        1, 6);
                // The reason goes into the task unchanged, together with the twelve factories and
                // the action.
                LogoutTask task = new LogoutTask(logoutReason, accountDeleting, authorizationRepository,
                        credentialRepository, cryptoTokenDeleting, edoAuthorizationRepository,
                        edoCredentialRepository, edoIdentificationRepository, identificationRepository,
                        infrastructureRepository, lifecycleRepository, passwordRecoveryRepository,
                        persistenceRepository, action);
                // state is set before the callback, so a logout started from inside that callback
                // finds LOGOUT and is ignored.
                this.state = logoutState;
                ViewModelCallback callback = (ViewModelCallback) this.secondary;
                if (callback != null) {
                    callback.invoke(task);
                }
            }
        }
    }

    /**
     * Acts only in WIZARD. It cancels the loader, marks READY and sends the step handler a
     * ReadyCommand. The command's request is built from the workflow that findFirstUnmatched
     * returns, or is null when it returns none. Example: a chain in which findFirstUnmatched finds
     * nothing yields ReadyCommand(null).
     */
    public void completeWizard(List list) {
        Intrinsics.checkNotNullParameter(list, "chain");
        // A second call finds READY and does nothing, so the loader is cancelled and the handler
        // told only once per wizard.
        if ((WizardStage) this.state == WizardStage.WIZARD) {
            ((Loader) primary).cancel();
            this.state = WizardStage.READY;
            WorkflowWithUnion workflowWithUnion = TypefaceCompatBase.findFirstUnmatched(list);
            String workflowRequest = null;
            if (workflowWithUnion != null) {
                // Only a found workflow produces a request string, built with the reporter in
                // secondary. The trailing value 6 is passed as is.
                workflowRequest = ResourceUtils.buildWorkflowRequest((DiagnosticReporter) secondary,
                        workflowWithUnion, null, 6);
            }
            StepHandler handler = (StepHandler) this.quaternary;
            if (handler != null) {
                handler.invoke(new ReadyCommand(workflowRequest));
            }
        }
    }

    /**
     * Tells the step handler that the wizard is ready, with no workflow request, as after a
     * cancelled wizard run whose chain was never read.
     */
    public void completeWizard() {
        // Unlike the List overload, this one neither checks nor changes state and does not cancel
        // the loader. Each call sends another ReadyCommand(null).
        StepHandler handler = (StepHandler) this.quaternary;
        if (handler != null) {
            handler.invoke(new ReadyCommand(null));
        }
    }

    /**
     * In WIZARD it cancels the loader and starts it again with a ChainCallback that wraps a
     * ContinuationTask. The task carries this presenter and the chain. Outside WIZARD it returns
     * at once.
     */
    public void restartWizard(List list) {
        Intrinsics.checkNotNullParameter(list, "chain");
        if ((WizardStage) state != WizardStage.WIZARD) {
            return;
        }
        Loader task = (Loader) primary;
        task.cancel();
        // The continuation is bound to this presenter and the chain with tag 20, and the callback
        // uses tag 13. Both values are passed as is.
        ContinuationTask action = new ContinuationTask(this, list, 20);
        task.start(new ChainCallback(13, action), false);
    }

    /**
     * Releases what the constructor for the current variant stored. A presenter built with the int
     * constructor goes through the same switch, so its slots must hold the types that switch case
     * casts to, or close throws ClassCastException.
     */
    @Override
    public final void close() throws Exception {
        switch (variant) {
            case 0:
                {
                    // Variant 0 holds the subscription to the authorization state. An
                    // AutoCloseable one closes itself. An ExecutorService
                    // is shut down here. Any other type throws IllegalArgumentException, and in
                    // that case the transport channel is never closed.
                    Object executor = this.tertiary;
                    if (executor instanceof AutoCloseable) {
                        ((AutoCloseable) executor).close();
                    } else {
                        // Any subscription handle that is neither AutoCloseable nor an
                        // ExecutorService ends here.
                        if (!(executor instanceof ExecutorService)) {
                            throw new IllegalArgumentException();
                        }
                        ExecutorService service = (ExecutorService) executor;
                        // The common pool is left alone, because calls to shut it down have no
                        // effect.
                        if (service != ForkJoinPool.commonPool()) {
                            boolean terminated = service.isTerminated();
                            if (!terminated) {
                                service.shutdown();
                                // Wait for termination; on the first interrupt force shutdown and restore the flag later.
                                boolean interrupted = false;
                                while (!terminated) {
                                    try {
                                        // Waits in one-day slices and loops until termination is
                                        // reported. An interrupt during a wait does not end the
                                        // loop.
                                        terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                                    } catch (InterruptedException e) {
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
                    ((SessionHandle) secondary).close();
                    return;
                }
            case 1:
                ((Loader) primary).close();
                return;
            case 2:
                ((ChainIdentificationSession) resource).close();
                return;
            case 3:
                ((RequestRunner) logger).close();
                ((WorkflowStateProcess) this.step).close();
                return;
            case 4:
                ((DispatchSource) primary).close();
                ((DispatchWatcher) this.tertiary).close();
                return;
            // The token check is cancelled before the watcher. Neither is closed.
            case 5:
                ((ResourceGuardE) resource).cancel();
                ((PhoneCallHolder) this.step).cancel();
                return;
            case 6:
                ((DrmResourceHolder) primary).cancel();
                return;
            case 7:
                ((OrganizationTask) fetchTask).close();
                ((RequestTask) this.sendTask).cancel();
                return;
            case 8:
                ((EsiaCodeIdentificationTask) fetchTask).close();
                ((EsiaStatusTask) this.sendTask).close();
                return;
            // Variants 9 and 10 release nothing.
            case 9:
            case 10:
                break;
            // Every other value, 11 included, closes the resetter, then the AuthSession, then the
            // AuthFlow. An exception from one stops the ones after it.
            default:
                ((IdentificationResetter) secondary).close();
                ((AuthSession) this.tertiary).close();
                ((AuthFlow) quaternary).close();
                break;
        }
    }

    /**
     * Builds an AuthorizationTask from forAuth, the factories below and a selector-3 action. It
     * sets state to AUTHORIZATION and hands the task to secondary. As in startIdentification, the
     * move happens from any prior state.
     */
    public void startAuthorization(boolean forAuth) {
        SessionState sessionState = (SessionState) this.state;
        if (sessionState != SessionState.BOOTSTRAP && sessionState != SessionState.IDENTIFICATION
                && sessionState != SessionState.REGISTRATION && sessionState != SessionState.REGISTRATION_RECOVERY
                && sessionState != SessionState.PASSWORD_RECOVERY && sessionState != SessionState.PASSWORD_CHANGE) {
            SessionState next = SessionState.LOGOUT;
        }
        AuthenticationKind assembler = (AuthenticationKind) observer;
        if (assembler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("useCasesAssembler");
            throw null;
        }
        SessionAction action = new SessionAction(this, 3);
        InfrastructureManagers managers;
        // All factories share the managers read from the assembler here, and they are passed in
        // the order the AuthorizationTask constructor lists them.
        FunctionDispatcher accountChecking = new FunctionDispatcher(0, managers = assembler.managers,
                ClientUtils.class, "makeAccountChecking",
                "makeAccountChecking(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/account/AccountChecking;",
                1, 17);
        FunctionDispatcher accountConfirmationEsiaCodeSending = new FunctionDispatcher(0, managers,
                AccountConfirmationFactories.class, "makeAccountConfirmationESIACodeSending",
                "makeAccountConfirmationESIACodeSending(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/account_confirmation/AccountConfirmationESIACodeSending;",
                1, 24);
        FunctionDispatcher accountConfirmationEsiaSessionFetching = new FunctionDispatcher(0, managers,
                AccountConfirmationFactories.class, "makeAccountConfirmationESIASessionFetching",
                "makeAccountConfirmationESIASessionFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/account_confirmation/AccountConfirmationESIASessionFetching;",
                1, 25);
        FunctionDispatcher accountCreating = new FunctionDispatcher(0, managers, ClientUtils.class,
                "makeAccountCreating",
                "makeAccountCreating(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/account/AccountCreating;",
                1, 26);
        FunctionDispatcher accountDeleting = new FunctionDispatcher(0, managers, ClientUtils.class,
                "makeAccountDeleting",
                "makeAccountDeleting(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/account/AccountDeleting;",
                1, 27);
        FunctionDispatcher accountEnvironmentInfoFetching = new FunctionDispatcher(0, managers,
                AppUtilsKt.class, "makeAccountEnvironmentInfoFetching",
                "makeAccountEnvironmentInfoFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/account_management/AccountEnvironmentInfoFetching;",
                1, 28);
        FunctionDispatcher accountSystemInfoSending = new FunctionDispatcher(0, managers,
                AppUtilsKt.class, "makeAccountSystemInfoSending",
                "makeAccountSystemInfoSending(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/account_management/AccountSystemInfoSending;",
                1, 29);
        // authorizationRepository and clientConfirmationEsiaCodeSending use
        // ComponentProvider, while the rest use FunctionDispatcher. The AuthorizationTask
        // constructor takes them in this mixed form.
        ComponentProvider authorizationRepository = new ComponentProvider(0, managers,
                EntityConvertersKt.class, "makeAuthorizationRepository",
                "makeAuthorizationRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/AuthorizationRepository;",
                1, 0);
        ComponentProvider clientConfirmationEsiaCodeSending = new ComponentProvider(0, managers,
                ClientConfirmationFactories.class, "makeClientConfirmationESIACodeSending",
                "makeClientConfirmationESIACodeSending(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/client_confirmation/ClientConfirmationESIACodeSending;",
                1, 1);
        FunctionDispatcher clientConfirmationEsiaSessionFetching = new FunctionDispatcher(0, managers,
                ClientConfirmationFactories.class, "makeClientConfirmationESIASessionFetching",
                "makeClientConfirmationESIASessionFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/client_confirmation/ClientConfirmationESIASessionFetching;",
                1, 7);
        FunctionDispatcher credentialRepository = new FunctionDispatcher(0, managers,
                EntityConvertersKt.class, "makeCredentialRepository",
                "makeCredentialRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/CredentialRepository;",
                1, 8);
        FunctionDispatcher cryptoTokenDeleting = new FunctionDispatcher(0, managers,
                CommonUtils2.class, "makeCryptoTokenDeleting",
                "makeCryptoTokenDeleting(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/crypto_token/CryptoTokenDeleting;",
                1, 9);
        FunctionDispatcher edoAuthorizationRepository = new FunctionDispatcher(0, managers,
                EntityConvertersKt.class, "makeEdoAuthorizationRepository",
                "makeEdoAuthorizationRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/EdoAuthorizationRepository;",
                1, 10);
        FunctionDispatcher edoCredentialRepository = new FunctionDispatcher(0, managers,
                EntityConvertersKt.class, "makeEdoCredentialRepository",
                "makeEdoCredentialRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/EdoCredentialRepository;",
                1, 11);
        FunctionDispatcher infrastructureRepository = new FunctionDispatcher(0, managers,
                EntityConvertersKt.class, "makeInfrastructureRepository",
                "makeInfrastructureRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/InfrastructureRepository;",
                1, 12);
        FunctionDispatcher integrityDeviceCodeChecking = new FunctionDispatcher(0, managers,
                ColorInsetUtilsKt.class, "makeIntegrityDeviceCodeChecking",
                "makeIntegrityDeviceCodeChecking(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/integrity/IntegrityDeviceCodeChecking;",
                1, 13);
        FunctionDispatcher integrityRegistrationCodeCalculating = new FunctionDispatcher(0, managers,
                ColorInsetUtilsKt.class, "makeIntegrityRegistrationCodeCalculating",
                "makeIntegrityRegistrationCodeCalculating(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/integrity/IntegrityRegistrationCodeCalculating;",
                1, 14);
        FunctionDispatcher integrityRegistrationRequisitesCalculating = new FunctionDispatcher(0, managers,
                ColorInsetUtilsKt.class, "makeIntegrityRegistrationRequisitesCalculating",
                "makeIntegrityRegistrationRequisitesCalculating(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/integrity/IntegrityRegistrationRequisitesCalculating;",
                1, 15);
        FunctionDispatcher lifecycleRepository = new FunctionDispatcher(0, managers,
                EntityConvertersKt.class, "makeLifecycleRepository",
                "makeLifecycleRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/LifecycleRepository;",
                1, 16);
        FunctionDispatcher passwordRecoveryRepository = new FunctionDispatcher(0, managers,
                EntityConvertersKt.class, "makePasswordRecoveryRepository",
                "makePasswordRecoveryRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/PasswordRecoveryRepository;",
                1, 18);
        FunctionDispatcher persistenceRepository = new FunctionDispatcher(0, managers,
                EntityConvertersKt.class, "makePersistenceRepository",
                "makePersistenceRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/PersistenceRepository;",
                1, 19);
        FunctionDispatcher registrationCodeFetching = new FunctionDispatcher(0, managers,
                RegistrationFactories.class, "makeRegistrationCodeFetching",
                "makeRegistrationCodeFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/registration/RegistrationCodeFetching;",
                1, 20);
        FunctionDispatcher registrationRequisitesSending = new FunctionDispatcher(0, managers,
                RegistrationFactories.class, "makeRegistrationRequisitesSending",
                "makeRegistrationRequisitesSending(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/registration/RegistrationRequisitesSending;",
                1, 21);
        FunctionDispatcher registrationStatusFetching = new FunctionDispatcher(0, managers,
                RegistrationFactories.class, "makeRegistrationStatusFetching",
                "makeRegistrationStatusFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/registration/RegistrationStatusFetching;",
                1, 22);
        FunctionDispatcher registrationTokenFetching = new FunctionDispatcher(0, managers,
                RegistrationFactories.class, "makeRegistrationTokenFetching",
                "makeRegistrationTokenFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/registration/RegistrationTokenFetching;",
                1, 23);
        AuthorizationTask task = new AuthorizationTask(forAuth, accountChecking, accountConfirmationEsiaCodeSending,
                accountConfirmationEsiaSessionFetching, accountCreating, accountDeleting,
                accountEnvironmentInfoFetching, accountSystemInfoSending, authorizationRepository,
                clientConfirmationEsiaCodeSending, clientConfirmationEsiaSessionFetching, credentialRepository,
                cryptoTokenDeleting, edoAuthorizationRepository, edoCredentialRepository, infrastructureRepository,
                integrityDeviceCodeChecking, integrityRegistrationCodeCalculating,
                integrityRegistrationRequisitesCalculating, lifecycleRepository, passwordRecoveryRepository,
                persistenceRepository, registrationCodeFetching, registrationRequisitesSending,
                registrationStatusFetching, registrationTokenFetching, action);
        // state is set before the callback, so the callback already sees AUTHORIZATION.
        this.state = SessionState.AUTHORIZATION;
        ViewModelCallback callback = (ViewModelCallback) this.secondary;
        if (callback != null) {
            callback.invoke(task);
        }
    }

    /**
     * Starts a wizard only while state is null, so a call during a running wizard or after one has
     * finished is ignored. With showProgress false, the chain is completed at once, going from
     * WIZARD straight to READY. With true, the handler gets ApiError and the loader starts.
     * Example: startWizard(a, chain, false) leaves state READY and sends a ReadyCommand.
     */
    public void startWizard(Action onComplete, List list, boolean showProgress) {
        Intrinsics.checkNotNullParameter(list, "chain");
        if ((WizardStage) this.state != null) {
            return;
        }
        // The action is stored before the chain is handled, so finishWizard finds it later. This
        // overwrites whatever observer held before.
        observer = onComplete;
        this.state = WizardStage.WIZARD;
        if (!showProgress) {
            completeWizard(list);
            return;
        }
        StepHandler handler = (StepHandler) this.quaternary;
        if (handler != null) {
            // ApiError reaches the handler before the loader restarts.
            handler.invoke(ApiError.INSTANCE);
        }
        // restartWizard sees the WIZARD value set above and so does not return early.
        restartWizard(list);
    }

    /**
     * Builds a PasswordUpdateFlow from the assembler's managers, sets state to PASSWORD_CHANGE and
     * hands the flow to secondary, whatever the prior state was.
     */
    public void startPasswordChange() {
        SessionState sessionState = (SessionState) this.state;
        if (sessionState != SessionState.IDENTIFICATION && sessionState != SessionState.REGISTRATION
                && sessionState != SessionState.REGISTRATION_RECOVERY) {
            SessionState next = SessionState.REGULAR;
        }
        AuthenticationKind assembler = (AuthenticationKind) observer;
        if (assembler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("useCasesAssembler");
            throw null;
        }
        // The flow reports back through this handler with selector 1. startIdentification uses
        // selector 0.
        app.session5.StepHandler sessionCallback = new app.session5.StepHandler(this, 1);
        InfrastructureManagers managers;
        ThunkFactoryC accountDeleting = new ThunkFactoryC(0, managers = assembler.managers,
                ClientUtils.class, "makeAccountDeleting",
                "makeAccountDeleting(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/account/AccountDeleting;",
                1, 25);
        ThunkFactoryC authorizationRepository = new ThunkFactoryC(0, managers,
                EntityConvertersKt.class, "makeAuthorizationRepository",
                "makeAuthorizationRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/AuthorizationRepository;",
                1, 26);
        ThunkFactoryC credentialRepository = new ThunkFactoryC(0, managers,
                EntityConvertersKt.class, "makeCredentialRepository",
                "makeCredentialRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/CredentialRepository;",
                1, 27);
        ThunkFactoryC cryptoCandidateApplying = new ThunkFactoryC(0, managers,
                ViewUtils3.class, "makeCryptoCandidateApplying",
                "makeCryptoCandidateApplying(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/crypto_candidate/CryptoCandidateApplying;",
                1, 28);
        ThunkFactoryC cryptoCandidateGenerating = new ThunkFactoryC(0, managers,
                ViewUtils3.class, "makeCryptoCandidateGenerating",
                "makeCryptoCandidateGenerating(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/crypto_candidate/CryptoCandidateGenerating;",
                1, 29);
        ReflectiveFactory0 cryptoCandidateReading = new ReflectiveFactory0(0, managers,
                ViewUtils3.class, "makeCryptoCandidateReading",
                "makeCryptoCandidateReading(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/crypto_candidate/CryptoCandidateReading;",
                1, 0);
        ReflectiveFactory0 cryptoCandidateRemembering = new ReflectiveFactory0(0, managers,
                ViewUtils3.class, "makeCryptoCandidateRemembering",
                "makeCryptoCandidateRemembering(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/crypto_candidate/CryptoCandidateRemembering;",
                1, 1);
        ReflectiveFactory0 cryptoTokenDeleting = new ReflectiveFactory0(0, managers,
                CommonUtils2.class, "makeCryptoTokenDeleting",
                "makeCryptoTokenDeleting(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/crypto_token/CryptoTokenDeleting;",
                1, 2);
        ReflectiveFactory0 edoAuthorizationRepository = new ReflectiveFactory0(0, managers,
                EntityConvertersKt.class, "makeEdoAuthorizationRepository",
                "makeEdoAuthorizationRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/EdoAuthorizationRepository;",
                1, 3);
        ThunkFactoryC edoCredentialRepository = new ThunkFactoryC(0, managers,
                EntityConvertersKt.class, "makeEdoCredentialRepository",
                "makeEdoCredentialRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/EdoCredentialRepository;",
                1, 17);
        ThunkFactoryC edoIdentificationRepository = new ThunkFactoryC(0, managers,
                EntityConvertersKt.class, "makeEdoIdentificationRepository",
                "makeEdoIdentificationRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/EdoIdentificationRepository;",
                1, 18);
        ThunkFactoryC identificationRepository = new ThunkFactoryC(0, managers,
                EntityConvertersKt.class, "makeIdentificationRepository",
                "makeIdentificationRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/IdentificationRepository;",
                1, 19);
        ThunkFactoryC infrastructureRepository = new ThunkFactoryC(0, managers,
                EntityConvertersKt.class, "makeInfrastructureRepository",
                "makeInfrastructureRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/InfrastructureRepository;",
                1, 20);
        ThunkFactoryC lifecycleRepository = new ThunkFactoryC(0, managers,
                EntityConvertersKt.class, "makeLifecycleRepository",
                "makeLifecycleRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/LifecycleRepository;",
                1, 21);
        ThunkFactoryC passwordRecoveryRepository = new ThunkFactoryC(0, managers,
                EntityConvertersKt.class, "makePasswordRecoveryRepository",
                "makePasswordRecoveryRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/PasswordRecoveryRepository;",
                1, 22);
        ThunkFactoryC persistenceRepository = new ThunkFactoryC(0, managers,
                EntityConvertersKt.class, "makePersistenceRepository",
                "makePersistenceRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/PersistenceRepository;",
                1, 23);
        ThunkFactoryC secretKeysFetching = new ThunkFactoryC(0, managers,
                ParcelAndBundleUtils.class, "makeSecretKeysFetching",
                "makeSecretKeysFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/secret_keys/SecretKeysFetching;",
                1, 24);
        // These two factories take an extra boolean after the managers, shown as Z in their
        // signatures. They are built with a first argument of 1, where every other factory here
        // passes 0.
        ArgFactory secretKeysReencrypting = new ArgFactory(1, managers,
                ParcelAndBundleUtils.class, "makeSecretKeysReencrypting",
                "makeSecretKeysReencrypting(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;Z)Lidpoint/domain_interactor/secret_keys/SecretKeysReencrypting;",
                1, 20);
        ArgFactory secretKeysSending = new ArgFactory(1, managers, ParcelAndBundleUtils.class,
                "makeSecretKeysSending",
                "makeSecretKeysSending(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;Z)Lidpoint/domain_interactor/secret_keys/SecretKeysSending;",
                1, 21);
        // All factories share the managers read from the assembler above, and they go to the flow
        // in its constructor's order, with the handler last.
        PasswordUpdateFlow flow = new PasswordUpdateFlow(accountDeleting, authorizationRepository,
                credentialRepository, cryptoCandidateApplying, cryptoCandidateGenerating, cryptoCandidateReading,
                cryptoCandidateRemembering, cryptoTokenDeleting, edoAuthorizationRepository, edoCredentialRepository,
                edoIdentificationRepository, identificationRepository, infrastructureRepository, lifecycleRepository,
                passwordRecoveryRepository, persistenceRepository, secretKeysFetching, secretKeysReencrypting,
                secretKeysSending, sessionCallback);
        this.state = SessionState.PASSWORD_CHANGE;
        ViewModelCallback callback = (ViewModelCallback) this.secondary;
        if (callback != null) {
            callback.invoke(flow);
        }
    }

    /**
     * Prints the error, then lets dispatchError route it. The mode matters only when nothing
     * consumed the error. SILENT then returns false without reporting. Any other mode, null
     * included, sends mapError's message to secondary and returns true. Example: an unknown error
     * with no cause and a non-silent mode is shown and returns true.
     */
    public boolean handleError(Throwable error, SoundMode mode) {
        Intrinsics.checkNotNullParameter(error, "error");
        // Writes the error's toString to standard output without a newline, before any routing.
        System.out.print(error);
        if (!dispatchError(error)) {
            if (mode == SoundMode.SILENT) {
                return false;
            }
            ViewModelCallback errorCallback = (ViewModelCallback) this.secondary;
            if (errorCallback != null) {
                errorCallback.invoke(ClientUtils.mapError(error));
            }
        }
        return true;
    }

    /**
     * Variant 8: tells the StateListener in task the status of the current stage again (a failure,
     * a code being sent, or no data yet while the session is fetched). A stage waiting for
     * credentials was already published with its link and is not repeated.
     */
    public void publishState() {
        StateListener stateListener = (StateListener) task;
        // Calling this after fetchOrganizations fails on this cast with ClassCastException,
        // because stage then holds an OrganizationStep.
        CredentialsStep current = (CredentialsStep) stage;
        // Any stage other than FAILURE and CODE_SENDING, such as SESSION_FETCHING, is published as
        // NoDataState.
        if (stateListener == null || current == null || current == CredentialsStep.CREDENTIALS_WAITING) {
            return;
        }
        stateListener.invoke(current == CredentialsStep.FAILURE ? AuthFailedState.INSTANCE
                : current == CredentialsStep.CODE_SENDING ? CodeSendingStarted.INSTANCE : NoDataState.INSTANCE);
    }

    /** Variant 7: after a failure, fetches the client's organizations again. */
    public void retry() {
        fetchOrganizations();
    }

    /** The name under which the identification workflow asks for the client's organizations. */
    public void requestOrganizations() {
        fetchOrganizations();
    }

    /**
     * Uses the variant 7 layout: view is the logger and fetchTask the OrganizationTask. The
     * listener and flags are set before the request, which starts only when the task is started.
     */
    public void fetchOrganizations() {
        ((DiagnosticReporter) view)
                .logInfo("CertificateRequest: \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0435 \u0434\u0430\u043d\u043d\u044b\u0445 \u043e\u0431 \u043e\u0440\u0433\u0430\u043d\u0438\u0437\u0430\u0446\u0438\u044f\u0445 \u043a\u043b\u0438\u0435\u043d\u0442\u0430");
        // fetchTask must hold an OrganizationTask, so this method only works on a presenter laid
        // out for variant 7.
        OrganizationTask fetchTask = (OrganizationTask) this.fetchTask;
        boolean wasRequested = fetchTask.active;
        // The handler is bound to this presenter with selector 1.
        CertificateHandler handler = new CertificateHandler(this, 1);
        fetchTask.active = true;
        // On every call, ready is cleared and the handler replaced, so a retry drops the handler
        // of the previous request.
        fetchTask.ready = false;
        fetchTask.state = handler;
        if (fetchTask.started) {
            fetchTask.requestOrganization();
        }
        // stage is written after the request may have been sent, so a handler that runs
        // synchronously inside requestOrganization still sees the previous stage.
        stage = OrganizationStep.ORGANIZATIONS_FETCHING;
        StateListener stateListener = (StateListener) task;
        if (stateListener != null) {
            // The listener gets NotStartedState here, while the variant 8 fetch publishes
            // NoDataState.
            stateListener.invoke(NotStartedState.INSTANCE);
        }
    }

    /**
     * Completes only from READY. It tells the forwarder's target to complete and then to finish,
     * marks COMPLETE and runs the action that startWizard stored. In WIZARD or COMPLETE it does
     * nothing, so once a wizard has reached COMPLETE, further calls have no effect.
     */
    public void finishWizard() {
        if ((WizardStage) this.state == WizardStage.READY) {
            // tertiary holds the LifecycleForwarder that the variant 1 constructor stored.
            LifecycleForwarder forwarder = (LifecycleForwarder) this.tertiary;
            forwarder.target.complete();
            forwarder.target.finish(true);
            // COMPLETE is set before the action runs, so an action that calls finishWizard again
            // does nothing. startWizard also stays blocked, because state is no longer null.
            this.state = WizardStage.COMPLETE;
            Action onComplete = (Action) observer;
            if (onComplete != null) {
                onComplete.invoke();
            }
        }
    }
}
