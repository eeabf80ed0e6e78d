/*
 * Drives TLS certificate reissue as a chain of callbacks, with one class playing every step and
 * the step picked by the number it is built with. Step 0 takes the reissue request data, looks up
 * the active TLS certificate and starts a signing task whose result goes to a step 1 instance.
 * Step 1 stores the signed request's label and sends it with a PUT whose reply goes to a step 2
 * instance, which passes the reply to the flow's screen handler. All steps read and write fields
 * of the shared CertRequestFlow, so they must run in that order. Each failure logs, sets the stage
 * to ERROR and sends ReissueFailed to the session callback when one is set.
 */
package app.tls.certificate;

import app.anim.ConstraintUtils;

import app.tls.reissue.ReissueCreating;
import app.tls.reissue.ReissueFailed;
import app.tls.reissue.ReissueIssuing;

import Ja.w_2;

import kotlin.jvm.functions.Function1;

import app.session5.RequestTask;

import kotlin.jvm.internal.Intrinsics;
import Ya.t_2;

import app.document2.ErrorType;

import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;

import app.chain.ContinuationDispatcher;

import app.crypto5.SimpleCryptoJob;

import app.drm.StorageResourceCloser;

import app.request3.CredentialStorage;
import app.request3.DiagnosticReporter;

import app.auth.flow.CertRequestFlow;

import app.util5.MapValueExtractorsKt;
import app.util5.TaskUtils;

import app.presentation.bridge.ScreenActionHandler;

import android.app.Certificate2;
import android.app.CertificateRequestInfo;
import android.app.DatedState;
import model.SignedCms;

import app.callbacks3.WorkflowCertificateRequestsImpl;

import registration.WorkflowDatabaseTask;

import Ia.f_2;
import kotlin.Unit;

import java.util.Map;

/**
 * Receives the previous step's result through invoke; the cast applied to it depends on step, so
 * an instance must only be handed the result type of its own step.
 */
public final class CertificateFlow implements Function1 {
    /**
     * 0 handles the request data, 1 handles the signed request, and any other value handles the
     * upload reply.
     */
    public final int step;
    public final CertRequestFlow context;

    public CertificateFlow(CertRequestFlow certRequestFlow, int i) {
        this.step = i;
        this.context = certRequestFlow;
    }

