/*
 * Handles the two asynchronous results of a PassportReader's issuing sequence, chosen by kind:
 * kind 0 receives the fetched request data and kind 1 the outcome of sending the issuing requests.
 * Each stage sets the reader's IssuingStatus first and then notifies the reader's handler or
 * dispatcher. In IssuingWorkflow that handler is a kind 3 WorkflowCallback, which wraps each
 * substep in IssuingRequest and publishes it. A successful fetch carries the sequence on by
 * calling sendIssuingRequests.
 */
package app.issuing;

import kotlin.Unit;

import app.auth.flow.PassportReader;

import app.presentation.bridge.ScreenActionHandler;

import app.request3.DiagnosticReporter;

import authstate.AuthWay;
import authstate.IssuingFailed;

import android.app.DatedState;

import request.Callback;

import java.util.LinkedHashMap;
import java.util.Map;

public final class IssuingResponseHandler implements Callback {

    public final int kind;
    public final PassportReader owner;

    public IssuingResponseHandler(PassportReader passportReader, int kind) {
        this.kind = kind;
        this.owner = passportReader;
    }

    @Override
    public Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                Map map = (Map) obj;
                PassportReader subprocessSession = this.owner;
                IssuingStatus issuingStatus = (IssuingStatus) subprocessSession.state;

                // A null map means the data could not be fetched, so the reader moves to ERROR and
                // the handler, if any, gets IssuingFailed.
                if (map == null) {
                    ((DiagnosticReporter) subprocessSession.logger).logInfo("Сертификат: не удалось получить данные запросов на выпуск сертификатов");
                    subprocessSession.state = IssuingStatus.ERROR;

                    // The handler is optional; when none is set, the failure is only recorded in
                    // state and in the log.
                    WorkflowCallback handler = (WorkflowCallback) subprocessSession.handler;
                    if (handler != null) {
                        handler.invoke(IssuingFailed.INSTANCE);
                    }
                } else {
                    // status and log are the reader's LinkedHashMaps, and
                    // IssuingWorkflow.handleStateChange clears both, so after a reset the merge
                    // starts from an empty status.
                    Map map2 = (LinkedHashMap) subprocessSession.status;
                    boolean isEmpty = map2.isEmpty();
                    Map map3 = (LinkedHashMap) subprocessSession.log;
                    if (isEmpty) {
                        map3.isEmpty();
                    }

                    // Entries are merged into status, and equal keys are overwritten. The state
                    // moves to GENERATE_ISSUING_REQUESTS before the handler sees AuthWay.
                    map2.putAll(map);
                    subprocessSession.state = IssuingStatus.GENERATE_ISSUING_REQUESTS;

                    WorkflowCallback handler2 = (WorkflowCallback) subprocessSession.handler;
                    if (handler2 != null) {
                        handler2.invoke(AuthWay.INSTANCE);
                    }

                    map3.isEmpty();
                    // The send starts only after the handler has seen AuthWay.
                    subprocessSession.sendIssuingRequests();
                }
                return Unit.INSTANCE;
            }
            default: {
                DatedState datedState = (DatedState) obj;
                PassportReader subprocessSession2 = this.owner;
                IssuingStatus issuingStatus2 = (IssuingStatus) subprocessSession2.state;

                // A null result means sending failed. As in the fetch branch, the reader moves to
                // ERROR and the handler gets IssuingFailed.
                if (datedState == null) {
                    ((DiagnosticReporter) subprocessSession2.logger).logInfo("Сертификат: сбой отправки запросов на выпуск сертификатов");
                    subprocessSession2.state = IssuingStatus.ERROR;

                    WorkflowCallback handler3 = (WorkflowCallback) subprocessSession2.handler;
                    if (handler3 != null) {
                        handler3.invoke(IssuingFailed.INSTANCE);
                    }
                } else {
                    // On success the status becomes COMPLETE before the dispatcher, a
                    // ScreenActionHandler set by IssuingWorkflow, receives the new DatedState; on
                    // this path the handler is sent no substep.
                    subprocessSession2.state = IssuingStatus.COMPLETE;

                    ScreenActionHandler screenActionHandler = (ScreenActionHandler) subprocessSession2.dispatcher;
                    if (screenActionHandler != null) {
                        screenActionHandler.invoke(datedState);
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
