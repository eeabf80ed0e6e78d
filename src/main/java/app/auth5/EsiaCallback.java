package app.auth5;

import app.auth.flow.PassportReader;
import app.authentication.state.AuthenticationCodeReceived;
import app.data.Result;
import app.registration2.ClientOrganizations;
import app.registration2.EsiaSession;
import app.registration2.NetworkError;
import app.request3.DiagnosticReporter;
import app.state.PhoneOrgs;
import app.state.UrlState;
import app.support.SupportHelpers;
import kotlin.Unit;
import registration.RegistrationSession;

import java.util.ArrayList;
import java.util.List;

/**
 * The answers of the ESIA steps of the authorization, each one the Result of its request; kind
 * selects the step.
 * <ul>
 * <li>0: the ESIA code sent for the registration of a new client (PassportReader.codeStep). The
 * answer names the client's phone and organizations: without organizations the client is
 * registered by phone at once, with them the organization info is asked for first.</li>
 * <li>1: the ESIA login link, for the registration (PassportReader.fetchEsiaLink) or for the
 * confirmation of an existing client (RegistrationSession.requestEsiaSession). With the link the
 * step waits for the ESIA authorization on that page.</li>
 * </ul>
 * A failed request leaves the step on REQUEST_FAILED and reports NetworkError, from where EsiaBack
 * starts again and DeleteAccount cancels.
 */
public final class EsiaCallback implements request.Callback {
    public final int kind;
    public final Object owner;

    public EsiaCallback(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object value) {
        // The dispatchers hand on the request's Result, or the answer they took out of it.
        Object answer = value instanceof Result ? SupportHelpers.getOrNull((Result) value) : value;
        if (kind == 0) {
            onClientData((PassportReader) owner, answer instanceof PhoneOrgs ? (PhoneOrgs) answer : null);
            return Unit.INSTANCE;
        }
        // The login link: the url of the ESIA answer, or the code that the consumer's ESIA request
        // answered with (app.session5.ResultDispatcher tag 4); no link after a failure.
        String link = answer instanceof UrlState ? ((UrlState) answer).url
                : answer instanceof AuthenticationCodeReceived ? ((AuthenticationCodeReceived) answer).getCode() : null;
        EsiaStep step = link != null ? EsiaStep.ESIA_AUTHORIZATION : EsiaStep.REQUEST_FAILED;
        DiagnosticReporter logger;
        EventForwarder listener;
        // The step is stored before the listener hears of it.
        if (owner instanceof PassportReader) {
            PassportReader reader = (PassportReader) owner;
            reader.dispatcher = step;
            logger = (DiagnosticReporter) reader.logger;
            listener = (EventForwarder) reader.log;
        } else {
            RegistrationSession session = (RegistrationSession) owner;
            session.result = step;
            logger = (DiagnosticReporter) session.session;
            listener = (EventForwarder) session.listener;
        }
        if (link == null) {
            logger.logInfo("Авторизация: не удалось получить ссылку для выполнения авторизации в ЕСИА");
        }
        if (listener != null) {
            listener.invoke(link != null ? new EsiaSession(link) : NetworkError.INSTANCE);
        }
        return Unit.INSTANCE;
    }

    private static void onClientData(PassportReader reader, PhoneOrgs client) {
        EventForwarder listener = (EventForwarder) reader.log;
        if (client == null) {
            ((DiagnosticReporter) reader.logger).logInfo("Авторизация: не удалось отправить авторизационный код ЕСИА");
            reader.dispatcher = EsiaStep.REQUEST_FAILED;
            if (listener != null) {
                listener.invoke(NetworkError.INSTANCE);
            }
            return;
        }
        // registerByPhone reads the phone from state; EsiaBack clears it again.
        reader.state = client.phone;
        List organizations = client.orgs;
        if (organizations == null || organizations.isEmpty()) {
            reader.registerByPhone(null);
            return;
        }
        reader.dispatcher = EsiaStep.INPUT_ORGANIZATION_INFO;
        if (listener != null) {
            listener.invoke(new ClientOrganizations(new ArrayList(organizations)));
        }
    }
}
