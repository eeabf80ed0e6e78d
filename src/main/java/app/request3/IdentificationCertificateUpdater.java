package app.request3;

import app.data.SubscriptionManager;
import app.preview2.PreviewSource;
import android.app.Certificate2;

/** Sets the certificate held by the identification manager. */
public final class IdentificationCertificateUpdater {

  public final PreviewSource identificationManager;

  public IdentificationCertificateUpdater(
          PreviewSource identificationManager
  ) {
    this.identificationManager = identificationManager;
  }

  /**
   * Stores the certificate, which may be null, as the manager state, then notifies subscribers so
   * they read it.
   */
  public final void setIdentificationCertificate(Certificate2 certificate2) {
    PreviewSource manager = identificationManager;
    manager.target = certificate2;
    ((SubscriptionManager) manager.source).notifySubscribers();
  }

  /** The name the identification reset gives {@link #setIdentificationCertificate}. */
  public final void update(Certificate2 certificate2) {
    setIdentificationCertificate(certificate2);
  }
}
