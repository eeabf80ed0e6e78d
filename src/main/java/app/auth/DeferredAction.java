/*
 * Runs one of two follow-up actions for a DownloadJob, chosen by index. Each acts only if the
 * object in the shared ResultHolder is still the one the job currently tracks. Index 0 hands a
 * waiting certificate to the job's transfer manager. Any other index clears the job's pending
 * secret key object and calls requestSecretKey again.
 */
package app.auth;

import app.certificate3.CertificateSession;
import app.coroutine.ResultHolder;
import android.app.Certificate2;
import request.Action;
import util.ProcessActivityState;
import kotlin.jvm.internal.Intrinsics;

public final class DeferredAction implements Action {
    public final int index;
    /**
     * Shared with the ResultHandler that created this action; its value must be filled in before
     * invoke runs.
     */
    public final ResultHolder holder;
    public final DownloadJob owner;

    public DeferredAction(int i, DownloadJob downloadJob, ResultHolder resultHolder) {
        this.index = i;
        this.holder = resultHolder;
        this.owner = downloadJob;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0: {
                // An empty holder throws UninitializedPropertyAccessException instead of acting on
                // a null request.
                Object value = this.holder.value;
                if (value == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("request");
                    throw null;
                }
                AutoCloseable request = (AutoCloseable) value;
                final DownloadJob owner = this.owner;
                // Identity check: if the job has since replaced its pending request, this action
                // does nothing.
                if (request == owner.pendingRequest) {
                    final ProcessActivityState providerSlot = owner.processActivity;
                    final Certificate2 certificate = providerSlot.get();
                    if (certificate != null) {
                        // Empties the slot before handing the certificate on, so a later run finds
                        // null and skips.
                        providerSlot.set(null);
                        final CertificateSession transferManager = owner.transferManager;
                        transferManager.setCertificate(certificate, new TaskRunnable(this.holder, owner, certificate, 1));
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                Object value = this.holder.value;
                if (value == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("timeout");
                    throw null;
                }
                AutoCloseable timeout = (AutoCloseable) value;
                final DownloadJob owner = this.owner;
                // Only the still-current object triggers a new request, and the field is cleared
                // before requestSecretKey is called.
                if (timeout == owner.pendingSecretKey) {
                    owner.pendingSecretKey = null;
                    owner.requestSecretKey();
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
