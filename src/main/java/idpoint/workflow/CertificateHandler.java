/*
 * Turns the results of an AuthFlowPresenter's certificate and organization requests into presenter
 * stage changes and listener events; kind picks the input type, 0 for a CertificateResult and any
 * other value for an organization list. On success the presenter's stage and pending step are
 * cleared, and the step, taken once, receives the new state. On either failure kind a diagnostic
 * is logged, stage becomes OrganizationStep.FAILURE and the presenter's task listener gets a
 * failure event. An organization list moves the stage to INPUT_ORGANIZATION_INFO and is passed on
 * as an Organizations event; every path returns Unit.INSTANCE.
 */
package idpoint.workflow;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import app.auth.flow.AuthFlowPresenter;
import app.callback.NoWhenBranchException;
import app.callback2.ActionAdapter;
import app.certificate2.CertificateRequestFailed;
import app.certificate2.CertificateResult;
import app.certificate2.CertificateSuccess;
import app.certificate2.OrganizationSendFailed;
import app.esia.model.Organizations;
import app.esia.model.PublishFailedState;
import app.request3.DiagnosticReporter;
import request.Callback;

import java.util.List;

public final class CertificateHandler implements Callback {
    /**
     * Fixed at construction; only 0 reads a CertificateResult, every other value reads a List.
     */
    public final int kind;
    public final AuthFlowPresenter context;

    public CertificateHandler(AuthFlowPresenter context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                CertificateResult certificateResult = (CertificateResult) obj;

                // The argument is given to Intrinsics.checkNotNullParameter under the name "result" before any branch runs.
                Intrinsics.checkNotNullParameter(certificateResult, "result");
                OrganizationStep organizationStep = OrganizationStep.FAILURE;
                if (certificateResult instanceof CertificateSuccess) {
                    // A null stage marks the presenter idle, which is the condition
                    // IdpointWorkflow.updateState checks before starting a new organization
                    // request.
                    context.stage = null;
                    // The step is read and nulled before it is invoked, so it runs at most once
                    // per request, and a step the callback installs itself is not wiped
                    // afterwards.
                    ActionAdapter actionAdapter = (ActionAdapter) context.step;
                    context.step = null;
                    if (actionAdapter != null) {
                        actionAdapter.invoke(((CertificateSuccess) certificateResult).state);
                    }
                } else if (certificateResult instanceof CertificateRequestFailed) {
                    DiagnosticReporter diagnosticReporter = (DiagnosticReporter) context.view;
                    diagnosticReporter.logInfo("CertificateRequest: сбой при обработке запроса на сертификат.");
                    context.stage = organizationStep;
                    StateListener stateListener = (StateListener) context.task;
                    if (stateListener != null) {
                        CertificateRequestFailed certificateRequestFailed = (CertificateRequestFailed) certificateResult;
                        // The request failure is re-wrapped as the app.esia.model event of the
                        // same simple name, keeping its info.
                        stateListener.invoke(new app.esia.model.CertificateRequestFailed(certificateRequestFailed.info));
                    }
                } else if (certificateResult instanceof OrganizationSendFailed) {
                    DiagnosticReporter diagnosticReporter2 = (DiagnosticReporter) context.view;
                    diagnosticReporter2.logInfo("CertificateRequest: не удалось отправить данные об организации клиента");
                    context.stage = organizationStep;
                    StateListener stateListener2 = (StateListener) context.task;
                    if (stateListener2 != null) {
                        stateListener2.invoke(PublishFailedState.INSTANCE);
                    }
                } else {
                    // Reached only by a CertificateResult that is none of the three handled
                    // subtypes.
                    throw new NoWhenBranchException();
                }
                return Unit.INSTANCE;

            default:
                List list = (List) obj;

                Intrinsics.checkNotNullParameter(list, "organizations");
                // Moving to INPUT_ORGANIZATION_INFO also keeps the stage non-null, so updateState
                // will not start another organization request meanwhile.
                context.stage = OrganizationStep.INPUT_ORGANIZATION_INFO;
                StateListener stateListener3 = (StateListener) context.task;
                if (stateListener3 != null) {
                    stateListener3.invoke(new Organizations(list));
                }
                return Unit.INSTANCE;
        }
    }
}
