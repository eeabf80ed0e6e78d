/*
 * Drives a ChildCertRegistration through the chain of steps for requesting a TLS certificate. A
 * kind-0 callback handles the GenerationResult, a kind-1 callback handles the CSR produced by the
 * CryptoJob, and a kind-2 callback handles the server's IdentificationRequestState. Each stage
 * that moves forward builds the next-stage callback over the same registration and records the new
 * step in registration.pending, so all three instances share that object's state. Outcomes leave
 * through two optional listeners: requestData receives a Boolean, and listener receives
 * CertificateFailure.INSTANCE. Results outside the expected set throw A2.o_2.
 */
package registration;

import app.crypto5.CryptoJob;
import app.identification4.Pkcs10RequestTask;
import app.request3.CredentialStorage;
import app.request3.DiagnosticReporter;
import auth.state2.CertificateFailure;
import idpoint.state.GenerationResult;
import idpoint.state.IdentificationRequestState;
import idpoint.state.InfoFetchedState;
import idpoint.state.StateMarker;
import android.app.CsrData;
import kotlin.jvm.internal.Intrinsics;

/**
 * One class serves all three stages: kind picks the branch of h, and any kind other than 0 or 1
 * runs the final server-response branch.
 */
public final class CertificateCallback implements request.Callback {
    public final int kind;
    /**
     * The registration whose pending, logger and listener fields every stage reads or updates.
     */
    public final ChildCertRegistration session;

    public CertificateCallback(ChildCertRegistration childCertRegistration, int n) {
        this.kind = n;
        this.session = childCertRegistration;
    }

    @Override
    public final Object invoke(Object value) {
        return h(value);
    }

    @Override
    public final Object h(Object object) {
        switch (this.kind) {
            // Stage 0 null-checks the result first, so a null argument fails in
            // checkNotNullParameter before any state changes.
            case 0: {
                GenerationResult generationResult = (GenerationResult)object;
                Intrinsics.checkNotNullParameter(generationResult, "result");
                ChildCertRegistration registration = this.session;
                Object previous = registration.pending;
                boolean fetched = generationResult instanceof InfoFetchedState;
                DiagnosticReporter logger = registration.logger;
                // Fetched info starts CSR generation with a kind-1 callback, and pending becomes
                // PKCS10 only after start returns.
                if (fetched) {
                    InfoFetchedState infoFetchedState = (InfoFetchedState)generationResult;
                    logger.logInfo("Регистрация: генерация запроса на выпуск TLS-сертификата");
                    CryptoJob cryptoJob = (CryptoJob)registration.session;
                    cryptoJob.getClass();
                    CertificateCallback next = new CertificateCallback(registration, 1);
                    cryptoJob.start(infoFetchedState.info, next);
                    registration.pending = CertificateState.PKCS10;
                } else if (generationResult.equals(StateMarker.INACTIVE)) {
                    logger.logInfo("Регистрация: регистрация недоступна");
                    registration.pending = CertificateState.COMPLETE;
                    StepHandler resultListener = (StepHandler)registration.requestData;
                    if (resultListener != null) {
                        resultListener.h(Boolean.FALSE);
                    }
                } else {
                    // Only ACTIVE reaches the failure branch, which sets ERROR and reports
                    // CertificateFailure; any other GenerationResult throws.
                    if (!generationResult.equals(StateMarker.ACTIVE)) {
                        throw new A2.o_2();
                    }
                    logger.logInfo("Регистрация: не удалось получить данные запроса на выпуск TLS-сертификата");
                    registration.pending = CertificateState.ERROR;
                    StepHandler errorListener = (StepHandler)registration.listener;
                    if (errorListener != null) {
                        errorListener.h(CertificateFailure.INSTANCE);
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
            // In stage 1, a null CsrData means generation failed, which gives ERROR and
            // CertificateFailure, and no server call is made.
            case 1: {
                CsrData csrData = (CsrData)object;
                ChildCertRegistration registration = this.session;
                Object previous = registration.pending;
                DiagnosticReporter logger = registration.logger;
                if (csrData == null) {
                    logger.logInfo("Регистрация: сбой при генерации запроса на выпуск TLS-сертификата");
                    registration.pending = CertificateState.ERROR;
                    StepHandler errorListener = (StepHandler)registration.listener;
                    if (errorListener != null) {
                        errorListener.h(CertificateFailure.INSTANCE);
                    }
                } else {
                    // The label is stored on the CredentialStorage before the request is sent, and
                    // no later stage here clears it, even when the send fails.
                    String string = csrData.certificateLabel;
                    ((CredentialStorage)registration.task).setIssuedTlsCertificateLabel(string);
                    logger.logInfo("Регистрация: отправка на сервер запроса на выпуск TLS-сертификата");
                    Pkcs10RequestTask requestTask = (Pkcs10RequestTask)registration.handler;
                    requestTask.getClass();
                    // The kind-2 callback receives the server result, and pending is set to SEND
                    // after requestPkcs10 returns.
                    requestTask.requestPkcs10(csrData, new CertificateCallback(registration, 2));
                    registration.pending = CertificateState.SEND;
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                IdentificationRequestState requestState = (IdentificationRequestState)object;
                Intrinsics.checkNotNullParameter(requestState, "result");
                ChildCertRegistration registration = this.session;
                Object previous = registration.pending;
                // Ordinals map as follows: 0 is success (COMPLETE, TRUE), 1 is registration
                // unavailable (COMPLETE, FALSE) and 2 is a send failure (ERROR,
                // CertificateFailure). Any other ordinal throws.
                int n = requestState.ordinal();
                // The success branch and the unavailable branch share this value, because both end
                // as COMPLETE.
                CertificateState complete = CertificateState.COMPLETE;
                if (n != 0) {
                    DiagnosticReporter logger = registration.logger;
                    if (n != 1) {
                        if (n != 2) {
                            throw new A2.o_2();
                        }
                        logger.logInfo("Регистрация: не удалось отправить на сервер запрос на выпуск TLS-сертификата");
                        registration.pending = CertificateState.ERROR;
                        StepHandler errorListener = (StepHandler)registration.listener;
                        if (errorListener != null) {
                            errorListener.h(CertificateFailure.INSTANCE);
                        }
                    } else {
                        logger.logInfo("Регистрация: регистрация недоступна");
                        registration.pending = complete;
                        StepHandler resultListener = (StepHandler)registration.requestData;
                        if (resultListener != null) {
                            resultListener.h(Boolean.FALSE);
                        }
                    }
                } else {
                    // Ordinal 0 is the only path in any stage that passes Boolean.TRUE to
                    // requestData.
                    registration.pending = complete;
                    StepHandler resultListener = (StepHandler)registration.requestData;
                    if (resultListener != null) {
                        resultListener.h(Boolean.TRUE);
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
