/*
 * Forwards sub-flow events into the owning IdpointWorkflow: each call stores an event in
 * owner.workflowState and then passes it to owner.listener if one is set. kind selects the input:
 * 0 wraps a PublishStatus in ClientData, 1 passes a CertificateEvent on unchanged, and any other
 * value wraps a ResultStatus in EsiaAuthorization. IdpointWorkflow installs kind 0 on the
 * certificate presenter, 1 on the info session and 2 on the authorization presenter.
 */
package idpoint.workflow;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import app.velrilor.CallbackDispatcher;
import app.esia.model.CertificateEvent;
import app.esia.model.ClientData;
import app.esia.model.EsiaAuthorization;
import app.esia.model.PublishStatus;
import app.esia.model.ResultStatus;
import request.Callback;

public final class StateListener implements Callback {
    public final int kind;
    public final IdpointWorkflow owner;

    public StateListener(IdpointWorkflow owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                PublishStatus publishStatus = (PublishStatus) obj;
                // A null argument fails here under the name "it" before workflowState changes.
                Intrinsics.checkNotNullParameter(publishStatus, "it");
                ClientData clientData = new ClientData(publishStatus);
                IdpointWorkflow idpointWorkflow = owner;
                // The event is stored before dispatch, so workflowState already holds it when the
                // listener runs.
                idpointWorkflow.workflowState = clientData;
                CallbackDispatcher callbackDispatcher = idpointWorkflow.listener;
                if (callbackDispatcher != null) {
                    callbackDispatcher.invoke(clientData);
                }
                return Unit.INSTANCE;

            case 1:
                CertificateEvent certificateEvent = (CertificateEvent) obj;
                // The CertificateEvent is stored and sent as is, with no wrapping.
                Intrinsics.checkNotNullParameter(certificateEvent, "it");
                IdpointWorkflow idpointWorkflow2 = owner;
                idpointWorkflow2.workflowState = certificateEvent;
                CallbackDispatcher callbackDispatcher2 = idpointWorkflow2.listener;
                if (callbackDispatcher2 != null) {
                    callbackDispatcher2.invoke(certificateEvent);
                }
                return Unit.INSTANCE;

            // Any kind other than 0 or 1 takes this branch, including the 2 used for the
            // authorization presenter.
            default:
                ResultStatus resultStatus = (ResultStatus) obj;
                Intrinsics.checkNotNullParameter(resultStatus, "it");
                EsiaAuthorization esiaAuthorization = new EsiaAuthorization(resultStatus);
                IdpointWorkflow idpointWorkflow3 = owner;
                idpointWorkflow3.workflowState = esiaAuthorization;
                CallbackDispatcher callbackDispatcher3 = idpointWorkflow3.listener;
                if (callbackDispatcher3 != null) {
                    callbackDispatcher3.invoke(esiaAuthorization);
                }
                return Unit.INSTANCE;
        }
    }
}
