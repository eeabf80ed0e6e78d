package app.events;

/**
 * A screen that handles the back press itself. Hosts ask canGoBack first and call onBackPressed
 * only when it answers true.
 *
 * The code names the pair three ways (canGoBack/onBackPressed, isPresented/handleBack,
 * isSurfaceEnabled/refreshSurface). Each name leads to the next, so an implementation overrides
 * one name of each pair and every caller reaches it.
 */
public interface BackHandler {
    default boolean canGoBack() {
        return isPresented();
    }

    default void onBackPressed() {
        handleBack();
    }

    default boolean isPresented() {
        return isSurfaceEnabled();
    }

    default void handleBack() {
        refreshSurface();
    }

    default boolean isSurfaceEnabled() {
        return canGoBack();
    }

    default void refreshSurface() {
        onBackPressed();
    }
}
