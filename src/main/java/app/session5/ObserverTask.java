/*
 * Deferred edits to a FileCacheEntry's observer list, with the entry read from the holder when the
 * task runs. Kind 1 adds the handle to the entry at propertyRefs[1] and kind 0 removes it. Kind 2
 * adds to the entry at propertyRefs[3] and any other kind removes it. FetchCallbacks schedules the
 * adding kinds and StateCallbacks the removing ones. A missing entry or a null list makes the task
 * do nothing.
 */
package app.session5;

import app.installer.MultiTypeHolder;
import java.util.ArrayList;
import request.Action;

public final class ObserverTask implements Action {
    public final ObserverHandle observer;
    public final int kind;
    public final MultiTypeHolder stateHolder;

    public ObserverTask(ObserverHandle observerHandle, MultiTypeHolder multiTypeHolder, int i) {
        this.kind = i;
        this.observer = observerHandle;
        this.stateHolder = multiTypeHolder;
    }

    @Override
    public final Object invoke() {
        ArrayList arrayList;
        ObserverHandle observerHandle = this.observer;
        MultiTypeHolder multiTypeHolder = this.stateHolder;
        switch (this.kind) {
            case 0:
                FileCacheEntry fileCacheEntry = (FileCacheEntry) multiTypeHolder.getReferenceValue(FileCache.propertyRefs[1]);
                if (fileCacheEntry != null && (arrayList = fileCacheEntry.observers) != null) {
                    // ArrayList.remove takes out only the first matching handle, so a handle added
                    // twice needs two removals.
                    arrayList.remove(observerHandle);
                    break;
                }
                break;
            case 1:
                FileCacheEntry fileCacheEntry2 = (FileCacheEntry) multiTypeHolder.getReferenceValue(FileCache.propertyRefs[1]);
                if (fileCacheEntry2 != null) {
                    ArrayList arrayList2 = fileCacheEntry2.observers;
                    if (arrayList2 != null) {
                        // Adds without checking for duplicates.
                        arrayList2.add(observerHandle);
                        break;
                    }
                }
                break;
            case 2:
                // Kinds 2 and 3 look up the entry through a different property reference than
                // kinds 0 and 1.
                FileCacheEntry fileCacheEntry3 = (FileCacheEntry) multiTypeHolder.getReferenceValue(FileCache.propertyRefs[3]);
                if (fileCacheEntry3 != null) {
                    ArrayList arrayList3 = fileCacheEntry3.observers;
                    if (arrayList3 != null) {
                        arrayList3.add(observerHandle);
                        break;
                    }
                }
                break;
            default:
                FileCacheEntry fileCacheEntry4 = (FileCacheEntry) multiTypeHolder.getReferenceValue(FileCache.propertyRefs[3]);
                if (fileCacheEntry4 != null && (arrayList = fileCacheEntry4.observers) != null) {
                    arrayList.remove(observerHandle);
                    break;
                }
                break;
        }
        // Returns Unit whether or not the list changed.
        return kotlin.Unit.INSTANCE;
    }
}
