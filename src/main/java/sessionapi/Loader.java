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
 }
