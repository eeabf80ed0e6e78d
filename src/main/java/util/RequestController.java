package util;

import app.request2.RequestControllerImpl;

/**
 * A session's request controller: {@link #persistent} gives a controller over the same request
 * objects whose requests are kept when the session changes.
 */
public interface RequestController {

    RequestControllerImpl persistent();
}
