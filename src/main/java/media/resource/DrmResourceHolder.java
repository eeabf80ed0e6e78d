/*
 * Adds no behaviour of its own: request tracking, cancel and close all come from ResourceHolder,
 * which takes its provider from providerManager.
 */
package media.resource;

import app.auth.flow.AuthFlowPresenter;
import app.session5.ProcessingGateway;
import app.session5.SessionResources;

/** The registration session that sends the registration requisites. */
public final class DrmResourceHolder extends ResourceHolder {

    public DrmResourceHolder(AuthFlowPresenter errorManager, SessionResources providerManager, ProcessingGateway runManager) {
        super(errorManager, providerManager, runManager);
    }
}
