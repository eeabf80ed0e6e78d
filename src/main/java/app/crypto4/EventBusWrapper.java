package app.crypto4;

import app.request2.RequestControllerImpl;

/**
 * The exchange binding: the request controller (executor) that the request owners send their
 * requests through, and the bus it sends them on, whose registry hears of the emergencies the
 * answers report. Closing closes the controller, then the bus.
 */
public final class EventBusWrapper implements AutoCloseable {

    public final ExchangeBus bus;
    public final RequestControllerImpl executor;

    public EventBusWrapper(ExchangeBus bus, RequestControllerImpl executor) {
        this.bus = bus;
        this.executor = executor;
    }

    /** The installation's credentials, which the controller's requests carry. */
    public final void setCredentials(android.app.Credentials credentials) {
        executor.setCredentials(credentials);
    }

    /** The certificate that the controller's requests are signed with. */
    public final void setCertificate(android.app.Certificate2 certificate) {
        executor.setCertificate(certificate);
    }

    @Override
    public final void close() {
        try {
            executor.close();
        } catch (Exception e) {
            throw EventBusWrapper.<RuntimeException>sneakyThrow(e);
        } finally {
            bus.close();
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
