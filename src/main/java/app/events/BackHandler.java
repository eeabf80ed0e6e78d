package app.events;

/**
 * A screen that handles the back press itself. Hosts ask canGoBack first and call onBackPressed
 * only when it answers true.
 */
public interface BackHandler {
    boolean canGoBack();

    void onBackPressed();
}