    /**
     * Every branch returns Unit; progress is reported only through fields of context and the
     * session callback, not through the return value.
     */
    @Override
    public final Object invoke(Object result) {
        Object returnValue;
        switch (this.step) {
            case 0:
                CertificateRequestInfo requestInfo = (CertificateRequestInfo) result;
                CertRequestFlow certRequestFlow = this.context;
                Object obj = certRequestFlow.pendingState;
                ReissueFailed failedEvent = ReissueFailed.INSTANCE;
                CertificateStage stage = CertificateStage.ERROR;
                DiagnosticReporter acm = (DiagnosticReporter) certRequestFlow.notifier;
                // Null request data ends the flow here with the log, the ERROR stage and
                // ReissueFailed; no certificate lookup or task is started.
                if (requestInfo == null) {
                    acm.logInfo("Перевыпуск TLS-сертификата: не удалось получить данные запроса на перевыпуск сертификата");
                    certRequestFlow.pendingState = stage;
                    Function1 authProcessor = (Function1) certRequestFlow.session;
                    if (authProcessor != null) {
                        authProcessor.invoke(failedEvent);
                    }
                } else {
                    // Stored before signing because the task's input is read back from sink
                    // further down.
                    certRequestFlow.sink = requestInfo;
                    acm.logInfo("Перевыпуск TLS-сертификата: генерация запроса на перевыпуск сертификата");
                    // A missing active certificate is the only failure that also reports an error
                    // code, TLS_CERTIFICATE_MISSING, besides the usual ERROR stage and
                    // ReissueFailed event.
                    Certificate2 certificate2 = ((CredentialStorage) certRequestFlow.request).getTlsCertificate();
                    if (certificate2 == null) {
                        acm.logInfo("Перевыпуск TLS-сертификата: активный TLS-сертификат не найден");
                        certRequestFlow.pendingState = stage;
                        Function1 authProcessor2 = (Function1) certRequestFlow.session;
                        if (authProcessor2 != null) {
                            authProcessor2.invoke(failedEvent);
                        }
                        acm.reportError(ErrorType.TLS_CERTIFICATE_MISSING);
                    } else {
                        SimpleCryptoJob simpleCryptoJob = (SimpleCryptoJob) certRequestFlow.primary;
                        simpleCryptoJob.getClass();
                        CertificateRequestInfo certificateRequestInfo = (CertificateRequestInfo) certRequestFlow.sink;
                        Intrinsics.checkNotNull(certificateRequestInfo);
                        // This step 1 instance is the continuation given to the signing task, so
                        // its SignedCms result, or null on failure, lands in case 1.
                        CertificateFlow certificateFlow = new CertificateFlow(certRequestFlow, 1);
                        t_2 resultHolder = new t_2();
                        RequestTask rt = new RequestTask(simpleCryptoJob, certificateRequestInfo, certificate2, resultHolder, certificateFlow, 9);
                        // The handle returned by TaskUtils.run is set both on the holder given to
                        // the task and on the job's resource field.
                        AutoCloseable cancelable = TaskUtils.run(simpleCryptoJob.runManager, rt, 1);
                        resultHolder.j = cancelable;
                        simpleCryptoJob.resource = cancelable;
                        // CREATE and ReissueCreating are published only after the task has been
                        // handed to TaskUtils.run.
                        certRequestFlow.pendingState = CertificateStage.CREATE;
                        Function1 authProcessor3 = (Function1) certRequestFlow.session;
                        if (authProcessor3 != null) {
                            authProcessor3.invoke(ReissueCreating.INSTANCE);
                        }
                    }
                }
                returnValue = Unit.INSTANCE;
                break;
            case 1:
                SignedCms signedRequest = (SignedCms) result;
                CertRequestFlow certRequestFlow2 = this.context;
                Object obj2 = certRequestFlow2.pendingState;
                DiagnosticReporter acm2 = (DiagnosticReporter) certRequestFlow2.notifier;
                // A null SignedCms marks a failed signing; unlike the missing-certificate case no
                // error code is reported, only the log, the ERROR stage and ReissueFailed.
                if (signedRequest == null) {
                    acm2.logInfo("Перевыпуск TLS-сертификата: сбой при генерации запроса на перевыпуск сертификата");
                    certRequestFlow2.pendingState = CertificateStage.ERROR;
                    Function1 authProcessor4 = (Function1) certRequestFlow2.session;
                    if (authProcessor4 != null) {
                        authProcessor4.invoke(ReissueFailed.INSTANCE);
                    }
                } else {
                    // The label is saved as the issued TLS certificate label before the upload, so
                    // it stays stored even if the upload later fails.
                    String str = signedRequest.label;
                    ((CredentialStorage) certRequestFlow2.request).setIssuedTlsCertificateLabel(str);
                    // Kept in stage and read back just below, so the request body is built from
                    // the stored request rather than from the argument.
                    certRequestFlow2.stage = signedRequest;
                    acm2.logInfo("Перевыпуск TLS-сертификата: отправка запроса на перевыпуск сертификата");
                    StorageResourceCloser direct = (StorageResourceCloser) certRequestFlow2.handler;
                    direct.getClass();
                    f_2[] pairs = new f_2[2];
                    SignedCms storedRequest = (SignedCms) certRequestFlow2.stage;
                    Intrinsics.checkNotNull(storedRequest);
                    String str2 = storedRequest.label;
                    byte[] str3 = storedRequest.cms;
                    // The body carries the request's label under key_pair_id and its CMS bytes
                    // under pkcs7.
                    pairs[0] = new f_2("key_pair_id", str2);
                    pairs[1] = new f_2("pkcs7", str3);
                    Map map = w_2.l(pairs);

                    // The step 2 instance receives the server reply through the
                    // ContinuationDispatcher.
                    CertificateFlow certificateFlow2 = new CertificateFlow(certRequestFlow2, 2);
                    t_2 resultHolder2 = new t_2();
                    RequestControllerImpl requestController = MapValueExtractorsKt.getChannelOf(direct.requestManager).executor.getRequestController();
                    ContinuationDispatcher continuationDispatcher = new ContinuationDispatcher(direct, resultHolder2, certificateFlow2, 15);
                    int jobId = direct.jobId;
                    requestController.getClass();
                    Intrinsics.checkNotNullParameter(storedRequest, "pkcs7");
                    WorkflowCertificateRequestsImpl workflowCertificateRequests = requestController.workflowCertificateRequests;
                    // A PUT whose path ConstraintUtils.concatWithInt builds from the job id and
                    // the pieces workflow/ and /tls/pkcs7.
                    ServiceRequest serviceRequest = new ServiceRequest("PUT", ConstraintUtils.concatWithInt(jobId, "workflow/", "/tls/pkcs7"), map);
                    WorkflowDatabaseTask runTask = new WorkflowDatabaseTask(continuationDispatcher, jobId, 5);
                    AutoCloseable cancelable2 = workflowCertificateRequests.dispatcher.execute(serviceRequest, runTask);
                    resultHolder2.j = cancelable2;
                    // When execute returns null the method throws
                    // UninitializedPropertyAccessException for request; pendingState stays as it
                    // was and no event is sent.
                    if (cancelable2 != null) {
                        direct.resource = cancelable2;
                        // ISSUE and ReissueIssuing follow only a non-null dispatch handle.
                        certRequestFlow2.pendingState = CertificateStage.ISSUE;
                        Function1 authProcessor5 = (Function1) certRequestFlow2.session;
                        if (authProcessor5 != null) {
                            authProcessor5.invoke(ReissueIssuing.INSTANCE);
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("request");
                        throw null;
                    }
                }
                returnValue = Unit.INSTANCE;
                break;
            default:
                // Reached for step 2 and any other step value; the result is cast to the
                // DatedState reply of the upload.
                DatedState datedState = (DatedState) result;
                CertRequestFlow certRequestFlow3 = this.context;
                Object obj3 = certRequestFlow3.pendingState;
                // Null means the upload failed, giving the log, the ERROR stage and ReissueFailed.
                if (datedState == null) {
                    DiagnosticReporter acm3 = (DiagnosticReporter) certRequestFlow3.notifier;
                    acm3.logInfo("Перевыпуск TLS-сертификата: не удалось отправить запрос на перевыпуск сертфииката");
                    certRequestFlow3.pendingState = CertificateStage.ERROR;
                    Function1 authProcessor6 = (Function1) certRequestFlow3.session;
                    if (authProcessor6 != null) {
                        authProcessor6.invoke(ReissueFailed.INSTANCE);
                    }
                } else {
                    // A reply goes to the screen handler if one is set; pendingState is left
                    // unchanged and no session event is sent.
                    ScreenActionHandler screenActionHandler = (ScreenActionHandler) certRequestFlow3.task;
                    if (screenActionHandler != null) {
                        screenActionHandler.h(datedState);
                    }
                }
                returnValue = Unit.INSTANCE;
                break;
        }
        return returnValue;
    }
}
