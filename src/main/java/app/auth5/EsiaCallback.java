package app.auth5;

import app.auth.flow.PassportReader;
import app.authentication.state.AuthenticationCodeReceived;
import app.authentication.state.AuthenticationConfirmed;
import app.authentication.state.AuthenticationFailure;
import app.authentication.state.AuthenticationFieldsMismatched;
import app.registration2.ClientOrganizations;
import app.registration2.EsiaAccessFailed;
import app.registration2.EsiaSession;
import app.registration2.NetworkError;
import app.registration2.UnfilledEsiaAccount;
import app.request3.DiagnosticReporter;
import app.state.PhoneOrgs;
import app.state.UrlState;
import app.scenarios.state.ScenarioFailure;
import app.scenarios.state.ScenarioFieldsMismatched;
import kotlin.Unit;
import registration.RegistrationSession;

import java.util.ArrayList;
import java.util.List;

/**
 * The answers of the ESIA steps of the authorization, as their ResultDispatcher hands them on;
 * kind selects the step.
 * <ul>
 * <li>0: the ESIA code sent, for the confirmation of an existing client (RegistrationSession,
 * tag 3: AuthenticationConfirmed or a failure) or for the registration of a new client
 * (PassportReader.codeStep, tag 20: the client's phone and organizations as a PhoneOrgs, or a
 * failure). Without organizations the new client is registered by phone at once, with them the
 * organization info is asked for first. An ESIA account that lacks fields, or an ESIA refusal,
 * ends on ESIA_FAILED; a failed request on REQUEST_FAILED.</li>
 * <li>1: the ESIA login link, for the registration (PassportReader.fetchEsiaLink: a UrlState or
 * null, tag 21; its session state is kept for the code's request) or for the confirmation of an existing client
 * (RegistrationSession.requestEsiaSession: AuthenticationCodeReceived with the link, or a
 * failure, tag 4). With the link the step waits for the ESIA authorization on that page.</li>
 * </ul>
 * From REQUEST_FAILED, EsiaBack starts again; DeleteAccount cancels from either failure.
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
        if (kind == 0) {
            if (owner instanceof PassportReader) {
                onClientData((PassportReader) owner, value);
            } else {
                onConfirmation((RegistrationSession) owner, value);
            }
            return Unit.INSTANCE;
        }
        String link = value instanceof UrlState ? ((UrlState) value).url
                : value instanceof AuthenticationCodeReceived ? ((AuthenticationCodeReceived) value).getCode()
                : null;
        EsiaStep step = link != null ? EsiaStep.ESIA_AUTHORIZATION : EsiaStep.REQUEST_FAILED;
        DiagnosticReporter logger;
        EventForwarder listener;
        // The step is stored before the listener hears of it.
        if (owner instanceof PassportReader) {
            PassportReader reader = (PassportReader) owner;
            reader.dispatcher = step;
            // The link's ESIA session, which the code's request names in its path.
            reader.state = value instanceof UrlState ? ((UrlState) value).state : null;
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

    /**
     * The confirmation of an existing client: once ESIA confirms, the session is reset and its
     * AuthCallback2 hears true, so the requisites are checked again.
     */
    private static void onConfirmation(RegistrationSession session, Object answer) {
        DiagnosticReporter logger = (DiagnosticReporter) session.session;
        Object event;
        if (answer == AuthenticationConfirmed.INSTANCE) {
            logger.logInfo("Авторизация: клиент подтвержден в ЕСИА");
            // Read before reset(), which clears it.
            AuthCallback2 callback = (AuthCallback2) session.service;
            session.reset();
            if (callback != null) {
                callback.invoke(true);
            }
            return;
        } else if (answer instanceof AuthenticationFieldsMismatched) {
            logger.logInfo("Авторизация: в учетной записи ЕСИА не хватает данных для подтверждения");
            session.result = EsiaStep.ESIA_FAILED;
            event = new UnfilledEsiaAccount(new ArrayList(((AuthenticationFieldsMismatched) answer).getFields()));
        } else if (answer == AuthenticationFailure.NOT_AUTHENTICATED) {
            logger.logInfo("Авторизация: подтверждение в ЕСИА не выполнено");
            session.result = EsiaStep.ESIA_FAILED;
            event = new EsiaAccessFailed(null);
        } else {
            logger.logInfo("Авторизация: не удалось отправить авторизационный код ЕСИА для подтверждения");
            session.result = EsiaStep.REQUEST_FAILED;
            event = NetworkError.INSTANCE;
        }
        EventForwarder listener = (EventForwarder) session.listener;
        if (listener != null) {
            listener.invoke(event);
        }
    }

    private static void onClientData(PassportReader reader, Object answer) {
        EventForwarder listener = (EventForwarder) reader.log;
        if (!(answer instanceof PhoneOrgs)) {
            Object event;
            if (answer instanceof ScenarioFieldsMismatched) {
                ((DiagnosticReporter) reader.logger).logInfo("Авторизация: в учетной записи ЕСИА не хватает данных для регистрации");
                reader.dispatcher = EsiaStep.ESIA_FAILED;
                event = new UnfilledEsiaAccount(new ArrayList(((ScenarioFieldsMismatched) answer).getFields()));
            } else if (answer == ScenarioFailure.NOT_AUTHENTICATED) {
                ((DiagnosticReporter) reader.logger).logInfo("Авторизация: аутентификация в ЕСИА не выполнена");
                reader.dispatcher = EsiaStep.ESIA_FAILED;
                event = new EsiaAccessFailed(null);
            } else {
                ((DiagnosticReporter) reader.logger).logInfo("Авторизация: не удалось отправить авторизационный код ЕСИА");
                reader.dispatcher = EsiaStep.REQUEST_FAILED;
                event = NetworkError.INSTANCE;
            }
            if (listener != null) {
                listener.invoke(event);
            }
            return;
        }
        PhoneOrgs client = (PhoneOrgs) answer;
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
