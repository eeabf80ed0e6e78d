package util;

import app.auth5.RegistrationCallback;
import app.chain.ContinuationDispatcher;

/**
 * A client that downloads the files of the app's server. {@link #openDownload} starts a download
 * and returns its handle, whose close() cancels it; close() on the client ends every download.
 */
public interface DownloadClientContract extends AutoCloseable {

    /**
     * Downloads filePath. highPriority asks for it ahead of queued downloads; progress goes to
     * continuation, and the outcome to completion.
     */
    AutoCloseable openDownload(String filePath, boolean highPriority, ContinuationDispatcher continuation, RegistrationCallback completion);
}
