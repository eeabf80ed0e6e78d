/*
 * Drives a staged sign-in through ESIA and EBS as a state machine over AuthState. The constructors
 * build three session services and immediately ask ebsService for the ESIA authorization link.
 * Each service answer comes back through a StepCallback, which advances state and publishes a
 * result. onFailed takes the redirect text the user reached and, depending on state, extracts
 * either an ESIA code or an EBS verify_token and hands it to the next service. The last result is
 * cached and replayed to a view attached through onAuthorized. onCancelled restarts the flow, and
 * close closes all three services.
 */
package auth.flow;

import auth.state.AuthListener;
import auth.state.AuthResult;
import auth.state.AuthStatus;
import auth.state.CompleteAuthorization;
import auth.state.EsiaAuthorizationFailed;

import app.session2.SessionEndListener;
import app.session2.SessionErrorListener;
import app.session2.SessionStartListener;

import app.document.loader.OuterAuthenticationCredentialsError;

import app.document2.EbsConfirmationCode;

import app.presentation.bridge.BitmapUtils;

import app.util5.ViewSocketUtilsKt;

import app.callbacks2.ArgFactory;
import app.callbacks2.ContextFunction;
import app.callbacks2.ContextProvider;

import app.request3.DiagnosticReporter;

import request.Callback;

import android.app.AccessScenario;

import java.util.Map;

/**
 * Представление авторизации в ЕБС и ЕСИА
 */
public final class AuthPresenter implements AuthListener {

    public final SessionStartListener esiaService;

    public final SessionEndListener ebsService;

    public final SessionErrorListener ebsTokenService;

    public final DiagnosticReporter logger;
    public Callback view;

    /**
     * Starts at ESIA_LOADING because both constructors request the ESIA link straight away.
     */
    public AuthState state = AuthState.ESIA_LOADING;

    /**
     * Holds the last published value, so a view attached later through onAuthorized receives it at
     * once.
     */
    public AuthResult result = AuthStatus.FINISHED;

    public AuthPresenter(
            int code,
            ArgFactory esiaFactory,
            ArgFactory ebsFactory,
            ArgFactory ebsTokenFactory,
            ContextProvider logs
    ) {
        esiaService = (SessionStartListener) esiaFactory.invoke(code);
        ebsService = (SessionEndListener) ebsFactory.invoke(code);
        ebsTokenService = (SessionErrorListener) ebsTokenFactory.invoke(code);
        logger = (DiagnosticReporter) logs.invoke();
        // Runs from the constructor, so the logger and ebsService must already be assigned before
        // this call.
        requestEbsLink();
    }

    public AuthPresenter(
            AccessScenario scenario,
            ContextFunction esiaFactory,
            ContextFunction ebsFactory,
            ArgFactory ebsTokenFactory,
            ContextProvider logs
    ) {
        esiaService = (SessionStartListener) esiaFactory.invoke(scenario);
        ebsService = (SessionEndListener) ebsFactory.invoke(scenario);
        ebsTokenService = (SessionErrorListener) ebsTokenFactory.invoke(scenario);
        logger = (DiagnosticReporter) logs.invoke();
        requestEbsLink();
    }

    @Override
    public void onAuthorized(Callback receiver) {
        // Stores the receiver for later publish calls, then replays the cached result so the view
        // reflects the current step immediately.
        view = receiver;
        receiver.invoke(result);
    }

