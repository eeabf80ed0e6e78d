package media.resource;

import android.app.TokenAndPhone;

import app.auth.flow.AuthFlowPresenter;
import app.session5.ProcessingGateway;
import app.session5.SessionResources;
import session.Cancellable;
import util.ProviderRegistry;

/**
 * A session of the registration that runs one server request at a time on its own provider:
 * {@link #closeable} holds the request in flight, {@link #cancel} stops it, and {@link #close}
 * also releases the provider. Errors go to {@link #errorManager}, results run on
 * {@link #runManager}.
 */
abstract class ResourceHolder implements Cancellable {
    public final AuthFlowPresenter errorManager;
    public final ProviderRegistry provider;
    public final ProcessingGateway runManager;
    public AutoCloseable closeable;

    ResourceHolder(AuthFlowPresenter errorManager, SessionResources providerManager, ProcessingGateway runManager) {
        this.errorManager = errorManager;
        this.runManager = runManager;
        this.provider = providerManager.getResult();
        // The session's requests go out without a token and phone, as every registration session's do.
        this.provider.setTokenAndPhone(new TokenAndPhone("", ""));
    }

    @Override
    public final void cancel() {
        AutoCloseable request = this.closeable;
        // Cleared first, so a completion that arrives later finds another request and is dropped.
        this.closeable = null;
        if (request != null) {
            app.hash.StringUtils.closeResource(request);
        }
    }

    @Override
    public final boolean isActive() {
        return this.closeable != null;
    }

    @Override
    public final void close() throws Exception {
        cancel();
        this.provider.close();
    }
}
