/*
 * Holds the collaborators and mutable progress of an authorization flow, built in one of two
 * shapes chosen by constructor and recorded in kind. Kind 0 takes eight suppliers for credential,
 * resource and DRM holders, and its progress fields are then driven from outside;
 * RegistrationCallback, for example, reads codeInfo and accountStore and writes step. Kind 1 takes
 * suppliers for a process session, a provider task and EDO updaters, starts in
 * CONSUMER_INFO_FETCHING and immediately wires itself into the process session.
 * requestAuthorization later advances kind 1 to AUTHORIZATION. close releases the holders each
 * shape owns, while reset clears the progress fields and cancels the kind 0 holders.
 */
package app.auth5;

import app.callbacks2.ContextProvider;
import app.callbacks2.DispatchingLambda;

import app.ui.sheet.FunctionDispatcher;

import app.session5.SessionAction;

import app.request3.CredentialStorage;
import app.request3.DiagnosticReporter;
import app.request3.LifecycleForwarder;
import app.request3.EdoAuthorizationUpdater;
import app.request3.EdoCredentialStorage;
import app.request3.EdoIdentificationUpdater;

import resources.ResourceHolderBackup;
import resources.PhoneCallHolder;

import media.resource.MediaResourceHolder;
import media.resource.DrmResourceHolder;
import media.resource.RunResourceHolder;

import app.guide.task.ProviderTask;
import app.guide.task.ResourceSession;

import app.media.ProcessSession;

import app.callbacks.CallbackAdapter;

import app.certificate3.ResumableCallback;

import auth.flow2.AuthState;

import authorization.Idle;
import authorization.Authorized;

import app.model2.LoginAndPassword;

import app.coroutine.ResultHolder;
import app.coroutine.Intrinsics;

import app.callbacks3.RequestHandler;

import session.Cancellable;

public final class RegistrationFlow implements AutoCloseable {
    /**
     * Set to 0 or 1 by the constructor; close switches on it, while the other methods cast fields
     * to one shape's types without checking it.
     */
    public final int kind;
    public String sessionCode;
    /**
     * In kind 0 this holds a RegistrationStep written by RegistrationCallback, while the kind 1
     * constructor stores an EdoIdentificationUpdater here.
     */
    public Object step;
    /**
     * Kind 1 keeps an AuthState here; RegistrationCallback reads the field as an EventForwarder
     * and skips notification when it is null.
     */
    public Object state;
    public final Object accountStore;
    public final Object clientConfig;
    /**
     * Typed by use: RegistrationCallback reads a CodeInfo from it and requestAuthorization a
     * DispatchingLambda listener; reset sets it to null.
     */
    public Object codeInfo;
    public final DiagnosticReporter logger;
    public final Cancellable registrationStore;
    public final Cancellable requisitesStore;
    public final Cancellable sessionRepository;
    public final Object drmHolder;
    public final LifecycleForwarder storage;
    /**
     * Last outcome published: Idle after kind 1 construction, Authorized once a login is
     * dispatched, and null after reset.
     */
    public Object pendingResult;

    public RegistrationFlow(ContextProvider contextProvider, ContextProvider contextProvider2, ContextProvider contextProvider3, ContextProvider contextProvider4, ContextProvider contextProvider5, ContextProvider contextProvider6, ContextProvider contextProvider7, ContextProvider contextProvider8, SessionAction sessionAction) {
        this.kind = 1;
        this.clientConfig = sessionAction;
        // Each supplier is invoked once and its result cast to a concrete type, so a supplier
        // returning another type fails construction.
        this.sessionRepository = (ProcessSession) contextProvider.invoke();
        this.registrationStore = (ProviderTask) contextProvider2.invoke();
        this.requisitesStore = (ResourceSession) contextProvider3.invoke();
        this.drmHolder = (EdoAuthorizationUpdater) contextProvider4.invoke();
        this.accountStore = (EdoCredentialStorage) contextProvider5.invoke();
        this.step = (EdoIdentificationUpdater) contextProvider6.invoke();
        this.logger = (DiagnosticReporter) contextProvider7.invoke();
        this.storage = (LifecycleForwarder) contextProvider8.invoke();
        // State is set before the session is wired, so anything arriving through the adapter
        // already sees CONSUMER_INFO_FETCHING.
        this.pendingResult = Idle.INSTANCE;
        this.state = AuthState.CONSUMER_INFO_FETCHING;
        this.logger.logInfo("EdoAuthorization: запрос информации о клиенте");
        CallbackAdapter callbackAdapter = new CallbackAdapter(12, this);
        ProcessSession processSession = (ProcessSession) this.sessionRepository;
        // The adapter becomes the session's request, with running true and connected false;
        // openSession is called only when the session reports stopped.
        processSession.running = true;
        processSession.request = callbackAdapter;
        processSession.connected = false;
        if (processSession.stopped) {
            processSession.openSession();
        }
    }

