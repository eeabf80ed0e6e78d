/*
 * Handles four later steps of a SigningSession, chosen by kind: the reply to starting certificate
 * issuance, the signing certificate and key, a final dated state, and the server reply to a sent
 * signature. Successful paths call the session's collaborators or listeners or mark it COMPLETE. A
 * failed issuance resets the session and fetches task info again, while the other failure paths
 * log, set ERROR and send SigningFailed to the result listener.
 */
package esign.session;

import app.request3.DiagnosticReporter;
import app.util.ResourceUtils;
import apdu.state.Request;
import apdu.state.SendedRequest;
import android.app.CertificateAndSecretKey;
import android.app.DatedState;
import android.app.WorkflowWithUnion;
import request.Callback;
import signing.IssuingCertificate;
import signing.SigningFailed;
import tasks.SessionCallback;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SigningStepCallback implements Callback {
    public final int kind;
    public final SigningSession session;

    public SigningStepCallback(SigningSession signingSession, int i) {
        this.kind = i;
        this.session = signingSession;
    }

    @Override // request.Callback
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                WorkflowWithUnion workflowWithUnion = (WorkflowWithUnion) obj;
                SigningSession signingSession = this.session;
                DiagnosticReporter diagnosticReporter = signingSession.logger;
                // A null workflow does not end in ERROR: the session is reset and fetchTaskInfo
                // runs again with false, so the flow restarts.
                if (workflowWithUnion == null) {
                    diagnosticReporter.logInfo("Выпуск сертификатов: Сбой инициирования выпуска сертификата");
                    signingSession.reset();
                    signingSession.fetchTaskInfo(false);
                } else {
                    // The string built from the workflow reaches the listener wrapped in
                    // IssuingCertificate.
                    String buildWorkflowRequest = ResourceUtils.buildWorkflowRequest(diagnosticReporter, workflowWithUnion, null, 4);
                    Function1 callback = signingSession.resultListener;
                    if (callback != null) {
                        callback.invoke(new IssuingCertificate(buildWorkflowRequest));
                    }
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                CertificateAndSecretKey certificateAndSecretKey = (CertificateAndSecretKey) obj;
                SigningSession signingSession2 = this.session;
                DiagnosticReporter diagnosticReporter2 = signingSession2.logger;
                // A null pair means no certificate could be obtained, so signing cannot continue.
                if (certificateAndSecretKey == null) {
                    diagnosticReporter2.logInfo("Подписание: сбой при получении сертификата для подписания");
                    signingSession2.state = SigningStage.ERROR;
                    Function1 callback2 = signingSession2.resultListener;
                    if (callback2 != null) {
                        callback2.invoke(SigningFailed.INSTANCE);
                    }
                } else {
                    diagnosticReporter2.logInfo("Подписание: верификация сертификата для подписывания");
                    // The certificate is checked through fileDownloader; SessionCallback kind 7
                    // receives the whole certificate-and-key pair, not just the certificate.
                    signingSession2.fileDownloader.fetchCertificate(certificateAndSecretKey.certificate, new SessionCallback(signingSession2, 7, certificateAndSecretKey));
                    // The state becomes CERTIFICATE_VERIFICATION only after fetchCertificate
                    // returns.
                    signingSession2.state = SigningStage.CERTIFICATE_VERIFICATION;
                }
                return kotlin.Unit.INSTANCE;
            case 2:
                DatedState datedState = (DatedState) obj;
                // A null dated state throws here and leaves the session stage unchanged.
                Intrinsics.checkNotNullParameter(datedState, "datedState");
                SigningSession signingSession3 = this.session;
                // Unlike the default branch, COMPLETE is set before the state is published to the
                // scope callback.
                signingSession3.state = SigningStage.COMPLETE;
                Ya.i scopeCallback = signingSession3.coroutineScope;
                if (scopeCallback != null) {
                    ((Callback) scopeCallback).invoke(datedState);
                }
                return kotlin.Unit.INSTANCE;
            default:
                Request request = (Request) obj;
                Intrinsics.checkNotNullParameter(request, "result");
                SigningSession signingSession4 = this.session;
                // Unlike SignedResultCallback, success here does not call processDocument, so no
                // further document is taken up; the session ends in COMPLETE.
                if (!(request instanceof SendedRequest)) {
                    signingSession4.logger.logInfo("Подписание: сбой при отправке подписи на сервер");
                    signingSession4.state = SigningStage.ERROR;
                    Function1 callback3 = signingSession4.resultListener;
                    if (callback3 != null) {
                        callback3.invoke(SigningFailed.INSTANCE);
                    }
                } else {
                    Ya.i scopeCallback2 = signingSession4.coroutineScope;
                    if (scopeCallback2 != null) {
                        ((Callback) scopeCallback2).invoke(((SendedRequest) request).state);
                    }
                    // Set after the scope callback returns, so that callback still sees the
                    // previous stage.
                    signingSession4.state = SigningStage.COMPLETE;
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
