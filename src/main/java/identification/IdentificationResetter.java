package identification;

import app.callbacks2.ThunkFactoryA;
import app.crypto.task.CryptoTaskWithResult;
import app.request3.DiagnosticReporter;
import app.request3.EdoIdentificationUpdater;
import app.request3.IdentificationCertificateUpdater;
import softtoken.SoftTokenSession;

/**
 * Resets the app's identification (AuthFlowPresenter variant 11): both identification stores are
 * cleared and the session on the soft token is closed. resetting is true from the start of a reset
 * until the session has closed (BoundTask kind 3), so a second reset does not start meanwhile.
 */
public final class IdentificationResetter implements AutoCloseable {
    public final SoftTokenSession softTokenSession;
    /** The EDO identification. */
    public final EdoIdentificationUpdater primaryStore;
    /** The identification certificate. */
    public final IdentificationCertificateUpdater secondaryStore;
    public final DiagnosticReporter logger;
    public boolean resetting;

    /** Each factory runs once, in the order of the parameters. */
    public IdentificationResetter(ThunkFactoryA cryptoSessionClosing, ThunkFactoryA edoIdentificationRepository,
            ThunkFactoryA identificationRepository, ThunkFactoryA infrastructureRepository) {
        this.softTokenSession = new SoftTokenSession((CryptoTaskWithResult) cryptoSessionClosing.invoke());
        this.primaryStore = (EdoIdentificationUpdater) edoIdentificationRepository.invoke();
        this.secondaryStore = (IdentificationCertificateUpdater) identificationRepository.invoke();
        this.logger = (DiagnosticReporter) infrastructureRepository.invoke();
    }

    /** A close still running is cancelled; resetting stays as it was. */
    @Override
    public void close() {
        softTokenSession.close();
    }
}
