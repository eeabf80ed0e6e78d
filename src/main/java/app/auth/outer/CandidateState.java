package app.auth.outer;

import app.document2.Experience;
import app.util.ResourceUtils;
import app.util5.FormAdapter;
import app.util5.ImageCertUtil;
import app.util5.ViewExtensionsKt;
import app.view.SurfaceHost;
import app.web.WebResourceUtils;
import auth.state.AuthNone;
import auth.state.AuthResult;
import auth.state.AuthStatus;
import auth.state.CompleteAuthorization;
import auth.state.EbsAuthorization;
import auth.state.EsiaAuthorization;
import auth.state.EsiaAuthorizationFailed;
import helpers.SurfaceHelpersKt;

/**
 * Shows the steps of the ESIA/EBS authentication on the outer authentication screen. Every error
 * offers to start the authentication again; the finished authentication goes back to the screen
 * that opened this one under AUTHENTICATION_EXPERIENCE.
 */
public final class CandidateState {

    private CandidateState() {
    }

    public static void updateAuthenticationStep(OuterAuthenticationFragment fragment, AuthResult step) {
        SurfaceHost surface = fragment.surfaceHost();
        OuterAuthenticationFactory reload = new OuterAuthenticationFactory(fragment, 1);
        if (step instanceof EsiaAuthorization) {
            // The page hands the portal's answer back as credentials; the refresh starts over.
            WebResourceUtils.showAuthorizationWebView(surface, ((EsiaAuthorization) step).url,
                    new AuthenticationCredentialsCallback(fragment, 0), reload);
        } else if (step instanceof EbsAuthorization) {
            WebResourceUtils.showAuthorizationWebView(surface, ((EbsAuthorization) step).url,
                    new AuthenticationCredentialsCallback(fragment, 1), reload);
        } else if (step instanceof EsiaAuthorizationFailed) {
            ImageCertUtil.showAuthError(surface, ((EsiaAuthorizationFailed) step).esiaInvalidCode, reload);
        } else if (step instanceof CompleteAuthorization) {
            Experience experience = ((CompleteAuthorization) step).experience;
            ViewExtensionsKt.setFragmentResult(fragment, "AUTHENTICATION_EXPERIENCE", FormAdapter.toBundle(experience));
        } else if (step == AuthNone.INSTANCE) {
            // No link could be had for the next page.
            ResourceUtils.showWarning(surface, "Не удалось выполнить авторизацию клиента", reload);
        } else if (step == AuthStatus.INITIAL) {
            ResourceUtils.showWarning(surface, "Аутентификация в ЕБС недоступна, так как у вас отсутствует биометрия", reload);
        } else if (step == AuthStatus.IN_PROGRESS) {
            ResourceUtils.showWarning(surface, "От сервера ЕБС получены невалидные данные", reload);
        } else if (step == AuthStatus.FINISHED) {
            // A request of the authentication is under way.
            SurfaceHelpersKt.showLoading(surface, "Загрузка данных");
        } else {
            throw new IllegalArgumentException("Unknown authentication step " + step);
        }
    }
}
