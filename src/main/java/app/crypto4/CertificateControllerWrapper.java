/*
 * Adapts a ResourceWrapper to the SessionOpener and AutoCloseable contracts by passing openSession
 * and close straight to it. The wrapper keeps no state of its own besides that reference.
 * Equality, hash code and text form all come from the wrapped controller alone, so two wrappers
 * around equal controllers compare equal.
 */
package app.crypto4;

import kotlin.jvm.internal.Intrinsics;
import app.flow.ResourceWrapper;
import crypto.x509.SessionOpener;
import crypto.x509.X509Object;
import request.Callback;

public final class CertificateControllerWrapper implements SessionOpener, AutoCloseable {

    public final ResourceWrapper certificateController;

    public CertificateControllerWrapper(
            ResourceWrapper certificateController
    ) {
        this.certificateController = certificateController;
    }

    @Override
    public final void close() {
        certificateController.close();
    }

    @Override
    public final boolean equals(Object that) {
        if (this == that) return true;
        else if (!(that instanceof CertificateControllerWrapper)) {
            return false;
        }
        CertificateControllerWrapper wrapper = (CertificateControllerWrapper) that;
        if (!Intrinsics.areEqual(
                certificateController,
                wrapper.certificateController
        )) return false;
        return true;
    }

    @Override
    public final AutoCloseable openSession(
            X509Object x509,
            Callback callback
    ) {
        // Only the certificate is checked: a null x509 fails here, before the controller sees it.
        // The callback is passed on as given, even when it is null.
        Intrinsics.checkNotNullParameter(x509, "x509");
        // The returned AutoCloseable is the controller's own session handle, and this wrapper
        // keeps no reference to it.
        return certificateController.openSession(x509, callback);
    }

    @Override
    public final int hashCode() {
        // The hash is taken from the controller alone, which matches equals comparing only that
        // field.
        return certificateController.hashCode();
    }

    @Override
    public final String toString() {
        return "CertificateControllerWrapper("
                + "certificateController="
                + certificateController
                + ')';
    }

}
