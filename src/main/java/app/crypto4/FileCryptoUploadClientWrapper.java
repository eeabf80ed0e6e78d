/*
 * Presents an UploadManager as an AutoCloseable ProviderSlot, forwarding certificate and
 * credential updates and close to it. It holds only the client reference, and equality, hashing
 * and text form come from that client.
 */
package app.crypto4;

import kotlin.jvm.internal.Intrinsics;
import app.download2.UploadManager;
import android.app.Certificate2;
import android.app.Credentials;
import util.ProviderSlot;

public final class FileCryptoUploadClientWrapper
        implements AutoCloseable, ProviderSlot {

    public final UploadManager client;

    public FileCryptoUploadClientWrapper(UploadManager client) {
        this.client = client;
    }

    @Override
    public final void setCertificate(Certificate2 certificateRegistration) {
        // Forwarded unchanged, with no null check at this layer.
        client.setCertificate(certificateRegistration);
    }

    @Override
    public final void setCredentials(Credentials serviceCredentials) {
        client.setCredentials(serviceCredentials);
    }

    @Override
    public final void close() throws Exception {
        // close declares Exception, so callers must handle a checked failure from the upload
        // manager.
        client.close();
    }

    @Override
    public final boolean equals(Object that) {
        if (this == that) return true;
        else if (!(that instanceof FileCryptoUploadClientWrapper)) {
            return false;
        }
        FileCryptoUploadClientWrapper wrapper = (FileCryptoUploadClientWrapper) that;
        // Uses areEqual, so two null clients count as equal.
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
        return "FileCryptoUploadClientWrapper("
                + "client="
                + client
                + ')';
    }

}
