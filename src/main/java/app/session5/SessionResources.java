/*
 * Holds the session's transports, client factories and service callers, and closes the transports
 * together. ioExecutor is exposed through three getters that all return the same object. getResult
 * passes it to resultProvider and casts the answer to ProviderRegistry. close shuts the context,
 * I/O, UI, session and timer transports in that order.
 */
package app.session5;

import app.core.ClientFactory;
import app.core.ServiceCaller;
import app.crypto4.FileSecureTransportWrapper;
import app.crypto4.FileSimpleTransportWrapper;
import app.crypto4.StreamSecureTransportWrapper;
import app.crypto4.SecureTransportWrapper;
import app.crypto4.SimpleTransportWrapper;
import util.ProviderRegistry;

public final class SessionResources implements AutoCloseable {


    public   final SimpleTransportWrapper contextExecutor;
    public final SecureTransportWrapper ioExecutor;
    public final FileSecureTransportWrapper sessionExecutor;
    public final StreamSecureTransportWrapper timerExecutor;
    public final SecureTransportWrapper networkExecutor;
    public final FileSimpleTransportWrapper uiExecutor;
    public final ClientFactory stateHolder;
    public final ClientFactory pendingState;
    public final ClientFactory errorState;
    public final ServiceCaller resultSource;
    public final ClientFactory resultProvider;
    public final ServiceCaller sourceProvider;


    /** The secure transport (built as secureTransport and stored as ioExecutor). */
    public final SecureTransportWrapper getSecureTransport() {
        return ioExecutor;
    }

    /**
     * uiExecutor is the third parameter though it is declared after the other transports, so
     * callers must pass arguments in exactly this order.
     */
    public SessionResources(
            SimpleTransportWrapper contextExecutor,
            SecureTransportWrapper ioExecutor,
            FileSimpleTransportWrapper uiExecutor,
            FileSecureTransportWrapper sessionExecutor,
            StreamSecureTransportWrapper timerExecutor,
            SecureTransportWrapper networkExecutor,
            ClientFactory stateHolder,
            ClientFactory pendingState,
            ClientFactory errorState,
            ServiceCaller resultSource,
            ClientFactory resultProvider,
            ServiceCaller sourceProvider) {
        this.contextExecutor = contextExecutor;
        this.ioExecutor = ioExecutor;
        this.uiExecutor = uiExecutor;
        this.sessionExecutor = sessionExecutor;
        this.timerExecutor = timerExecutor;
        this.networkExecutor = networkExecutor;
        this.stateHolder = stateHolder;
        this.pendingState = pendingState;
        this.errorState = errorState;
        this.resultSource = resultSource;
        this.resultProvider = resultProvider;
        this.sourceProvider = sourceProvider;
    }

    /** The TLS transport without streaming, which the auth web views use. */
    public final SecureTransportWrapper getWebEnvironment() {
        return ioExecutor;
    }

    /** The same transport, under the name the EBS web view is configured with. */
    public final SecureTransportWrapper getAuthConfig() {
        return getWebEnvironment();
    }

    @Override
    public void close() {
        // A runtime exception from any of these closes skips the ones after it, including
        // timerExecutor.
        contextExecutor.close();
        ioExecutor.close();
        uiExecutor.close();
        sessionExecutor.close();
        try {
            // Waits for each open socket session to finish its teardown.
            timerExecutor.close();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see it; close then returns
            // normally.
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            // Any other checked exception is wrapped with its cause kept.
            throw new IllegalStateException(e);
        }
    }

    public ProviderRegistry getResult() {
        // Each call asks resultProvider anew rather than caching, and throws ClassCastException if
        // it returns another type.
        return (ProviderRegistry) resultProvider.invoke(ioExecutor);
    }


}
