/*
 * Turns ESIA authorization callbacks from an AuthFlowPresenter into stage updates and listener
 * events; kind 0 handles the authorization link and any other kind handles an AuthResult. A null
 * link is logged, sets CredentialsStep.FAILURE and is reported as AuthFailedState, while a
 * non-null link sets CREDENTIALS_WAITING and is sent as an Authorization event. For results,
 * success clears the stage and hands the state once to the pending step, and each failure kind
 * logs a diagnostic, sets FAILURE and emits its own event.
 */
package idpoint.workflow;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import app.auth.flow.AuthFlowPresenter;
import app.authorization.AuthFailure;
import app.authorization.AuthPending;
import app.authorization.AuthResult;
import app.authorization.AuthSuccess;
import app.callback.NoWhenBranchException;
import app.callback2.ActionAdapter;
import app.esia.model.AuthFailedState;
import app.esia.model.Authorization;
import app.esia.model.EmptyListState;
import app.esia.model.UnfilledEsiaAccount;
import app.request3.DiagnosticReporter;
import request.Callback;

public final class CredentialsHandler implements Callback {
    public final int kind;
    public final AuthFlowPresenter context;

    public CredentialsHandler(AuthFlowPresenter context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                // Unlike the result branch, a null value here is an expected outcome and is
                // handled rather than rejected.
                String str = (String) obj;
                if (str == null) {
                    ((DiagnosticReporter) context.view).logInfo("CertificateRequest: не удалось получить ссылку для выполнения авторизации в ЕСИА");
                }
                // Example: a null link gives stage FAILURE and AuthFailedState; a link string
                // gives CREDENTIALS_WAITING and an Authorization carrying that string.
                context.stage = str == null ? CredentialsStep.FAILURE : CredentialsStep.CREDENTIALS_WAITING;
                StateListener listener = (StateListener) context.task;
                if (listener != null) {
                    listener.invoke(str == null ? AuthFailedState.INSTANCE : new Authorization(str));
                }
                return Unit.INSTANCE;

            default:
                AuthResult authResult = (AuthResult) obj;

                Intrinsics.checkNotNullParameter(authResult, "result");
                CredentialsStep credentialsStep2 = CredentialsStep.FAILURE;
                // Success clears stage to null so updateState may start authorization again, and
                // nulls step before calling it so the callback runs only once.
                if (authResult instanceof AuthSuccess) {
                    context.stage = null;
                    ActionAdapter actionAdapter = (ActionAdapter) context.step;
                    context.step = null;
                    if (actionAdapter != null) {
                        actionAdapter.invoke(((AuthSuccess) authResult).state);
                    }
                } else if (authResult.equals(AuthFailure.NOT_VERIFIED)) {
                    DiagnosticReporter diagnosticReporter = (DiagnosticReporter) context.view;
                    diagnosticReporter.logInfo("Авторизация: пользователь не идентифицирован, так как его ЕСИА аккаунт не верифицирован");
                    context.stage = credentialsStep2;
                    StateListener stateListener = (StateListener) context.task;
                    if (stateListener != null) {
                        stateListener.invoke(EmptyListState.INSTANCE);
                    }
                } else if (authResult instanceof AuthPending) {
                    DiagnosticReporter diagnosticReporter2 = (DiagnosticReporter) context.view;
                    diagnosticReporter2.logInfo("CertificateRequest: пользователь не идентифицирован, так как в его ЕСИА аккаунте не указаны обязательные данные");
                    context.stage = credentialsStep2;
                    StateListener stateListener2 = (StateListener) context.task;
                    if (stateListener2 != null) {
                        // The details carried by AuthPending are passed on inside the
                        // UnfilledEsiaAccount event.
                        stateListener2.invoke(new UnfilledEsiaAccount(((AuthPending) authResult).details));
                    }
                } else if (authResult.equals(AuthFailure.SEND_FAILED)) {
                    DiagnosticReporter diagnosticReporter3 = (DiagnosticReporter) context.view;
                    diagnosticReporter3.logInfo("CertificateRequest: не удалось отправить авторизационный код");
                    context.stage = credentialsStep2;
                    Object obj2 = context.task;
                    if (obj2 != null) {
                        ((StateListener) obj2).invoke(AuthFailedState.INSTANCE);
                    }
                } else {
                    // Reached only by an AuthResult matching none of the four checks.
                    throw new NoWhenBranchException();
                }
                return Unit.INSTANCE;
        }
    }
}
