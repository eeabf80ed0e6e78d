package util;

import app.request2.RequestControllerImpl;

/**
 * Edits the settings of a session's request controller: the access token its requests carry, and
 * whether it sends them at all. close() releases the controller.
 */
public interface SettingsEditor extends AutoCloseable {

    RequestControllerImpl getRequestController();

    String getToken();

    void setToken(String token);

    void setEnabled(boolean enabled);
}
