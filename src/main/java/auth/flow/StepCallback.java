/*
 * Callback for the auth presenter whose index, fixed at construction, picks how the asynchronous
 * result is read. Indices 0 and 1 take a nullable ESIA link, and any other index takes an EBS
 * session variant. Each branch sets presenter.state, then publishes a status. Failures log, set
 * ERROR, and publish AuthNone or AuthStatus.INITIAL, and every branch returns Unit.
 */
package auth.flow;

import auth.state.AuthNone;
import auth.state.EbsAuthorization;
import auth.state.EsiaAuthorization;
import auth.state.AuthStatus;

import app.callback.NoWhenBranchException;

import app.session2.EbsSession;
import app.session2.NullSession;
import app.session2.SessionVariant;

import kotlin.Unit;

import request.Callback;

import kotlin.jvm.internal.Intrinsics;

public final class StepCallback implements Callback {
    public final AuthPresenter presenter;
    /**
     * Selects the branch in invoke: 0 for the ESIA confirmation link, 1 for the ESIA authorization
     * link, any other value for the EBS session result.
     */
    public final int index;

    public StepCallback(AuthPresenter authPresenter, int i) {
        this.index = i;
        this.presenter = authPresenter;
    }

    @Override
    public final Object invoke(Object obj) {
        final Unit unit = Unit.INSTANCE;
        final AuthNone none = AuthNone.INSTANCE;
        final AuthState error = AuthState.ERROR;
        final AuthPresenter presenter = this.presenter;
        switch (index) {
            case 0: {
                final String result = (String) obj;
                final AuthState state = presenter.state;
                // A null link is an expected failure here, not an exception: the presenter moves
                // to ERROR and publishes AuthNone instead of a link.
                if (result == null) {
                    presenter.logger.logInfo("EbsAuthentication: не удалось получить ссылку для подтверждения аутентификации в ЕСИА");
                    presenter.state = error;
                    presenter.publish(none);
                } else {
                    presenter.state = AuthState.ESIA_CONFIRMATION;
                    presenter.publish(new EsiaAuthorization(result));
                }
                return unit;
            }
            case 1: {
                final String result2 = (String) obj;
                final AuthState state2 = presenter.state;
                if (result2 == null) {
                    presenter.logger.logInfo("EbsAuthentication: не удалось получить ссылку для выполнения авторизации в ЕСИА");
                    presenter.state = error;
                    presenter.publish(none);
                } else {
                    // Publishes the same EsiaAuthorization type as index 0, so only the presenter
                    // state (ESIA_AUTH rather than ESIA_CONFIRMATION) tells the two flows apart.
                    presenter.state = AuthState.ESIA_AUTH;
                    presenter.publish(new EsiaAuthorization(result2));
                }
                return unit;
            }
            default: {
                // Must be EbsSession, NullSession.INSTANCE or NullSession.ALTERNATE_INSTANCE; any other result
                // throws NoWhenBranchException.
                final SessionVariant result3 = (SessionVariant) obj;
                // Unlike indices 0 and 1, a null result here throws.
                Intrinsics.checkNotNullParameter(result3, "result");
                final AuthState state3 = presenter.state;
                if (result3 instanceof EbsSession) {
                    presenter.state = AuthState.EBS_AUTH;
                    final String url = ((EbsSession) result3).sessionUrl;
                    Intrinsics.checkNotNullParameter(url, "url");
                    presenter.publish(new EbsAuthorization(url));
                } else if (result3.equals(NullSession.INSTANCE)) {
                    presenter.logger.logInfo("EbsAuthentication: аутентификация в ЕБС недоступна, так как у пользователя отсутствует биометрия");
                    presenter.state = error;
                    presenter.publish(AuthStatus.INITIAL);
                } else {
                    if (!result3.equals(NullSession.ALTERNATE_INSTANCE)) {
                        throw new NoWhenBranchException();
                    }
                    presenter.logger.logInfo("EbsAuthentication: не удалось получить ссылку для аутентификации в ЕБС");
                    presenter.state = error;
                    presenter.publish(none);
                }
                return unit;
            }
        }
    }
}
