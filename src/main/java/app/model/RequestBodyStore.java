package app.model;

import app.coroutine.ResultHolder;
import app.session5.ProcessingGateway;
import app.util5.TaskUtils;

import kotlin.Unit;

import request.Action;

import java.util.List;

/**
 * Receives the rows of one of the model's list loaders, chosen by kind: 0 is a ListLoader, 1 a
 * CategoryLoader, 2 a CategoryQueryLoader and 3 a QueryPager. request holds the observer that
 * delivers the rows; rows from an observer that is no longer the owner's current one are dropped.
 * The first rows arrive while the observer is still being built, before either is set, so both are
 * still the same (null) then.
 */
public final class RequestBodyStore implements ListQueryInvoker {

    public final Object owner;

    public final ResultHolder request;

    public final int kind;

    public RequestBodyStore(Object owner, ResultHolder request, int kind) {
        this.owner = owner;
        this.request = request;
        this.kind = kind;
    }

    @Override
    public void invoke(List<?> rows, boolean reloaded, boolean hasMore) {
        // Rows read while the observer is built arrive at once; later changes come on the
        // database's queue and reach the owner through its run manager, as the single-item
        // observers hand theirs on (LambdaHandler kinds 14 to 16).
        if (!reloaded) {
            ProcessingGateway runManager = this.kind == 0 ? ((ListLoader) this.owner).runManager
                    : this.kind == 1 ? ((CategoryLoader) this.owner).runManager
                    : this.kind == 2 ? ((CategoryQueryLoader) this.owner).runManager : ((QueryPager) this.owner).runManager;
            TaskUtils.createFlashTask(runManager, (Action) () -> {
                invoke(rows, true, hasMore);
                return Unit.INSTANCE;
            }, 3);
            return;
        }
        switch (this.kind) {
            case 0: {
                ListLoader loader = (ListLoader) this.owner;
                if (this.request.j != loader.resource) return;
                loader.deliver(rows);
                break;
            }
            case 1: {
                CategoryLoader loader = (CategoryLoader) this.owner;
                if (this.request.j != loader.resource) return;
                loader.deliver(rows);
                break;
            }
            case 2: {
                CategoryQueryLoader loader = (CategoryQueryLoader) this.owner;
                if (this.request.j != loader.activeQuery) return;
                loader.deliver(rows);
                break;
            }
            default: {
                QueryPager pager = (QueryPager) this.owner;
                if (this.request.j != pager.resource) return;
                // The converted rows replace the entries, and the listener hears of them.
                pager.items = (List) pager.listConverter.invoke(rows);
                pager.ready = true;
                if (pager.listener != null) {
                    pager.listener.invoke();
                }
                break;
            }
        }
    }
}
