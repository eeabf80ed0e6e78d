/*
 * Presents a DownloadManager2 as both a DownloadClientContract and a ProviderSlot. Certificate and
 * credential updates, download requests and close are all handed straight to that manager. The
 * wrapper keeps no state besides the client reference, and equality, hashing and text form come
 * from that client.
 */
package app.crypto4;

import kotlin.jvm.internal.Intrinsics;
import app.chain.ContinuationDispatcher;
import app.auth5.RegistrationCallback;
import android.app.Certificate2;
import android.app.Credentials;
import util.DownloadClientContract;
import util.ProviderSlot;
import app.download2.DownloadManager2;

public final class FileCryptoDownloadClientWrapper
        implements DownloadClientContract, ProviderSlot {

    public final DownloadManager2 client;

    public FileCryptoDownloadClientWrapper(
            DownloadManager2 client
    ) {
        this.client = client;
    }

    @Override
    public final void setCertificate(Certificate2 certificateRegistration) {
        // Forwarded unchanged; this layer does no null check on the certificate.
        client.setCertificate(certificateRegistration);
    }

    @Override
    public final void setCredentials(Credentials serviceCredentials) {
        // Credentials are passed through as given, with no check at this layer.
        client.setCredentials(serviceCredentials);
    }

    @Override
    public final AutoCloseable openDownload(
            String filePath,
            boolean highPriority,
            ContinuationDispatcher continuationDispatcher,
            RegistrationCallback connectivityCallback
    ) {
        // Only filePath is required to be non-null. The priority flag, dispatcher and callback
        // reach the manager exactly as given.
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        // The returned handle is the manager's own, and this wrapper does not track it.
        return client.openDownload(
                filePath,
                highPriority,
                continuationDispatcher,
                connectivityCallback
        );
    }

    @Override
    public final void close() {
        // Closes the shared manager itself, so every other holder of the same client sees it
        // closed too.
        client.close();
    }

    @Override
    public final boolean equals(Object that) {
        if (this == that) return true;
        else if (!(that instanceof FileCryptoDownloadClientWrapper)) {
            return false;
        }
        FileCryptoDownloadClientWrapper wrapper = (FileCryptoDownloadClientWrapper) that;
        // Uses areEqual, which treats two null clients as equal instead of throwing.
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
        return "FileCryptoDownloadClientWrapper("
                + "client="
                + client
                + ')';
    }

}
