/*
 * Presents a ServiceInitializer as a CertificateRegistrationGateway. The setter and
 * registerCertificate call the initializer's methods, while the getter reads the certificate from
 * its delegate.remoteState field. close picks a shutdown route from the wrapped object's runtime
 * type.
 */
package app.crypto4;

import app.certificate3.ResumableCallback;
import app.request2.ServiceInitializer;
import android.app.Certificate2;
import util.CertificateRegistrationGateway;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class CertificateRegistrationGatewayWrapper
        implements CertificateRegistrationGateway {

    public final ServiceInitializer gateway;

    public CertificateRegistrationGatewayWrapper(
            ServiceInitializer gateway
    ) {
        this.gateway = gateway;
    }

    @Override
    public final void setCertificateRegistration(Certificate2 certificateRegistration) {
        gateway.setCertificateRegistration(certificateRegistration);
    }

    @Override
    public final Certificate2 getCertificateRegistration() {
        // Reads the field directly rather than through a method, so it returns whatever
        // delegate.remoteState holds at the moment of the call.
        return gateway.delegate.remoteState;
    }

    @Override
    public final void close() throws Exception {
        ServiceInitializer e = gateway;
        // A closeable initializer is closed directly. Failing that, an ExecutorService is shut
        // down and drained, and any other type makes close throw IllegalArgumentException.
        if (e instanceof AutoCloseable) e.close();
        else if ((Object) e instanceof ExecutorService) {
            ExecutorService service = (ExecutorService) (Object) e;
            // The shared common pool must never be shut down, and a terminated service needs no
            // work, so both return at once.
            if (service == ForkJoinPool.commonPool()) return;
            if (service.isTerminated()) return;
            service.shutdown();
            boolean interrupted = false, terminated = false;
            do try {
                // Waits in one-day slices until termination is confirmed, so close blocks until
                // all tasks have finished.
                terminated = service.awaitTermination(1, TimeUnit.DAYS);
            } catch (InterruptedException xx) {
                // Only the first interrupt escalates to shutdownNow; later ones are ignored and
                // waiting resumes.
                if (!interrupted) {
                    interrupted = true;
                    service.shutdownNow();
                }
            } while (!terminated);
            // Re-asserts the interrupt that was swallowed above so callers can still see it.
            if (interrupted) Thread.currentThread().interrupt();
        } else throw new IllegalArgumentException();
    }

    @Override
    public final boolean equals(Object that) {
        if (this == that) return true;
        else if (that instanceof CertificateRegistrationGatewayWrapper) {
            CertificateRegistrationGatewayWrapper wrapper = (CertificateRegistrationGatewayWrapper) that;
            return gateway.equals(wrapper.gateway);
        } else return false;
    }

    @Override
    public final int hashCode() {
        return gateway.hashCode();
    }

    @Override
    public final AutoCloseable registerCertificate(
            ResumableCallback callback
    ) {
        return gateway.registerCertificate(callback);
    }

    @Override
    public final String toString() {
        return "CertificateRegistrationGatewayWrapper("
                + "gateway="
                + gateway
                + ')';
    }

}
