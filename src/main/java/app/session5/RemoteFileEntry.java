/*
 * Per-request record for DiskBitmapCache.commit: the request and size parameters make the cache
 * key, state drives the thumbnail, and sessions are notified with it.
 */
package app.session5;

import app.data.CacheRequest;
import app.data.FetchResult;
import app.data.NoSource;
import app.data.PreviewSizeAndScaling;
import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class RemoteFileEntry {
    public FetchResult state;
    public final ArrayList sessions;
    public final CacheRequest remoteFile;
    public final PreviewSizeAndScaling remoteFileParams;
    public ObserverHandle observer;

    public RemoteFileEntry(CacheRequest cacheRequest, PreviewSizeAndScaling previewSizeAndScaling) {
        Intrinsics.checkNotNullParameter(cacheRequest, "remoteFile");
        this.remoteFile = cacheRequest;
        this.remoteFileParams = previewSizeAndScaling;
        this.sessions = new ArrayList();
        // Starting at NoSource means a commit before any state arrives yields no thumbnail.
        this.state = NoSource.INSTANCE;
    }
}
