/*
 * Receives the raw search reply from the request controller and moves its handling onto the
 * loader's run executor. It does this by wrapping the reply, together with the paging values
 * captured at fetch time, in a FetchResultCoroutine.
 */
package app.contractor2;

import app.coroutine.ResultHolder;
import app.data.ListLife;
import app.data.Result;
import app.session5.ProcessingGateway;
import request.Callback;
import app.util5.TaskUtils;
import kotlin.jvm.internal.Intrinsics;

public final class FetchResultHandler implements Callback {
    public final ContractorListLoader loader;
    public final ResultHolder resultHolder;
    public final int pageSize;
    public final int offset;
    public final ListLife pageInfo;
    public final Callback continuation;

    public FetchResultHandler(ContractorListLoader loader, ResultHolder resultHolder, int pageSize, int offset, ListLife listLife, Callback callback) {
        this.loader = loader;
        this.resultHolder = resultHolder;
        this.pageSize = pageSize;
        this.offset = offset;
        this.pageInfo = listLife;
        this.continuation = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        Result result = (Result) obj;
        // A null reply fails here, before anything is scheduled.
        Intrinsics.checkNotNullParameter(result, "result");
        ContractorListLoader contractorListLoader = this.loader;
        ProcessingGateway runManager = contractorListLoader.runManager;
        ResultHolder resultHolder = this.resultHolder;
        // Nothing is applied on the calling thread. The loader's state and the caller's callback
        // are touched only inside the launched task.
        TaskUtils.launch(runManager, new FetchResultCoroutine(resultHolder, contractorListLoader, result, this.pageSize, this.offset, this.pageInfo, this.continuation), 3);
        return kotlin.Unit.INSTANCE;
    }
}
