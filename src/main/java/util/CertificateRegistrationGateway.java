package util;

import android.app.Certificate2;
import app.certificate3.ResumableCallback;

/**
 * Registers the account's certificate with the server. The certificate to register is set first;
 * {@link #registerCertificate} then sends it and returns the request's handle, whose close()
 * cancels it. close() releases the gateway.
 */
public interface CertificateRegistrationGateway extends AutoCloseable {

    void setCertificateRegistration(Certificate2 certificateRegistration);

    Certificate2 getCertificateRegistration();

    AutoCloseable registerCertificate(ResumableCallback callback);
}
