/*
 * Callbacks that react to changes in one remote file's state and observers. Kind 0 takes a
 * FetchResult and stores it on the RemoteFileEntry from the first holder. It then commits it
 * through the DiskBitmapCache from the second holder, so the thumbnail is rebuilt from the new
 * state. Kind 1 and any other kind take an ObserverHandle and schedule its removal from a
 * FileCacheEntry on the cache's I/O scheduler.
 */
package app.session5;

import app.data.FetchResult;
import app.installer.MultiTypeHolder;
import authorization.ui.ImageUtils;
import request.Callback;
import kotlin.jvm.internal.Intrinsics;

public final class StateCallbacks implements Callback {
  public final int kind;
  public final MultiTypeHolder stateHolder;
  public final MultiTypeHolder cacheHolder;

  public StateCallbacks(MultiTypeHolder multiTypeHolder, MultiTypeHolder multiTypeHolder2, int i) {
    this.kind = i;
    this.stateHolder = multiTypeHolder;
    this.cacheHolder = multiTypeHolder2;
  }

  @Override
  public final Object invoke(Object obj) {
    MultiTypeHolder multiTypeHolder = this.stateHolder;
    MultiTypeHolder multiTypeHolder2 = this.cacheHolder;
    switch (this.kind) {
      case 0:
        FetchResult fetchResult = (FetchResult) obj;
        Intrinsics.checkNotNullParameter(fetchResult, "state");
        eb.c_2[] keyIdArr = DiskBitmapCache.$$delegatedProperties;
        RemoteFileEntry remoteFileEntry = (RemoteFileEntry) multiTypeHolder.getReferenceValue(keyIdArr[3]);
        // Without an entry nothing happens; without a cache the state is still stored but not
        // committed.
        if (remoteFileEntry != null) {
          remoteFileEntry.state = fetchResult;
          DiskBitmapCache diskBitmapCache = (DiskBitmapCache) multiTypeHolder2.getReferenceValue(keyIdArr[2]);
          if (diskBitmapCache != null) {
            diskBitmapCache.commit(remoteFileEntry, false);
          }
        }
        return kotlin.Unit.INSTANCE;
      case 1:
        ObserverHandle observerHandle = (ObserverHandle) obj;
        Intrinsics.checkNotNullParameter(observerHandle, "stateObserver");
        FileCache fileCache = (FileCache) multiTypeHolder.getReferenceValue(FileCache.propertyRefs[2]);
        if (fileCache != null) {
          // ObserverTask kind 3 removes the handle added by FetchCallbacks kind 1; kind 0 below
          // undoes the default kind of FetchCallbacks.
          ImageUtils.collectAsCloseable(fileCache.ioScheduler, new ObserverTask(observerHandle, multiTypeHolder2, 3));
        }
        return kotlin.Unit.INSTANCE;
      default:
        ObserverHandle observerHandle2 = (ObserverHandle) obj;
        Intrinsics.checkNotNullParameter(observerHandle2, "stateObserver");
        FileCache fileCache2 = (FileCache) multiTypeHolder.getReferenceValue(FileCache.propertyRefs[0]);
        if (fileCache2 != null) {
          ImageUtils.collectAsCloseable(fileCache2.ioScheduler, new ObserverTask(observerHandle2, multiTypeHolder2, 0));
        }
        return kotlin.Unit.INSTANCE;
    }
  }
}
