/*
 * Presents an HttpFileLoader as a DownloadClientContract and ResultCallback. Option updates,
 * download requests and close are passed straight to the loader. The wrapper holds only that
 * reference, and equality, hashing and text form come from the loader.
 */
package app.crypto4;

import kotlin.jvm.internal.Intrinsics;
import app.chain.ContinuationDispatcher;
import app.auth5.RegistrationCallback;
import app.download2.HttpFileLoader;
import android.app.TokenAndPhone;
import util.DownloadClientContract;
import util.ResultCallback;

public final class FileSecureDownloadClientWrapper
        implements DownloadClientContract, ResultCallback {

    public final HttpFileLoader client;

    public FileSecureDownloadClientWrapper(
            HttpFileLoader client
    ) {
        this.client = client;
    }

    @Override
    public final void setOptions(
            TokenAndPhone tokenAndPhone
    ) {
        // The token-and-phone value goes on as one object, with no null check here.
        client.setOptions(tokenAndPhone);
    }

    @Override
    public final AutoCloseable openDownload(
            String filePath,
            boolean highPriority,
            ContinuationDispatcher continuationDispatcher,
            RegistrationCallback connectivityCallback
    ) {
        // Only filePath is checked for null. The remaining arguments reach the loader exactly as
        // given.
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        // The loader's own handle is returned, and this wrapper does not keep it.
        return client.openDownload(
                filePath,
                highPriority,
                continuationDispatcher,
                connectivityCallback
        );
    }

    @Override
    public final void close() {
        // Closes the shared loader, not just this wrapper's view of it.
        client.close();
    }

    @Override
    public final boolean equals(Object that) {
        if (this == that) return true;
        else if (!(that instanceof FileSecureDownloadClientWrapper)) {
            return false;
        }
        FileSecureDownloadClientWrapper wrapper = (FileSecureDownloadClientWrapper) that;
        // areEqual treats two null clients as equal.
        if (!Intrinsics.areEqual(client, wrapper.client)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return client.hashCode();
    }

    @Override
    public final String toString() {
        return "FileSecureDownloadClientWrapper("
                + "client="
                + client
                + ')';
    }

}
