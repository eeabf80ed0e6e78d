package app.crypto4;

/**
 * The request controller of one transport, seen both as a registry (client) and as the controller
 * itself (provider). The flag and the string are the controller's enabled state and token; closing
 * closes the controller.
 */
public final class DateMode implements AutoCloseable, util.SettingsEditor {
    public final SecureTransportedRequestControllerWrapper client;
    public final app.request2.RequestControllerImpl provider;

    public DateMode(app.request2.RequestControllerImpl controller) {
        this.client = new SecureTransportedRequestControllerWrapper(controller);
        this.provider = controller;
    }

    public final void setFlag(boolean enabled) {
        this.provider.setEnabled(enabled);
    }

    public final void setString(String token) {
        this.provider.setToken(token);
    }

    @Override
    public final app.request2.RequestControllerImpl getRequestController() {
        return this.provider;
    }

    @Override
    public final String getToken() {
        return this.provider.getToken();
    }

    @Override
    public final void setToken(String token) {
        setString(token);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        setFlag(enabled);
    }

    @Override
    public final void close() throws Exception {
        this.client.close();
    }
}
