package app.selection;

import app.document2.SessionResource;

/**
 * Exposes the current session resource for a screen.
 *
 * Screens name it three ways (getState, getSessionResource, getScreenState). Each name leads to
 * the next, so a screen overrides one of them and every caller reaches it.
 */
public interface ScreenStateProvider {
    default SessionResource getState() {
        return getSessionResource();
    }

    default SessionResource getSessionResource() {
        return getScreenState();
    }

    default SessionResource getScreenState() {
        return getState();
    }
}
