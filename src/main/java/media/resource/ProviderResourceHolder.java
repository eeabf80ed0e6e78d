package media.resource;

import app.auth.flow.AuthFlowPresenter;
import app.session5.ProcessingGateway;
import app.session5.SessionResources;

/** The registration session that loads the state of the identification workflow. */
public final class ProviderResourceHolder extends ResourceHolder {

    public ProviderResourceHolder(AuthFlowPresenter errorManager, SessionResources providerManager, ProcessingGateway runManager) {
        super(errorManager, providerManager, runManager);
    }
}
