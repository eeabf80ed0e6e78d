package tasks;

import android.app.CertificateAndSecretKey;

import esign.session.SigningSession;
import esign.session.SigningStage;

import request.Callback;

import signing.LoadingDocuments;
import signing.SigningFailed;
import kotlin.jvm.functions.Function1;

/**
 * Receives the result of checking the signing certificate against the revocation lists. Kind 7
 * holds the certificate with its key: a valid certificate is kept for the run and signing starts
 * with the first document; an invalid one ends the run in ERROR.
 */
public final class SessionCallback implements Callback {
    public final SigningSession session;
    public final int kind;
    public final CertificateAndSecretKey certificate;

    public SessionCallback(SigningSession session, int kind, CertificateAndSecretKey certificate) {
        this.session = session;
        this.kind = kind;
        this.certificate = certificate;
    }

    @Override // request.Callback
    public final Object invoke(Object obj) {
        SigningSession signingSession = this.session;
        boolean valid = Boolean.TRUE.equals(obj);
        if (!valid) {
            signingSession.logger.logInfo("Подписание: сертификат для подписывания не прошел проверку");
            signingSession.state = SigningStage.ERROR;
            Function1 listener = signingSession.resultListener;
            if (listener != null) {
                listener.invoke(SigningFailed.INSTANCE);
            }
        } else {
            signingSession.logger.logInfo("Подписание: подписание документов");
            // The certificate must be stored before the first document, which signs with it.
            signingSession.request = this.certificate;
            signingSession.state = SigningStage.SIGNING_AND_SENDING;
            Function1 listener = signingSession.resultListener;
            if (listener != null) {
                listener.invoke(LoadingDocuments.INSTANCE);
            }
            signingSession.processDocument(0);
        }
        return kotlin.Unit.INSTANCE;
    }
}
