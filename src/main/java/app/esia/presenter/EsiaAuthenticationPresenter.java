/*
 * Presenter for an ESIA login step. Each constructor gets a StatusFetcher and a DiagnosticReporter
 * from factories and immediately asks the fetcher for the authorization URL. Results come back
 * through the AuthListener methods. onFailed turns a response string into either a completed
 * authorization with a code or a failure, and onCancelled restarts the fetch. The status enum
 * decides which of these events are acted on. The latest AuthResult is kept in state, so a
 * callback attached through onAuthorized gets the current result first and then every later
 * change.
 */
package app.esia.presenter;

import app.callbacks.CallbackAdapter;
import app.callbacks2.ArgFactory;
import app.callbacks2.ThunkFactoryA;
import app.document.loader.OuterAuthenticationCredentialsError;
import app.document2.EsiaAuthorizationCode;
import auth.esia.StatusFetcher;
import app.presentation.bridge.BitmapUtils;
import app.request3.DiagnosticReporter;
import android.app.AccessScenario;
import auth.state.AuthListener;
import auth.state.AuthResult;
import auth.state.CompleteAuthorization;
import auth.state.EsiaAuthorizationFailed;
import request.Callback;

public final class EsiaAuthenticationPresenter implements AuthListener {

    /**
     * Last result pushed or stored; onAuthorized replays it to a newly attached callback.
     */
    public AuthResult state;

    /**
     * Current phase. It starts at LOADING, and loadAuthorizationUrl resets it there on every
     * restart.
     */
    public AuthStatus status;

    public final DiagnosticReporter reporter;

    public final StatusFetcher authFlow;

    /**
     * Stays null until onAuthorized. Every state change checks it, so results produced before
     * attach are only stored in state.
     */
    public Callback callback;

    /**
     * Both constructors start in LOADING and fetch at once, before any callback is attached.
     * onAuthorized (the view's attach) replays the state later.
     */
    public EsiaAuthenticationPresenter(AccessScenario accessScenario, ArgFactory argFactory, ThunkFactoryA thunkFactoryA) {
        this.state = auth.state.AuthStatus.FINISHED;
        this.status = AuthStatus.LOADING;
        // The factory result is cast, so a factory that returns anything other than a
        // StatusFetcher throws ClassCastException here.
        this.authFlow = (StatusFetcher) argFactory.invoke(accessScenario);
        this.reporter = (DiagnosticReporter) thunkFactoryA.invoke();
        loadAuthorizationUrl();
    }

    /**
     * Same as the other constructor, except that the fetcher is built from an int id.
     */
    public EsiaAuthenticationPresenter(int id, ArgFactory argFactory, ThunkFactoryA thunkFactoryA) {
        this.state = auth.state.AuthStatus.FINISHED;
        this.status = AuthStatus.LOADING;
        this.authFlow = (StatusFetcher) argFactory.invoke(id);
        this.reporter = (DiagnosticReporter) thunkFactoryA.invoke();
        loadAuthorizationUrl();
    }

    @Override
    public final void onAuthorized(Callback callback) {
        this.callback = callback;
        // The stored state is delivered at once on attach, so the view never waits for the next
        // change.
        callback.invoke(this.state);
    }

    @Override
    public final void close() throws Exception {
        this.authFlow.close();
    }

    public final void loadAuthorizationUrl() {
        this.reporter.logInfo("EsiaAuthentication: получение ссылки для выполнения авторизации в ЕСИА");
        StatusFetcher authFlow = this.authFlow;
        authFlow.isActive();
        // The fetcher reports back through a CallbackAdapter bound to this presenter.
        authFlow.fetchEsiaStatus(new CallbackAdapter(21, this));
        // The FINISHED result is stored and pushed to the callback right after the request is
        // issued, without waiting for its answer.
        this.state = auth.state.AuthStatus.FINISHED;
        Callback callback = this.callback;
        if (callback != null) {
            callback.invoke(auth.state.AuthStatus.FINISHED);
        }
    }

    @Override
    public final void onFailed(String str) {
        // Outside ESIA the call is ignored, so a stray result cannot overwrite a COMPLETE or
        // FAILURE state.
        if (this.status == AuthStatus.ESIA) {
            String code;
            try {
                code = BitmapUtils.extractResponseCode(str);
            } catch (Throwable th) {
                this.reporter.logInfo("EsiaAuthentication: аутентификация в ЕСИА не выполнена - портал вернул ошибку");
                this.status = AuthStatus.FAILURE;
                // The error code is kept only when the thrown error is an
                // OuterAuthenticationCredentialsError; any other throwable yields a failure with a
                // null code.
                EsiaAuthorizationFailed esiaAuthorizationFailed = new EsiaAuthorizationFailed(th instanceof OuterAuthenticationCredentialsError ? ((OuterAuthenticationCredentialsError) th).code : null);
                this.state = esiaAuthorizationFailed;
                Callback callback2 = this.callback;
                if (callback2 != null) {
                    callback2.invoke(esiaAuthorizationFailed);
                }
                return;
            }
            this.status = AuthStatus.COMPLETE;
            CompleteAuthorization completeAuthorization = new CompleteAuthorization(new EsiaAuthorizationCode(code));
            this.state = completeAuthorization;
            Callback callback = this.callback;
            if (callback != null) {
                callback.invoke(completeAuthorization);
            }
        }
    }

    @Override
    public final void onCancelled() {
        AuthStatus authStatus = this.status;
        // From LOADING or COMPLETE nothing happens, so cancelling after success does not restart
        // the login.
        if (authStatus == AuthStatus.ESIA || authStatus == AuthStatus.FAILURE) {
            this.status = AuthStatus.LOADING;
            loadAuthorizationUrl();
        }
    }
}
