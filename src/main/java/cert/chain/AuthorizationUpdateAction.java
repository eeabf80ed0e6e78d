/*
 * Reacts to a token string delivered through Callback.invoke by driving the CertChainBuilder's
 * collaborators, which it reads as fields and casts to their concrete roles. Kinds 0 and 1 tear
 * down the authorization state when the token is null, or start an account-data request through
 * the resource session when a token is present. Any other kind records the token on the builder
 * and, unless the builder is closed, cancels its three in-flight requests. Each call returns
 * Unit.INSTANCE.
 */
package cert.chain;

import app.auth8.B2bTokenRequest;
import app.certificate3.ResumableCallback;
import app.velrilor.TaskRunner;
import app.guide.task.RequestTask;
import app.guide.task.ResourceSession;
import app.request3.DiagnosticReporter;
import app.request3.EdoAuthorizationUpdater;
import app.request3.EdoCredentialStorage;
import app.request3.LifecycleForwarder;
import app.request3.ResetCoordinator;
import app.util5.ViewDataUtils;
import kotlin.Unit;
import request.Callback;

/**
 * Callback receiving a token string; kind, fixed at construction, picks the branch, and every
 * branch acts on the shared CertChainBuilder.
 */
public final class AuthorizationUpdateAction implements Callback {
    // Selects the branch taken in invoke: 0 and 1 handle a new token, any other value stores it and cancels pending requests
    public final int kind;
    public final CertChainBuilder context;

    /**
     * The argument order is builder first and kind second, the reverse of the field order.
     */
    public AuthorizationUpdateAction(CertChainBuilder authAbortTask, int i) {
        this.kind = i;
        this.context = authAbortTask;
    }

    @Override
    public final Object invoke(Object obj) {
        // The callback payload is cast to String, so a non-String argument would throw
        // ClassCastException.
        String str = (String) obj;
        switch (this.kind) {
            case 0:
                CertChainBuilder authAbortTask = this.context;
                // A null token means the account credentials were rejected: the code logs it,
                // drops the stored credentials, pushes null to the lifecycle forwarder and resets
                // before running the optional task.
                if (str == null) {
                    ((DiagnosticReporter) authAbortTask.callback).logInfo("EdoAuthorizationUpdate: не удалось получить новый токен эдо-авторизации - неверные реквизиты эдо-аккаунта");
                    ((EdoAuthorizationUpdater) authAbortTask.crlFetcher).setEdoCredentials(null);
                    ViewDataUtils.clearCredentials((EdoCredentialStorage) authAbortTask.log);
                    ((LifecycleForwarder) authAbortTask.chainCerts).sendString(null);
                    ((ResetCoordinator) authAbortTask.crls).reset();
                    TaskRunner taskRunner = (TaskRunner) authAbortTask.crlTask;
                    // crlTask may be null, in which case the teardown ends after the reset.
                    if (taskRunner != null) {
                        taskRunner.run();
                    }
                } else {
                    ((DiagnosticReporter) authAbortTask.callback).logInfo("EdoAuthorizationUpdate: запрос данных аккаунта");
                    ResourceSession resourceSession = (ResourceSession) authAbortTask.aiaFetcher;
                    resourceSession.isActive();
                    // The token is passed both to attach and into the ResumableCallback, so the
                    // follow-up step sees the same value.
                    resourceSession.attach(str, new ResumableCallback(authAbortTask, 21, str));
                }
                return Unit.INSTANCE;
            case 1:
                CertChainBuilder authAbortTask2 = this.context;
                // This is the same teardown as kind 0, except that it clears the authorization
                // flag instead of nulling the credentials; its log says the paired account is
                // absent.
                if (str == null) {
                    ((DiagnosticReporter) authAbortTask2.callback).logInfo("EdoAuthorizationUpdate: не удалось получить новый токен эдо-авторизации - спаренный ЭДО-аккаунт остутствует");
                    ((EdoAuthorizationUpdater) authAbortTask2.crlFetcher).setEdoAuthorizationFlag(false);
                    ViewDataUtils.clearCredentials((EdoCredentialStorage) authAbortTask2.log);
                    ((LifecycleForwarder) authAbortTask2.chainCerts).sendString(null);
                    ((ResetCoordinator) authAbortTask2.crls).reset();
                    TaskRunner taskRunner2 = (TaskRunner) authAbortTask2.crlTask;
                    if (taskRunner2 != null) {
                        taskRunner2.run();
                    }
                } else {
                    ((DiagnosticReporter) authAbortTask2.callback).logInfo("EdoAuthorizationUpdate: запрос данных аккаунта");
                    ResourceSession resourceSession2 = (ResourceSession) authAbortTask2.aiaFetcher;
                    resourceSession2.isActive();
                    resourceSession2.attach(str, new ResumableCallback(authAbortTask2, 21, str));
                }
                return Unit.INSTANCE;
            default:
                CertChainBuilder authAbortTask3 = this.context;
                // The token is stored even when the builder is closed; only the cancellations are
                // skipped.
                authAbortTask3.authTask = str;
                if (!authAbortTask3.closed) {
                    ((B2bTokenRequest) authAbortTask3.source).cancel();
                    ((RequestTask) authAbortTask3.trustStore).cancel();
                    ((ResourceSession) authAbortTask3.aiaFetcher).cancel();
                }
                return Unit.INSTANCE;
        }
    }
}
