/*
 * Deferred action that registers an observing entry with a FileCache under a key when invoked.
 */
package app.session5;

import request.Action;

public final class NotifyTask implements Action {
    public final String key;
    public final FileCache owner;
    public final int kind;
    public final FileCacheEntry observer;

    public NotifyTask(FileCache fileCache, FileCacheEntry fileCacheEntry, String str, int i) {
        this.kind = i;
        this.owner = fileCache;
        this.observer = fileCacheEntry;
        this.key = str;
    }

    @Override
    public final Object invoke() {
        FileCache fileCache = this.owner;
        FileCacheEntry fileCacheEntry = this.observer;
        String str = this.key;
        // Both kinds call register with the same arguments, so kind does not change the outcome.
        switch (this.kind) {
            case 0:
                fileCache.register(fileCacheEntry, str);
                return kotlin.Unit.INSTANCE;
            default:
                fileCache.register(fileCacheEntry, str);
                return kotlin.Unit.INSTANCE;
        }
    }
}
