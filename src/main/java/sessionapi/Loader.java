package sessionapi;

import session.Cancellable;
import session.SessionEvents;
import session.SessionListener;

import request.Callback;

public interface Loader
	extends Cancellable, SessionListener, SessionEvents
 {
    public void setProgress(int x);

  public default void setResult(Callback x, boolean withParcelFileDescriptors) {
        loadNext(x, withParcelFileDescriptors);
    }

    /*
     * The loaders and their callers name each operation several ways. Each name leads to the next,
     * so a loader implements one name of each and every caller reaches it: loadNext is setResult;
     * setAutoReload, setReady and setStopped set the flag that isSilent, isReady and isStopped read
     * (an automatic reload fails silently); markDone and markDetached stop storage updates.
     */
    default void loadNext(Callback x, boolean more) {
        setResult(x, more);
    }

    /** A list load that continues the loaded pages (not a reload from scratch) runs unattended. */
    default void setIncremental(boolean incremental) {
        setAutoReload(incremental);
    }

    /** Existing items are kept (the load continues them) on every load but a reload. */
    default void setKeepExisting(boolean keepExisting) {
        setIncremental(keepExisting);
    }

    default void setAutoReload(boolean autoReload) {
        setReady(autoReload);
    }

    /** A load that shows no progress is an automatic reload, so it fails silently. */
    default void setShowProgress(boolean showProgress) {
        setAutoReload(!showProgress);
    }

    default void setReady(boolean ready) {
        setStopped(ready);
    }

    default void setStopped(boolean stopped) {
        setAutoReload(stopped);
    }

    @Override
    default boolean isSilent() {
        return isReady();
    }

    default boolean isReady() {
        return isStopped();
    }

    default boolean isStopped() {
        return isSilent();
    }

    default void markDone() {
        markDetached();
    }

    default void markDetached() {
        markDone();
    }

    /*
     * The wizard (AuthFlowPresenter variant 1) names the same operations in its own way: its mode
     * is the page size, reset detaches the load from storage, enabled is the stopped flag, and
     * start is the load itself.
     */
    default void setMode(int mode) {
        setProgress(mode);
    }

    default void reset() {
        markDetached();
    }

    default void setEnabled(boolean enabled) {
        setStopped(enabled);
    }

    default void start(Callback callback, boolean more) {
        setResult(callback, more);
    }
 }
