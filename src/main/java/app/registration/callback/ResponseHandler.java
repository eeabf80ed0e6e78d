/*
 * Advances a ChildCertRegistration through the TLS certificate request, with each step creating
 * the handler of the next kind. Kind 0 takes the info result and starts CSR generation. Kind 1
 * takes the CSR, stores its label and sends it, and any other kind takes the server's answer. Each
 * step records its RequestStage in registration.pending. Results leave through requestData as TRUE
 * or FALSE, which the kind 7 EventHandler turns into resume or fail, or through listener as
 * ErrorResult.
 */
package app.registration.callback;

import app.callback.NoWhenBranchException;

import auth.state3.ErrorResult;

import kotlin.Unit;

import request.Callback;

import app.coroutine.Intrinsics;

import android.app.CsrData;

import idpoint.state.GenerationResult;

import idpoint.state.IdentificationRequestState;

import idpoint.state.InfoFetchedState;

import idpoint.state.StateMarker;

import app.crypto5.CryptoJob;

import app.identification4.Pkcs10RequestTask;

import app.request3.CredentialStorage;

import registration.ChildCertRegistration;

public final class ResponseHandler implements Callback {
    /**
     * 0 and 1 select the first two steps; any other value handles the server answer.
     */
    public final int kind;
    public final ChildCertRegistration session;

    public ResponseHandler(ChildCertRegistration registration, int kind) {
        this.kind = kind;
        this.session = registration;
    }

    @Override
    public final Object invoke(Object obj) {

        switch(this.kind){
            case 0: {
                GenerationResult result = (GenerationResult)obj;
                Intrinsics.checkNotNullParameter("result", result);
                ChildCertRegistration registration = this.session;
                Object previousStage = registration.pending;

                // The CSR result returns to a kind 1 handler, and the stage becomes PKCS10 once
                // generation has been started.
                if (result instanceof InfoFetchedState) {
                    registration.logger.logInfo("RegistrationRecovery: генерация запроса на выпуск TLS-сертификата");
                    CryptoJob job = (CryptoJob)registration.session;
                    job.getClass();
                    ResponseHandler handler = new ResponseHandler(this.session, 1);
                    android.app.CertificateRequestInfo info = ((InfoFetchedState)result).info;
                    job.start(info, handler);
                    registration.pending = RequestStage.PKCS10;                
                } else {
                    // INACTIVE ends the flow as COMPLETE with FALSE, which makes the controller
                    // fail.
                    if (result.equals((Object)StateMarker.INACTIVE)) {
                        registration.logger.logInfo("RegistrationRecovery: регистрация недоступна");
                        registration.pending = RequestStage.COMPLETE;

                        EventHandler requestData = (EventHandler)registration.requestData;
                        if (requestData != null) {
                            requestData.invoke(Boolean.FALSE);
                        }
                    } else if (result.equals((Object)StateMarker.ACTIVE)) {
                        String msg = "RegistrationRecovery: не удалось получить данные запроса на выпуск TLS-сертификата";
                        registration.logger.logInfo(msg);
                        registration.pending = RequestStage.ERROR;

                        EventHandler listener = (EventHandler)registration.listener;
                        if (listener != null) {
                            listener.invoke(ErrorResult.INSTANCE);
                        }
                    } else {
                        // Any other GenerationResult throws.
                        throw new NoWhenBranchException();
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                CsrData csr = (CsrData )obj;
                ChildCertRegistration registration = this.session;
                Object previousStage = registration.pending;

                // A null CSR means generation failed: the stage becomes ERROR and ErrorResult is
                // reported.
                if (csr == null) {
                    String msg = "RegistrationRecovery: сбой при генерации запроса на выпуск TLS-сертификата";
                    registration.logger.logInfo(msg);
                    registration.pending = RequestStage.ERROR;
                    EventHandler listener = (EventHandler)registration.listener;
                    if (listener != null) {
                        listener.invoke(ErrorResult.INSTANCE);
                    }
                } else {                    
                    // The key label is stored before sending, so it stays recorded even if the
                    // send fails.
                    String label = csr.label;
                    ((CredentialStorage)registration.task).setIssuedTlsCertificateLabel(label);

                    String msg = "RegistrationRecovery: отправка на сервер запроса на выпуск TLS-сертификата";
                    registration.logger.logInfo(msg);

                    Pkcs10RequestTask subscription = (Pkcs10RequestTask)  registration.handler;
        
                    subscription.getClass();
                    subscription.requestPkcs10(csr, new ResponseHandler(session, 2));
                    registration.pending = RequestStage.SEND;
                    
                }
                return Unit.INSTANCE;
            }

            default: {
                IdentificationRequestState result = (IdentificationRequestState)obj;
                Intrinsics.checkNotNullParameter((String)"result", (Object)result);
                ChildCertRegistration registration = this.session;
                Object previousStage = registration.pending;

                // Ordinal 0 gives COMPLETE with TRUE, so the client resumes. Ordinal 1 gives
                // COMPLETE with FALSE and ordinal 2 gives ERROR with ErrorResult; other ordinals
                // throw.
                switch (result.ordinal()) {
                    case 0:
                        registration.pending = RequestStage.COMPLETE;

                        EventHandler successHandler = (EventHandler)registration.requestData;
                        if (successHandler != null) {
                            successHandler.invoke(Boolean.TRUE);
                        }
                        break;
                    case 1:
                        registration.logger.logInfo(
                                        "RegistrationRecovery: регистрация недоступна");
                        registration.pending = RequestStage.COMPLETE;

                        EventHandler requestData = (EventHandler)registration.requestData;
                        if (requestData != null) {
                            requestData.invoke(Boolean.FALSE);
                        }
                        break;
                    case 2:
                        registration.logger.logInfo(
                                    "RegistrationRecovery: не удалось отправить на сервер запрос на выпуск TLS-сертификата");
                            registration.pending = RequestStage.ERROR;
                            EventHandler listener = (EventHandler)registration.listener;
                            if (listener != null) {
                                listener.invoke(ErrorResult.INSTANCE);
                            }
                            break;

                        default:
                            throw new NoWhenBranchException();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
