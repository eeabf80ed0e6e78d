package app.preview2;

import app.callbacks2.ThunkFactoryB;
import app.document2.LogoutReason;
import app.request3.DiagnosticReporter;
import app.session5.SessionAction;
import app.ui.sheet.FunctionDispatcher;

import android.app.SecretKey;

import idpoint.application.MainApplication;

import java.util.Arrays;
import java.util.List;

import kotlin.jvm.functions.Function0;

import logout.LogoutStage;

import session.Cancellable;

import window.ReferenceAdapter;

/**
 * One worker class for several steps, told apart by {@link #kind}; each constructor builds one:
 * <ul>
 * <li>{@link #PACKAGE}: the package source over the application (AppEnvironment). It opens
 * nothing.</li>
 * <li>{@link #LOGOUT}: the logout worker of LogoutTask. Its stage starts at
 * APPLICATION_OUT_OF_DATE for an outdated application and at WAIT_DELETE_CONFIRMATION otherwise;
 * once it is COMPLETED the owner's SessionAction runs (DispatchTask kind 24).</li>
 * <li>{@link #WELCOME}: the welcome step of AuthController: stage WelcomeStep, callback run when
 * the welcome ends, resource the environment-info request (ActionHandler kind 1).</li>
 * <li>{@link #PHONE}: the phone check step of AuthController: stage PhoneStep, phone, and the
 * phone-check session in providerHolder (RegistrationCallback kind 10).</li>
 * <li>{@link #SCAN}: the passport scan of PrivaVanViewModel: the passport session, the scanning
 * flag and the latest scan state in contract.</li>
 * </ul>
 * Steps report to {@link #handler}, and log through {@link #logger} ({@link #reporter} is the same
 * object under the name the welcome step reads).
 */
public final class CompletionWorker implements AutoCloseable {
    public static final int PACKAGE = 0;
    public static final int LOGOUT = 1;
    public static final int WELCOME = 2;
    public static final int PHONE = 3;
    public static final int SCAN = 4;

    public final int kind;

    /** PACKAGE: the application whose package is described. */
    public final MainApplication application;

    /** LOGOUT: why the session ends, the repository factories in constructor order, the action run at the end. */
    public final LogoutReason reason;
    public final List<ThunkFactoryB> repositories;
    public final SessionAction owner;
    /** LOGOUT: wipes the stored data once deletion is confirmed; its end runs onDataDeleted. */
    public app.auth6.AuthFlow authFlow;

    public final DiagnosticReporter logger;
    public final DiagnosticReporter reporter;

    /** The step's state: a LogoutStage, WelcomeStep or PhoneStep; null while the step is idle. */
    public Object stage;
    /** Receives the step's events (an EventForwarder). */
    public Object handler;
    /** WELCOME: run once the welcome and environment info are done with. */
    public Function0<?> callback;
    /** WELCOME: the environment-info request (ActionHandler kind 1 cancels it when there is no info). */
    public final Cancellable resource;

    /** PHONE: the phone being checked, and the phone-check session. */
    public String phone;
    public final Object providerHolder;

    /** SCAN: the passport session, whether a scan was started, the latest scan state and its listener.
     *  LOGOUT: session is the LogoutStep last shown (the stage's first step until deletion starts); handler gets each step. */
    public Object session;
    public Boolean scanning;
    public Object contract;
    public Object callbackDispatcher;

    public CompletionWorker(MainApplication application) {
        this.kind = PACKAGE;
        this.application = application;
        this.resource = null;
        this.reason = null;
        this.repositories = null;
        this.owner = null;
        this.logger = null;
        this.reporter = null;
        this.providerHolder = null;
        this.session = null;
    }

    /** LogoutTask passes factory12 ahead of factory11; they are kept in the order received. */
    public CompletionWorker(LogoutReason logoutReason, ThunkFactoryB factory1, ThunkFactoryB factory2, ThunkFactoryB factory3, ThunkFactoryB factory4, ThunkFactoryB factory5, ThunkFactoryB factory6, ThunkFactoryB factory7, ThunkFactoryB factory8, ThunkFactoryB factory9, ThunkFactoryB factory10,
            ThunkFactoryB factory11, ThunkFactoryB factory12, SessionAction sessionAction) {
        this.kind = LOGOUT;
        this.application = null;
        this.resource = null;
        this.reason = logoutReason;
        this.repositories = Arrays.asList(factory1, factory2, factory3, factory4, factory5, factory6, factory7, factory8, factory9, factory10, factory11, factory12);
        this.owner = sessionAction;
        this.logger = null;
        this.reporter = null;
        this.providerHolder = null;
        this.stage = logoutReason == LogoutReason.APPLICATION_OUT_OF_DATE ? LogoutStage.APPLICATION_OUT_OF_DATE : LogoutStage.WAIT_DELETE_CONFIRMATION;
        this.session = stage == LogoutStage.APPLICATION_OUT_OF_DATE ? logoutstep.ApplicationOutOfDate.INSTANCE : logoutstep.DeleteConfirmation.INSTANCE;
        // The same repositories, in the same order, as the presenter's own AuthFlow: account,
        // authorization, credentials, token deleting, EDO authorization and credentials,
        // infrastructure, lifecycle, password recovery (factory12) and persistence (factory11).
        this.authFlow = new app.auth6.AuthFlow(factory1, factory2, factory3, factory4, factory5, factory6, factory9, factory10, factory12, factory11);
    }

