/*
 * Callbacks that hand work for one key to a FileCache's I/O scheduler, taking the cache from the
 * first holder and passing the second holder on to the scheduled task. Kinds 0 and 2 take a
 * Boolean, schedule a FileEvictionTask variant and return Unit. Kind 1 and any other kind take an
 * ObserverHandle and schedule an ObserverTask that adds it to an entry's observer list. They then
 * fetch the key's current FetchResult through the scheduler. When the holder yields no cache,
 * nothing is scheduled and these observer kinds return null.
 */
package app.session5;

import app.data.FetchResult;
import app.installer.MultiTypeHolder;
import authorization.ui.ImageUtils;
import request.Callback;
import ui.numeric.ContinuationRunner;
import kotlin.jvm.internal.Intrinsics;

public final class FetchCallbacks implements Callback {
  public final int kind;
  public final String key;
  public final MultiTypeHolder stateHolder;
  public final MultiTypeHolder repoHolder;

  public FetchCallbacks(MultiTypeHolder multiTypeHolder, MultiTypeHolder multiTypeHolder2, String str, int i) {
    this.kind = i;
    this.stateHolder = multiTypeHolder;
    this.repoHolder = multiTypeHolder2;
    this.key = str;
  }

  /**
   * Same fields as the other constructor with the key first; the two differ only in parameter
   * order.
   */
  public FetchCallbacks(String str, MultiTypeHolder multiTypeHolder, MultiTypeHolder multiTypeHolder2, int i) {
    this.kind = i;
    this.key = str;
    this.stateHolder = multiTypeHolder;
    this.repoHolder = multiTypeHolder2;
  }

  @Override
  public final Object invoke(Object obj) {
    MultiTypeHolder multiTypeHolder = this.stateHolder;
    MultiTypeHolder multiTypeHolder2 = this.repoHolder;
    String str = this.key;
    switch (this.kind) {
      case 0:
        boolean booleanValue = ((Boolean) obj).booleanValue();
        FileCache fileCache = (FileCache) multiTypeHolder.getReferenceValue(FileCache.propertyRefs[0]);
        if (fileCache != null) {
          ImageUtils.collectAsCloseable(fileCache.ioScheduler, new FileEvictionTask(multiTypeHolder2, fileCache, str, booleanValue, 0));
        }
        return kotlin.Unit.INSTANCE;
      case 1:
        ObserverHandle observerHandle = (ObserverHandle) obj;
        Intrinsics.checkNotNullParameter(observerHandle, "stateObserver");
        eb.c_2[] keyIdArr = FileCache.propertyRefs;
        FileCache fileCache2 = (FileCache) multiTypeHolder.getReferenceValue(keyIdArr[2]);
        if (fileCache2 != null) {
          // ObserverTask kind 2 adds the handle to the entry at propertyRefs[3]; StateCallbacks
          // kind 1 later removes it with kind 3.
          ImageUtils.collectAsCloseable(fileCache2.ioScheduler, new ObserverTask(observerHandle, multiTypeHolder2, 2));
        }
        FileCache fileCache3 = (FileCache) multiTypeHolder.getReferenceValue(keyIdArr[2]);
        // The cache is read from the holder again, so the fetch returns null if the holder no
        // longer yields one.
        return fileCache3 != null ? (FetchResult) fileCache3.ioScheduler.fetch(new ContinuationRunner(fileCache3, 12, str)) : null;
      case 2:
        boolean booleanValue2 = ((Boolean) obj).booleanValue();
        FileCache fileCache4 = (FileCache) multiTypeHolder.getReferenceValue(FileCache.propertyRefs[2]);
        if (fileCache4 != null) {
          ImageUtils.collectAsCloseable(fileCache4.ioScheduler, new FileEvictionTask(multiTypeHolder2, fileCache4, str, booleanValue2, 1));
        }
        return kotlin.Unit.INSTANCE;
      default:
        ObserverHandle observerHandle2 = (ObserverHandle) obj;
        Intrinsics.checkNotNullParameter(observerHandle2, "stateObserver");
        eb.c_2[] keyIdArr2 = FileCache.propertyRefs;
        FileCache fileCache5 = (FileCache) multiTypeHolder.getReferenceValue(keyIdArr2[0]);
        if (fileCache5 != null) {
          // ObserverTask kind 1 adds to the entry at propertyRefs[1]; the default kind of
          // StateCallbacks removes it again through kind 0.
          ImageUtils.collectAsCloseable(fileCache5.ioScheduler, new ObserverTask(observerHandle2, multiTypeHolder2, 1));
        }
        FileCache fileCache6 = (FileCache) multiTypeHolder.getReferenceValue(keyIdArr2[0]);
        return fileCache6 != null ? (FetchResult) fileCache6.ioScheduler.fetch(new ContinuationRunner(fileCache6, 12, str)) : null;
    }
  }
}