    public RegistrationFlow(FunctionDispatcher functionDispatcher, FunctionDispatcher functionDispatcher2, FunctionDispatcher functionDispatcher3, FunctionDispatcher functionDispatcher4, FunctionDispatcher functionDispatcher5, FunctionDispatcher functionDispatcher6, FunctionDispatcher functionDispatcher7, FunctionDispatcher functionDispatcher8) {
        this.kind = 0;
        // Suppliers are not consumed in parameter order; they are invoked as 1, 2, 5, 3, 6, 4, 7,
        // 8, with the third feeding sessionRepository and the fifth storage. step, state, codeInfo
        // and pendingResult stay null in this shape.
        this.clientConfig = (CredentialStorage) functionDispatcher.invoke();
        this.logger = (DiagnosticReporter) functionDispatcher2.invoke();
        this.storage = (LifecycleForwarder) functionDispatcher5.invoke();
        this.sessionRepository = (ResourceHolderBackup) functionDispatcher3.invoke();
        this.registrationStore = (MediaResourceHolder) functionDispatcher6.invoke();
        this.requisitesStore = (PhoneCallHolder) functionDispatcher4.invoke();
        this.drmHolder = (DrmResourceHolder) functionDispatcher7.invoke();
        this.accountStore = (RunResourceHolder) functionDispatcher8.invoke();
    }

    @Override // java.lang.AutoCloseable
    public final void close() throws Exception {
        // Kind 0 cancels two holders and closes three; kind 1 closes only the session, the
        // provider task and the resource session. An exception from one call skips the calls after
        // it.
        switch (this.kind) {
            case 0:
                ((ResourceHolderBackup) this.sessionRepository).cancel();
                ((MediaResourceHolder) this.registrationStore).close();
                ((PhoneCallHolder) this.requisitesStore).cancel();
                ((DrmResourceHolder) this.drmHolder).close();
                ((RunResourceHolder) this.accountStore).close();
                return;
            default:
                ((ProcessSession) this.sessionRepository).close();
                ((ProviderTask) this.registrationStore).close();
                ((ResourceSession) this.requisitesStore).close();
                return;
        }
    }

    public void requestAuthorization(LoginAndPassword loginAndPassword) {
        // Acts only while state is REQUISITES_INPUTING; in any other state, including kind 0 where
        // state stays null, the call does nothing.
        if (((AuthState) this.state) == AuthState.REQUISITES_INPUTING) {
            this.logger.logInfo("EdoAuthorization: авторизация в эдо-аккаунт");
            ProviderTask providerTask = (ProviderTask) this.registrationStore;
            providerTask.getClass();
            ResumableCallback resumableCallback = new ResumableCallback(this, 20, loginAndPassword);
            ResultHolder resultHolder = new ResultHolder();
            // The login request handle goes into resultHolder, shared with the RequestHandler, and
            // onto providerTask.activeResource.
            AutoCloseable login = providerTask.configuration.getRequestController().login(loginAndPassword, new RequestHandler(providerTask, resultHolder, resumableCallback, 11));
            resultHolder.value = login;
            if (login != null) {
                providerTask.activeResource = login;
                // State moves to AUTHORIZATION and Authorized is published right after dispatch,
                // before any login response arrives; the listener in codeInfo is told only if one
                // is set.
                this.state = AuthState.AUTHORIZATION;
                Authorized authorized = Authorized.INSTANCE;
                this.pendingResult = authorized;
                DispatchingLambda dispatchingLambda = (DispatchingLambda) this.codeInfo;
                if (dispatchingLambda != null) {
                    dispatchingLambda.invoke(authorized);
                    return;
                }
                return;
            }
            // A null request handle throws, leaving state at REQUISITES_INPUTING.
            Intrinsics.throwNotInitialized("request");
            throw null;
        }
    }

    public void reset() {
        // Progress fields are cleared first, then each kind 0 holder is cancelled; the casts match
        // only the kind 0 constructor's types.
        this.step = null;
        this.pendingResult = null;
        this.sessionCode = null;
        this.codeInfo = null;
        ((ResourceHolderBackup) this.sessionRepository).cancel();
        ((MediaResourceHolder) this.registrationStore).cancel();
        ((PhoneCallHolder) this.requisitesStore).cancel();
        ((DrmResourceHolder) this.drmHolder).cancel();
        ((RunResourceHolder) this.accountStore).cancel();
    }
}
