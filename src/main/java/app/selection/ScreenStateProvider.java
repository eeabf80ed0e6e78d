package app.selection;

import app.document2.SessionResource;

/**
 * Exposes the current session resource for a screen.
 */
public interface ScreenStateProvider {
    SessionResource getState();
}
