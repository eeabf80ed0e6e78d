/*
 * Callback passed to the request controller in startRequest. For either kind it builds a
 * RequestCleanup with the same kind, holder and request, launches it on the request's runManager
 * through TaskUtils.launch, and returns Unit at once. The kind chosen in startRequest decides
 * whether RequestCleanup unwraps a ContractorCertificate before onResult.
 */
package app.contractor2;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;
import Ya.t_2;

import app.data.Result;

import app.util5.TaskUtils;

public final class ResultHandler implements request.Callback {
    public final int kind;
    public final t_2 holder;
    public final DocumentRequest request;

    public ResultHandler(DocumentRequest edoContractorRequestController, t_2 ref, int kind) {
        this.kind = kind;
        this.request = edoContractorRequestController;
        this.holder = ref;
    }

    @Override
    public final Object invoke(Object value) {
        return h(value);
    }

    @Override
    public final Object h(Object value) {
        int kind = this.kind;
        Result result = (Result) value;
        switch (kind) {
            case 0: {
                // A null result fails this check before anything is scheduled, so onResult never
                // sees null.
                Intrinsics.checkNotNullParameter(result, "result");
                DocumentRequest edoContractorRequestController = this.request;
                TaskUtils.launch(edoContractorRequestController.runManager, new RequestCleanup(holder, edoContractorRequestController, result, 0), 3);
                return Unit.INSTANCE;
            }
            default: {
                Intrinsics.checkNotNullParameter(result, "result");
                DocumentRequest edoContractorRequestController = this.request;
                TaskUtils.launch(edoContractorRequestController.runManager, new RequestCleanup(holder, edoContractorRequestController, result, 1), 3);
                return Unit.INSTANCE;
            }
        }
    }
}
