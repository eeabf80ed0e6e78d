package util;

import android.app.Certificate2;
import app.certificate3.ResumableCallback;

/**
 * Registers the account's certificate with the server. The certificate to register is set first;
 * {@link #registerCertificate} then sends it and returns the request's handle, whose close()
 * cancels it. close() releases the gateway.
 */
public interface CertificateRegistrationGateway extends AutoCloseable {

    /*
     * Implementers name these operations two ways (the server's initializer: setListener,
     * getListener, initialize). Each name leads to the other, so an implementer gives one of each
     * pair.
     */

    default void setCertificateRegistration(Certificate2 certificateRegistration) {
        setListener(certificateRegistration);
    }

    default Certificate2 getCertificateRegistration() {
        return getListener();
    }

    default AutoCloseable registerCertificate(ResumableCallback callback) {
        return initialize(callback);
    }

    default void setListener(Certificate2 certificateRegistration) {
        setCertificateRegistration(certificateRegistration);
    }

    default Certificate2 getListener() {
        return getCertificateRegistration();
    }

    default AutoCloseable initialize(ResumableCallback callback) {
        return registerCertificate(callback);
    }
}
