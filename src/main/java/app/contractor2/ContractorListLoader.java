/*
 * Loads one page of contractors for a role category, keeps the paging progress for each category
 * in a shared session object, and lets the request in flight be cancelled. fetch picks the stored
 * page state and the search text by the category's ordinal, starts a search through the request
 * controller and keeps the returned handle. FetchResultHandler and FetchResultCoroutine later
 * apply the reply only if that handle is still the loader's current one. cancel and close release
 * the handle, which also makes isActive false, so a reply arriving afterwards is dropped.
 */
package app.contractor2;

import app.callback.NoWhenBranchException;
import app.coroutine.ResultHolder;
import app.auth.flow.AuthFlowPresenter;
import app.checkout.CardStorage;
import app.checkout.CheckoutSession;
import app.crypto4.DateMode;
import app.data.ListLife;
import app.flow.ResourceWrapper;
import app.model2.EdoRoleType;
import app.request2.RequestControllerImpl;
import app.session5.ProcessingGateway;
import request.Callback;
import session.Cancellable;
import session.SessionEvents;
import session.SessionListener;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.internal.Intrinsics;

public final class ContractorListLoader implements Cancellable, SessionListener, SessionEvents {
    public final EdoRoleType category;
    public final ResourceWrapper edoRequestManager;
    public final AuthFlowPresenter errorManager;
    public final CardStorage lifecycleManager;
    public final CheckoutSession persistenceManager;
    public final ProcessingGateway runManager;
    public final app.crypto.ResourceWrapper storageManager;
    public final ProcessingGateway systemManager;
    public boolean enabled;
    /**
     * Handle of the search in flight, or null when idle. fetch sets it, and cancel and the result
     * coroutine clear it. Its identity is what the result path compares against to reject replies
     * from older requests.
     */
    public AutoCloseable handle;

    public ContractorListLoader(EdoRoleType category, ResourceWrapper edoRequestManager,
                                AuthFlowPresenter errorManager, CardStorage lifecycleManager,
                                CheckoutSession persistenceManager, ProcessingGateway runManager,
                                app.crypto.ResourceWrapper storageManager, ProcessingGateway systemManager) {
        // A null dependency fails here with the parameter's name, instead of failing later inside
        // fetch or the result path.
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(edoRequestManager, "edoRequestManager");
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(lifecycleManager, "lifecycleManager");
        Intrinsics.checkNotNullParameter(persistenceManager, "persistenceManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        Intrinsics.checkNotNullParameter(storageManager, "storageManager");
        Intrinsics.checkNotNullParameter(systemManager, "systemManager");
        this.category = category;
        this.edoRequestManager = edoRequestManager;
        this.errorManager = errorManager;
        this.lifecycleManager = lifecycleManager;
        this.persistenceManager = persistenceManager;
        this.runManager = runManager;
        this.storageManager = storageManager;
        this.systemManager = systemManager;
    }

    @Override
    public final void cancel() {
        // Any throwable raised while releasing the handle, including a checked exception from
        // close, leaves through sneakyThrow unwrapped.
        try {
            AutoCloseable resource = this.handle;
            if (resource != null) {
                if (resource instanceof AutoCloseable) {
                    resource.close();
                } else if (resource instanceof ExecutorService) {
                    ExecutorService executor = (ExecutorService) resource;
                    if (executor != ForkJoinPool.commonPool() && !executor.isTerminated()) {
                        boolean interrupted = false;
                        executor.shutdown();
                        boolean terminated = false;
                        while (!terminated) {
                            try {
                                terminated = executor.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException ex) {
                                if (!interrupted) {
                                    executor.shutdownNow();
                                    interrupted = true;
                                }
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                } else if (resource instanceof TypedArray) {
                    ((TypedArray) resource).recycle();
                } else if (resource instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) resource).release();
                } else {
                    if (!(resource instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) resource).release();
                }
            }
            // Cleared only after the release returns normally; if close throws, the field keeps
            // the old handle and isActive stays true.
            this.handle = null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // AutoCloseable interface - cancel and release resources
    @Override
    public final void close() {
        // A second call finds no handle and only clears the field again.
        cancel();
    }

    // Cancellable interface - check if job is active
    @Override
    public final boolean isActive() {
        // True from a successful fetch until its reply is applied or cancel runs.
        return this.handle != null;
    }

    // SessionListener interface - job lifecycle
    @Override
    public final boolean isSilent() {
        // Reports the flag last set through setEnabled.
        return this.enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Starts a page request whose reply reaches the callback as the contractor list, or as null on
     * failure. The previous handle is not closed here; its reply is discarded by the identity
     * check in FetchResultCoroutine instead.
     */
    public final void fetch(Callback callback, boolean loadMore) {
        CheckoutSession checkoutSession = this.persistenceManager;
        Intrinsics.checkNotNullParameter(checkoutSession, "<this>");
        EdoRoleType role = this.category;
        Intrinsics.checkNotNullParameter(role, "category");
        ListLife listLife;
        int ordinal = role.ordinal();
        // Ordinal 0 reads getPaymentMethodC0 and ordinal 1 reads getPaymentMethodA1; any other
        // ordinal throws NoWhenBranchException before a request is made.
        switch (ordinal) {
            case 0:
                listLife = checkoutSession.getPaymentMethodC0();
                break;
            case 1:
                listLife = checkoutSession.getPaymentMethodA1();
                break;
            default:
                throw new NoWhenBranchException();
        }

        // A fresh load starts from the beginning; loading more continues after the stored items
        Integer loadedItems = listLife.loadedItems;
        if (!loadMore) {
            loadedItems = null;
        }
        // Example: a stored loadedItems of 50 with loadMore true gives offset 50. With loadMore
        // false, or with no stored count, the offset is 0.
        int offset = loadedItems != null ? loadedItems.intValue() : 0;
        // Always evaluates to 25. This is both the number of items requested and the threshold the
        // result path uses to decide that the end was reached.
        int pageSize = Math.max(25, 1);

        int ordinal2 = role.ordinal();
        String username;
        // The search text follows the same ordinal mapping: getName for 0 and getDescription for
        // 1.
        switch (ordinal2) {
            case 0:
                username = checkoutSession.getName();
                break;
            case 1:
                username = checkoutSession.getDescription();
                break;
            default:
                throw new NoWhenBranchException();
        }

        // The holder is handed to the result handler now and filled once searchContractors
        // returns, so the reply can later be matched against the loader's handle.
        ResultHolder holder = new ResultHolder();
        ResourceWrapper wrapper = this.edoRequestManager;
        RequestControllerImpl controller = ((DateMode) wrapper.handle).provider.getRequestController();

        String statusFilter = this.lifecycleManager.getLabel();
        FetchResultHandler callbackHandler = new FetchResultHandler(this, holder, pageSize, offset, listLife, callback);
        AutoCloseable result = controller.searchContractors(role, username, false, statusFilter, offset, pageSize, callbackHandler);
        holder.value = result;
        if (result != null) {
            this.handle = result;
        } else {
            // A null handle throws here, and handle keeps whatever value it had before.
            Intrinsics.throwUninitializedPropertyAccessException("request");
            throw null;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
