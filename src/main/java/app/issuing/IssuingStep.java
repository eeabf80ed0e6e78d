/*
 * Drives certificate re-issuing as a chain of callbacks: each successful step starts the next
 * asynchronous operation with a new IssuingStep for the following stepId, 0 through 3, sharing one
 * CertRequestFlow. The flow carries data between steps (sink holds the request info, stage the
 * generated key bundle), and pendingState records the current IssuingState. Progress is logged
 * through the flow's DiagnosticReporter, and the session callback receives progress or failure
 * events. The chain must start at step 0, since step 1 reads the info that step 0 stored in sink.
 */
package app.issuing;

import app.anim.ConstraintUtils;

import app.auth.flow.CertRequestFlow;

import app.certificate.SecretKeyFetcher;

import app.chain.ContinuationDispatcher;

import app.drm.StorageResourceHolder;

import app.presentation.bridge.ScreenActionHandler;

import app.request3.DiagnosticReporter;

import app.session10.ResourceHolder;

import app.util5.MapValueExtractorsKt;
import app.util5.TaskUtils;

import authstate.AuthWay;
import authstate.IssuingFailed;
import authstate.RequestSending;

import app.common.util.AppUtils;

import app.coroutine.Intrinsics;
import app.coroutine.ResultHolder;

import app.session5.RequestTask;

import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;

import model.BitUtils;
import android.app.CertificateAndSecretKey;
import android.app.CertificateRequestInfo;
import android.app.DatedState;

import app.callbacks3.WorkflowCertificateRequestsImpl;

import Ia.f_2;
import kotlin.Unit;

import registration.WorkflowDatabaseTask;

import request.Callback;

import java.util.Map;

/** Handles the result of one step of the certificate re-issuing flow; stepId selects the step. */
public final class IssuingStep implements Callback {
    /**
     * 0 handles the request info, 1 the current certificate and key, 2 the generated bundle, and
     * any other value the server's answer to the sent request.
     */
    public final int stepId;
    public final CertRequestFlow context;

    public IssuingStep(CertRequestFlow context, int stepId) {
        this.stepId = stepId;
        this.context = context;
    }