    @Override
    public void onFailed(String code) {

        // Any state not listed here ignores the input, for example while a request to a service is
        // still pending.
        switch (state) {
            case ESIA_CONFIRMATION: {

                final String esiaCode;
                try {
                    esiaCode = BitmapUtils.extractResponseCode(code);
                } catch (Throwable t) {
                    logger.logInfo(
                            "EbsAuthentication: ЕБС-аутентификация не выполнена, так как при " +
                                    "подтверждении аутентификации в ЕСИА портал вернул ошибку"
                    );
                    state = AuthState.ERROR;
                    // Passes the portal error code only when the failure is an
                    // OuterAuthenticationCredentialsError; any other throwable yields a null code.
                    publish(new EsiaAuthorizationFailed(t instanceof OuterAuthenticationCredentialsError ? ((OuterAuthenticationCredentialsError) t).code : null));
                    return;
                }
                // Final step: the ESIA confirmation code is wrapped for the view, and no further
                // service request is made.
                state = AuthState.COMPLETE;
                publish(new CompleteAuthorization(new EbsConfirmationCode(esiaCode)));

                break;
            }
            case EBS_AUTH: {

                final String token;
                try {
                    // Reads verify_token from the query parameters. A missing map, a missing key
                    // and a non-String value all leave the token null.
                    final Map parameters = ViewSocketUtilsKt.parseUrl(code).parameters;
                    Object obj = null;
                    if (parameters != null) {
                        obj = parameters.get("verify_token");
                    }
                    token = obj instanceof String ? (String) obj : null;
                    // Turns a null token into a throw, so it takes the same invalid-data path as a
                    // parse failure.
                    if (token == null) throw new OuterAuthenticationCredentialsError(null);
                } catch (Throwable t) {
                    logger.logInfo("EbsAuthentication: ЕБС-аутентификация не выполнена, так как от сервера ЕБС получены невалидные данные");
                    state = AuthState.ERROR;
                    publish(AuthStatus.IN_PROGRESS);
                    return;
                }

                logger.logInfo("EbsAuthentication: отправка кода верификации ЕБС и получение ссылки для подтверждения аутентификации в ЕСИА");
                ebsTokenService.isActive();
                // StepCallback index 0 receives the reply, which should be the ESIA confirmation
                // link.
                ebsTokenService.onSessionError(token, new StepCallback(this, 0));
                state = AuthState.EBS_TOKEN_SENDING;
                publish(AuthStatus.FINISHED);

                break;
            }
            case ESIA_AUTH: {

                final String esiaCode;
                try {
                    esiaCode = BitmapUtils.extractResponseCode(code);
                } catch (Throwable t) {
                    logger.logInfo("EbsAuthentication: аутентификация в ЕСИА не выполнена - портал вернул ошибку");
                    state = AuthState.ERROR;
                    publish(new EsiaAuthorizationFailed(t instanceof OuterAuthenticationCredentialsError ? ((OuterAuthenticationCredentialsError) t).code : null));
                    return;
                }
                logger.logInfo("EbsAuthentication: отправка авторизационного кода ЕСИА и получение ссылки для аутентификации в ЕБС");
                esiaService.isActive();
                // Index 2 sends the reply to the SessionVariant branch of StepCallback, which can
                // lead to EBS_AUTH.
                esiaService.onSessionStart(esiaCode, new StepCallback(this, 2));
                state = AuthState.ESIA_CODE_SENDING;
                publish(AuthStatus.FINISHED);

                break;
            }
        }

    }

    @Override
    public void close() throws Exception {
        // All three services are closed in construction order.
        esiaService.close();
        ebsService.close();
        ebsTokenService.close();
    }

    /**
     * Запрос ссылки для авторизации в ЕСИА
     */
    public void requestEbsLink() {
        logger.logInfo("EbsAuthentication: получение ссылки для выполнения авторизации в ЕСИА");
        ebsService.isActive();
        // Index 1 expects the ESIA authorization link; on success StepCallback sets state to
        // ESIA_AUTH.
        ebsService.onSessionEnd(new StepCallback(this, 1));
        publish(AuthStatus.FINISHED);
    }

    /**
     * Перезапускает аутентификацию с состояния {@link AuthState#ESIA_LOADING}, если доступна ссылка
     * для действия пользователя или произошла ошибка.
     */
    @Override
    public void onCancelled() {
        // Only states that wait for user action, plus ERROR, are restartable. A cancel during
        // loading, sending or COMPLETE therefore does nothing.
        switch (state) {
            case ESIA_AUTH:
            case EBS_AUTH:
            case ESIA_CONFIRMATION:
            case ERROR: {
                state = AuthState.ESIA_LOADING;
                requestEbsLink();
                break;
            }
        }
    }

    public void publish(final AuthResult authResult) {
        // Caches the value before notifying, so onAuthorized replays the same result. With no view
        // attached yet, only the cache changes.
        result = authResult;
        if (view != null) view.invoke(authResult);
    }
}
