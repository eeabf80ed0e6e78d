/*
 * Drives paged loading of a list through one RequestSession. startLoad decides whether a reload,
 * load or subload may run, fills the session's query, offset, limit and callback, and starts the
 * request when loader.loading is set. currentState turns the reloadPending flag and the expiry
 * check from PageUtils into a ListStateDescription. The optional listener receives that state
 * after each load this class sets up.
 */
package app.contract;

import app.data.ListLife;
import app.data.LoadKind;
import app.data.ListState;
import app.data.ListStateDescription;

import app.auth.outer.PageUtils;

import Ja.t_2;

import app.contractor2.RequestSession;

import kotlin.jvm.functions.Function1;

import app.callbacks2.ContextSupplier;

import app.request3.ProcessSystemPair;

import app.certificate3.ResumableCallback;

public final class ReloadController implements AutoCloseable {
    /**
     * Null while no load is marked running. It is true during a reload and false during a load or
     * subload, which currentState reports as RELOADING and SUBLOADING.
     */
    public Boolean reloadPending;
    public String label;
    public Function1 listener;
    public Function1 stateListener;
    public final RequestSession loader;
    public ListLife loadConfig;
    public Object lastValue;
    /**
     * Sent as the loader's limit with every request; the constructor sets it to 25.
     */
    public int retryLimit;
    public final ProcessSystemPair source;

    public ReloadController(ContextSupplier loaderSupplier, ContextSupplier sourceSupplier) {
        loader = (RequestSession) loaderSupplier.invoke();
        source = (ProcessSystemPair) sourceSupplier.invoke();
        loadConfig = new ListLife(null, 7);
        lastValue = t_2.j;
        retryLimit = 25;
    }

    /** The search keyword (label), under the name the picker screen reads and clears it by. */
    public final String getFilterDescription() {
        return label;
    }

    public final void setFilterDescription(String keyword) {
        label = keyword;
    }

    @Override
    public final void close() throws Exception {
        loader.close();
    }

    public final ListStateDescription currentState() {
        boolean isListExpired = PageUtils.isListExpired(source, loadConfig);
        Boolean bool = reloadPending;
        if (bool != null) {
            return new ListStateDescription(bool.booleanValue() ? ListState.RELOADING : ListState.SUBLOADING, isListExpired);
        }
        return new ListStateDescription(ListState.REGULAR, isListExpired);
    }

    public final void startLoad(LoadKind ls) {
        RequestSession loader = this.loader;
        // A reload cancels the running request and clears reloadPending, so it always passes the
        // checks.
        if (ls == LoadKind.RELOAD) {
            loader.cancel();
            reloadPending = null;
        } else {
            // Only a reload interrupts a running request.
            if (reloadPending != null) return;
            // A plain load runs only when PageUtils reports the list as expired.
            if (ls == LoadKind.LOAD && !PageUtils.isListExpired(source, loadConfig)) return;
            if (ls == LoadKind.SUBLOAD && loadConfig.allLoads) return;
        }

        reloadPending = ls == LoadKind.RELOAD;
        int loadedItems = 0;
        // Only a subload continues after the items already loaded: with loadedItems 50 the offset
        // is 50, while a reload or load starts at 0.
        if (ls == LoadKind.SUBLOAD) loadedItems = loadConfig.loadedItems;

        String label = this.label;
        int retryLimit = this.retryLimit;
        ResumableCallback callback = new ResumableCallback(this, 6, ls);
        // Configure the request and start it once the session is ready.
        loader.active = true;
        loader.query = label;
        loader.offset = loadedItems;
        loader.limit = retryLimit;
        loader.callback = callback;
        loader.finishing = false;
        // When the session is not ready, the request is left configured with active set, and
        // this method does not start it.
        if (loader.loading) {
            loader.startRequest();
        }
        Function1 listener = this.listener;
        // The listener hears the new state even when the request was only configured and not
        // started.
        if (listener != null) listener.invoke(currentState());
    }
}