    /** LOGOUT: the data is wiped; the stage becomes COMPLETED and the owner's action runs. */
    public Object onDataDeleted() {
        return new app.tasks.DispatchTask(24, this).invoke();
    }

    /** The byte only selects this overload. */
    public CompletionWorker(FunctionDispatcher requestFactory, FunctionDispatcher reporterFactory, byte unused) {
        this.kind = WELCOME;
        this.application = null;
        this.reason = null;
        this.repositories = null;
        this.owner = null;
        this.resource = (Cancellable) requestFactory.invoke();
        this.logger = (DiagnosticReporter) reporterFactory.invoke();
        this.reporter = this.logger;
        this.providerHolder = null;
        this.session = null;
    }

    public CompletionWorker(FunctionDispatcher reporterFactory, FunctionDispatcher holderFactory) {
        this.kind = PHONE;
        this.application = null;
        this.resource = null;
        this.reason = null;
        this.repositories = null;
        this.owner = null;
        this.logger = (DiagnosticReporter) reporterFactory.invoke();
        this.reporter = this.logger;
        this.providerHolder = holderFactory.invoke();
        this.session = null;
    }

    /** The session is made for the client identifier and passport; the second factory gives the logger. */
    public CompletionWorker(String clientIdentifier, SecretKey clientPassport, ReferenceAdapter sessionFactory, ThunkFactoryB reporterFactory) {
        this.kind = SCAN;
        this.application = null;
        this.resource = null;
        this.reason = null;
        this.repositories = null;
        this.owner = null;
        this.session = sessionFactory.invoke(clientIdentifier, clientPassport);
        this.logger = (DiagnosticReporter) reporterFactory.invoke();
        this.reporter = this.logger;
        this.providerHolder = null;
        // Before a scan: not scanning, no stage yet, no warning.
        this.contract = new idpoint.domain_usecase.usecase.passport_scanning.PassportScanningStep(false, null, null);
    }

    /**
     * Starts the welcome step: the environment-info request (the server's alert text) is sent, and
     * its answer goes to ActionHandler kind 1, which shows the text or, with none, ends the welcome.
     */
    public void start() {
        app.auth5.ActionHandler onInfo = new app.auth5.ActionHandler(1, this);
        ((app.media.ProviderRequest) this.resource).startRequest(onInfo::invoke);
    }

    /**
     * WELCOME: the start screen's command (Back) leaves the welcome. Only a waiting welcome goes on:
     * the step shows loading while the environment info is fetched, then ActionHandler kind 1
     * shows it or ends the welcome.
     */
    public void goBack() {
        if (this.stage != app.auth5.WelcomeStep.WELCOME) {
            return;
        }
        this.stage = app.auth5.WelcomeStep.FETCH_ENVIRONMENT_INFO;
        app.auth5.EventForwarder forwarder = (app.auth5.EventForwarder) this.handler;
        if (forwarder != null) {
            forwarder.invoke(app.registration2.IdleStep.INSTANCE);
        }
        start();
    }

    // Names under which the Kotlin callers read the same fields.

    public Object getState() {
        return stage;
    }

    public void setState(Object state) {
        this.stage = state;
    }

    public Function0<?> getCancelAction() {
        return callback;
    }

    public void setCancelAction(Function0<?> cancelAction) {
        this.callback = cancelAction;
    }

    public Cancellable getRequest() {
        return resource;
    }

    public Object getListener() {
        return handler;
    }

    /**
     * Releases what the step holds: the environment-info request, the phone-check session or the
     * passport session. The package source and the logout worker hold nothing to release.
     */
    @Override
    public void close() throws Exception {
        Object held;
        switch (kind) {
            case WELCOME:
                held = resource;
                break;
            case PHONE:
                held = providerHolder;
                break;
            case SCAN:
                held = session;
                break;
            default:
                return;
        }
        if (held instanceof AutoCloseable) {
            ((AutoCloseable) held).close();
        }
    }
}
