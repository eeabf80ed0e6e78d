/*
 * Applies one search reply on the run executor. It first checks that the reply still belongs to
 * the loader's current request, then either stores the new paging state and hands the page to the
 * caller, or reports the error. The ResultHolder it shares with ContractorListLoader.fetch carries
 * the request handle; comparing it with the loader's handle discards replies from cancelled or
 * superseded requests.
 */
package app.contractor2;

import app.callback.NoWhenBranchException;
import app.cert.DispatchTask;
import app.checkout.CheckoutSession;
import app.checkout.SoundMode;
import app.coroutine.ResultHolder;
import app.data.Failure;
import app.data.ListLife;
import app.data.Result;
import app.data.Success;
import app.model2.EdoRoleType;
import request.Action;
import request.Callback;
import app.util5.BaseCallbackAdapter;
import app.util5.ViewDataUtils;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class FetchResultCoroutine implements Action {
    public final ContractorListLoader loader;
    public final ResultHolder resultHolder;
    public final Result outcome;
    public final int pageSize;
    public final int offset;
    public final ListLife pageInfo;
    public final Callback continuation;

    public FetchResultCoroutine(ResultHolder resultHolder, ContractorListLoader loader, Result outcome, int pageSize, int offset, ListLife pageInfo, Callback continuation) {
        this.resultHolder = resultHolder;
        this.loader = loader;
        this.outcome = outcome;
        this.pageSize = pageSize;
        this.offset = offset;
        this.pageInfo = pageInfo;
        this.continuation = continuation;
    }

    @Override
    public final Object invoke() {
        Object result = this.resultHolder.value;
        if (result != null) {
            AutoCloseable handle = (AutoCloseable) result;
            ContractorListLoader contractorListLoader = this.loader;
            // An identity match means this is the latest request that was not cancelled. Otherwise
            // the reply is ignored entirely and the callback is never called.
            if (handle == contractorListLoader.handle) {
                // Cleared before delivery, so isActive is already false and a follow-up fetch can
                // start from inside the callback.
                contractorListLoader.handle = null;
                Result response = this.outcome;
                boolean z = response instanceof Success;
                Callback callback = this.continuation;
                if (z) {
                    List<Object> contractors = (List) ((Ia.f_2) ((Success) response).value).j;
                    // Example with pageSize 25: 10 items sets endReached true. Exactly 25 items
                    // leaves it false, so one more page is requested even if it comes back empty.
                    boolean endReached = contractors.size() < this.pageSize;
                    int offset = this.offset;
                    app.crypto.ResourceWrapper storageManager = this.loader.storageManager;
                    DispatchTask task = new DispatchTask(contractors, this.loader, offset, 4);
                    storageManager.launchAsync(task);
                    Long reloadTime = this.pageInfo.reloadTime;
                    // Only a load from offset 0 refreshes the reload time; later pages keep the
                    // time stored by the first page.
                    if (this.offset == 0) {
                        reloadTime = System.currentTimeMillis();
                    }
                    // Example: offset 25 plus 10 items stores loadedItems 35, which the next
                    // loadMore fetch uses as its offset.
                    ListLife listLife = new ListLife(Integer.valueOf(this.offset + contractors.size()), endReached, reloadTime);
                    CheckoutSession persistenceManager = this.loader.persistenceManager;
                    Intrinsics.checkNotNullParameter(persistenceManager, "<this>");
                    EdoRoleType category = this.loader.category;
                    Intrinsics.checkNotNullParameter(category, "category");
                    int ordinal = category.ordinal();
                    // Ordinal 0 writes through setPaymentMethodZ and ordinal 1 through
                    // setPaymentMethodX; any other ordinal throws before the callback runs.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw new NoWhenBranchException();
                        }
                        persistenceManager.setPaymentMethodX(listLife);
                    } else {
                        persistenceManager.setPaymentMethodZ(listLife);
                    }
                    callback.invoke(contractors);
                } else {
                    if (!(response instanceof Failure)) {
                        throw new NoWhenBranchException();
                    }
                    // On failure the caller receives null first. The error then goes to
                    // errorManager with a log mode derived from the loader.
                    callback.invoke(null);
                    Throwable error = ((Failure) response).error;
                    SoundMode logMode = BaseCallbackAdapter.errorLogMode(this.loader);
                    ViewDataUtils.handleErrorWith(this.loader.errorManager, error, logMode);
                }
            }
        } else {
            // Reached when the holder was never filled; this throws instead of applying the reply.
            Intrinsics.throwUninitializedPropertyAccessException("request");
            throw null;
        }
        return kotlin.Unit.INSTANCE;
    }
}
