/*
 * Drives one list's loading. request() decides whether a load, subload or reload may start, hands
 * it to the loader with a completion callback, and reports the new state to the listener.
 * reloadFlag is the in-flight marker: null when idle, true for a reload, false for any other kind.
 * getLoadInfo() maps it to a ListState and adds the expiry check on the list state.
 */
package app.reload;

import app.auth.outer.PageUtils;
import app.callbacks2.ArgFactory;
import app.callbacks2.ThunkFactoryA;
import app.data.ListLife;
import app.data.ListState;
import app.data.ListStateDescription;
import app.data.LoadKind;
import app.folder.ListObserver;
import app.request3.ProcessSystemPair;
import app.task.ManagedResource;
import app.tasks.DispatchTask;

import sessionapi.Loader;

public final class ReloadController implements AutoCloseable {
    public Boolean reloadFlag;
    public boolean active;
    public Long loadTimestamp;
    public ListObserver listener;
    public final ProcessSystemPair source;
    public final ManagedResource cancelable;
    public final Loader loader;
    public ListLife state;

    /**
     * Each factory is invoked exactly once, and the loader factory receives index.
     */
    public ReloadController(int index, ThunkFactoryA sourceFactory, ThunkFactoryA cancelableFactory, ArgFactory loaderFactory) {
        this.source = (ProcessSystemPair) sourceFactory.invoke();
        this.cancelable = (ManagedResource) cancelableFactory.invoke();
        this.loader = (Loader) loaderFactory.invoke(index);
        this.state = new ListLife(null, 7);
    }

    public final ListStateDescription getLoadInfo() {
        boolean expired = PageUtils.isListExpired(this.source, this.state);
        Boolean reloadFlag = this.reloadFlag;
        if (reloadFlag != null) {
            ListState listState = reloadFlag.booleanValue() ? ListState.RELOADING : ListState.SUBLOADING;
            return new ListStateDescription(listState, expired);
        }
        ListState listState = ListState.REGULAR;
        return new ListStateDescription(listState, expired);
    }

    public final void request(LoadKind kind) {
        LoadKind reload = LoadKind.RELOAD;
        LoadKind subload = LoadKind.SUBLOAD;
        ManagedResource cancelable = this.cancelable;
        Loader loader = this.loader;
        if (kind == reload) {
            // A reload drops whatever is running and starts over
            loader.cancel();
            cancelable.cancel();
            this.reloadFlag = null;
            this.active = false;
            this.loadTimestamp = null;
        } else {
            // A load already in flight wins. For example, a SUBLOAD during a running reload
            // returns here, while a RELOAD during a subload cancels it above and starts over.
            if (this.reloadFlag != null) {
                return;
            }
            Long timestamp = this.loadTimestamp;
            ProcessSystemPair source = this.source;
            // A null loadTimestamp skips the recency test. A LOAD then still stops on an unexpired
            // list, and a SUBLOAD stops once state.allLoads is set.
            if (timestamp != null && PageUtils.isRecentlyUpdated(source, timestamp.longValue())
                    || kind == LoadKind.LOAD && !PageUtils.isListExpired(source, this.state)
                    || kind == subload && this.state.allLoads) {
                return;
            }
        }
        if (!loader.isActive()) {
            cancelable.isActive();
        }
        // Marks the load as in flight before the listener reads it. A reload turns the loader's
        // progress display off and other kinds turn it on, and only a SUBLOAD passes true as
        // setResult's flag.
        this.reloadFlag = kind == reload;
        loader.setShowProgress(!this.reloadFlag.equals(Boolean.TRUE));
        // The loaded page is stored by the loader; its end clears the load in flight (DispatchTask kind 1).
        loader.setResult(page -> new DispatchTask(1, this).invoke(), kind == subload);
        ListObserver listener = this.listener;
        if (listener != null) {
            listener.invoke(this.getLoadInfo());
        }
    }

    @Override
    public final void close() throws Exception {
        this.cancelable.cancel();
        this.loader.close();
    }
}
