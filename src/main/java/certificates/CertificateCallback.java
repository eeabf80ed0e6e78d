package certificates;

import android.app.ExternalActivity;
import android.app.WorkflowTaskInfo;

import app.request3.DiagnosticReporter;
import app.signing.state.Activity2;
import app.state.ProcessingPhase;
import app.state.SubprocessListener;

import holders.ContractorHolder;

import workflow.UnavailableStep;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Receives the task info of an external task for a ContractorHolder in mode 2. Kind 3 is the only
 * kind: without an external activity the task cannot run and the stage becomes ERROR; with one the
 * stage becomes PROCESSING and the listener is told to start that activity.
 */
public final class CertificateCallback implements Function1 {
    public final int kind;
    public final ContractorHolder holder;

    public CertificateCallback(int kind, ContractorHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final Object invoke(Object obj) {
        Ia.j_2 resultWithGroup = (Ia.j_2) obj;
        Intrinsics.checkNotNullParameter(resultWithGroup, "<destruct>");
        WorkflowTaskInfo taskInfo = (WorkflowTaskInfo) resultWithGroup.k;
        ContractorHolder contractorHolder = this.holder;
        DiagnosticReporter reporter = (DiagnosticReporter) contractorHolder.target;
        ExternalActivity externalActivity = taskInfo.externalActivity;
        // The stage is set before the listener is told, so the listener already sees it.
        SubprocessListener listener = (SubprocessListener) contractorHolder.extra;
        if (externalActivity == null) {
            reporter.logInfo("Внешняя задача: данные для выполнения недоступны");
            contractorHolder.result = ProcessingPhase.ERROR;
            if (listener != null) {
                listener.h(UnavailableStep.INSTANCE);
            }
        } else {
            reporter.logInfo("Внешняя задача: получены данные для выполнения, запуск внешней активности");
            contractorHolder.result = ProcessingPhase.PROCESSING;
            if (listener != null) {
                listener.h(new Activity2(externalActivity));
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