    /**
     * A null value means the step failed: the flow moves to ERROR and the session, if set, gets
     * IssuingFailed. This method always returns Unit.INSTANCE.
     */
    @Override
    public final Object invoke(Object value) {
        switch (stepId) {
            case 0:
                {
                    CertificateRequestInfo info = (CertificateRequestInfo) value;
                    CertRequestFlow flow = context;
                    Object pendingState = flow.pendingState;
                    DiagnosticReporter reporter = (DiagnosticReporter) flow.notifier;
                    if (info == null) {
                        reporter.logInfo("Сертификат: не удалось получить данные запроса на перевыпуск сертификата");
                        flow.pendingState = IssuingState.ERROR;
                        Callback session = (Callback) flow.session;
                        if (session != null) {
                            session.invoke(IssuingFailed.INSTANCE);
                        }
                    } else {
                        // The info is kept in sink because step 1 receives only the certificate
                        // and key, yet needs the info as well to build the request.
                        flow.sink = info;
                        reporter.logInfo("Сертификат: получение текущего сертифика и секретного ключа для перевыпуска сертификата");
                        SecretKeyFetcher fetcher = (SecretKeyFetcher) flow.primary;
                        boolean active = fetcher.active;
                        // The fetcher reports the current certificate and secret key to step 1;
                        // pendingState moves to FETCH_CERTIFICATE only after activation is
                        // requested.
                        fetcher.activate(new IssuingStep(flow, 1));
                        flow.pendingState = IssuingState.FETCH_CERTIFICATE;
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    CertificateAndSecretKey keys = (CertificateAndSecretKey) value;
                    CertRequestFlow flow = context;
                    Object pendingState = flow.pendingState;
                    DiagnosticReporter reporter = (DiagnosticReporter) flow.notifier;
                    if (keys == null) {
                        reporter.logInfo("Сертификат: не удалось получить текущий сертификат и секретный ключ для перевыпуска сертификата");
                        flow.pendingState = IssuingState.ERROR;
                        Callback session = (Callback) flow.session;
                        if (session != null) {
                            session.invoke(IssuingFailed.INSTANCE);
                        }
                    } else {
                        reporter.logInfo("Сертификат: генерация ключей и запроса на перевыпуск сертификата");
                        ResourceHolder resourceHolder = (ResourceHolder) flow.request;
                        resourceHolder.getClass();
                        CertificateRequestInfo info = (CertificateRequestInfo) flow.sink;
                        // checkNotNull throws if step 0 did not store the info first.
                        Intrinsics.checkNotNull(info);
                        IssuingStep next = new IssuingStep(flow, 2);
                        ResultHolder holder = new ResultHolder();
                        // The task works from the info and keys and reports its bundle, or null on
                        // failure, to step 2 through next.
                        RequestTask task = new RequestTask(resourceHolder, info, keys, holder, next, 4);
                        // The returned handle is stored both in the result holder and on the
                        // resource holder, so both refer to the running submission.
                        AutoCloseable closeable = TaskUtils.submit(resourceHolder.runManager, task, 1);
                        holder.value = closeable;
                        resourceHolder.closeable = closeable;
                        flow.pendingState = IssuingState.GENERATE_ISSUING_REQUEST;
                        Callback session = (Callback) flow.session;
                        if (session != null) {
                            // The session is sent AuthWay once generation has been started.
                            session.invoke(AuthWay.INSTANCE);
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    BitUtils keyBundle = (BitUtils) value;
                    CertRequestFlow flow = context;
                    Object pendingState = flow.pendingState;
                    DiagnosticReporter reporter = (DiagnosticReporter) flow.notifier;
                    if (keyBundle == null) {
                        reporter.logInfo("Сертификат: сбой при генерации ключей и запроса на перевыпуск сертификата");
                        flow.pendingState = IssuingState.ERROR;
                        Callback session = (Callback) flow.session;
                        if (session != null) {
                            session.invoke(IssuingFailed.INSTANCE);
                        }
                    } else {
                        // The bundle is stored in stage and read straight back, so the
                        // checkNotNull below cannot fail after the null check above.
                        flow.stage = keyBundle;
                        reporter.logInfo("Сертификат: отправка запроса на перевыпуск сертификата");
                        StorageResourceHolder storageHolder = (StorageResourceHolder) flow.handler;
                        storageHolder.getClass();
                        f_2[] pairs = new f_2[3];
                        BitUtils pkcs7AndSecretKey = (BitUtils) flow.stage;
                        Intrinsics.checkNotNull(pkcs7AndSecretKey);
                        IssuingStep next = new IssuingStep(flow, 3);
                        ResultHolder holder = new ResultHolder();
                        RequestControllerImpl controller = MapValueExtractorsKt.getChannelOf(storageHolder.requestManager).executor.getRequestController();
                        ContinuationDispatcher dispatcher = new ContinuationDispatcher(storageHolder, holder, next, 12);
                        int jobId = storageHolder.jobId;
                        controller.getClass();
                        Intrinsics.checkNamedNotNull("pkcs3ZnrUdpaiuQpe", pkcs7AndSecretKey);
                        WorkflowCertificateRequestsImpl workflowRequests = controller.workflowCertificateRequests;
                        // The request body maps key_pair_id, pkcs7 and secret_key to the matching
                        // bundle fields.
                        pairs[0] = new f_2("key_pair_id", pkcs7AndSecretKey.keyPairId);
                        pairs[1] = new f_2("pkcs7", pkcs7AndSecretKey.pkcs7);
                        pairs[2] = new f_2("secret_key", pkcs7AndSecretKey.secretKey);
                        Map map = AppUtils.mapOfPairs(pairs);
                        // A PUT request whose path is built from jobId with the "workflow/" and
                        // "/pkcs7" parts.
                        ServiceRequest serviceRequest = new ServiceRequest("PUT", ConstraintUtils.concatWithInt(jobId, "workflow/", "/pkcs7"), map);
                        // The database task wraps the dispatcher that continues to step 3 when the
                        // server answers.
                        WorkflowDatabaseTask databaseTask = new WorkflowDatabaseTask(dispatcher, jobId, 7);
                        AutoCloseable closeable = workflowRequests.dispatcher.execute(serviceRequest, databaseTask);
                        holder.value = closeable;
                        // A null handle from execute is treated as an uninitialized request and
                        // throws.
                        if (closeable == null) {
                            Intrinsics.throwUninitializedProperty("request");
                            throw null;
                        }
                        // The storage holder keeps the handle, so it refers to the request in
                        // flight.
                        storageHolder.resource = closeable;
                        flow.pendingState = IssuingState.SEND_ISSUING_REQUEST;
                        Callback session = (Callback) flow.session;
                        if (session != null) {
                            // The session is sent RequestSending once the request has been sent.
                            session.invoke(RequestSending.INSTANCE);
                        }
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    // Any stepId other than 0 to 2 lands here and expects the DatedState answer to
                    // the sent request.
                    DatedState state = (DatedState) value;
                    CertRequestFlow flow = context;
                    Object pendingState = flow.pendingState;
                    if (state == null) {
                        ((DiagnosticReporter) flow.notifier).logInfo("Сертификат: сбой отправки запроса на перевыпуск сертификата");
                        flow.pendingState = IssuingState.ERROR;
                        Callback session = (Callback) flow.session;
                        if (session != null) {
                            session.invoke(IssuingFailed.INSTANCE);
                        }
                    } else {
                        // On success the session is not notified; the state goes only to the
                        // screen handler, when one is set.
                        flow.pendingState = IssuingState.COMPLETE;
                        ScreenActionHandler screenHandler = (ScreenActionHandler) flow.task;
                        if (screenHandler != null) {
                            screenHandler.invoke(state);
                        }
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
