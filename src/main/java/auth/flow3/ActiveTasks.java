/*
 * Groups a cancellable crypto job with three helper objects, each built once by its own factory
 * when the holder is constructed. Closing the holder cancels only the job and leaves the three
 * other objects as they are.
 */
package auth.flow3;

import app.callbacks2.ThunkFactoryA;

import app.crypto.task.CryptoTaskWithResult;

import app.request3.DiagnosticReporter;
import app.request3.EdoIdentificationUpdater;
import app.request3.IdentificationCertificateUpdater;

public final class ActiveTasks implements AutoCloseable {
    public boolean active;
    public final CryptoTaskWithResult job;
    public final EdoIdentificationUpdater tokenStore;
    public final IdentificationCertificateUpdater keyStore;
    public final DiagnosticReporter tlsStore;

    public ActiveTasks(ThunkFactoryA thunkFactoryA, ThunkFactoryA thunkFactoryA2, ThunkFactoryA thunkFactoryA3, ThunkFactoryA thunkFactoryA4) {
        // Each factory result is cast to its field type, so a factory that returns another type
        // fails here with ClassCastException.
        this.job = (CryptoTaskWithResult) thunkFactoryA.invoke();
        this.tokenStore = (EdoIdentificationUpdater) thunkFactoryA2.invoke();
        this.keyStore = (IdentificationCertificateUpdater) thunkFactoryA3.invoke();
        this.tlsStore = (DiagnosticReporter) thunkFactoryA4.invoke();
    }

    @Override
    public final void close() {
        this.job.cancel();
    }
}
