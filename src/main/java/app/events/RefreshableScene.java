package app.events;

/**
 * A screen that reloads its content. NavigationFragment calls refresh when the screen is on top
 * again; a pull to refresh calls onRefresh. A screen overrides at least one of the two, and the
 * other then does the same work.
 */
public interface RefreshableScene {
    default void refresh() {
        onRefresh();
    }

    default void onRefresh() {
        refresh();
    }
}
