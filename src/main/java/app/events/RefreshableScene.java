package app.events;

/**
 * A screen that reloads its content. NavigationFragment calls onRefresh when the screen is on top
 * again, as a pull to refresh does (in a screen that is also an IconHolder, refresh is its icon's
 * action). A screen overrides at least one of the three names, and the others then do the same work.
 */
public interface RefreshableScene {
    default void refresh() {
        onRefresh();
    }

    default void onRefresh() {
        onLoadMore();
    }

    /** The third name some screens give the reload; refresh, onRefresh and onLoadMore lead to one another. */
    default void onLoadMore() {
        refresh();
    }
}
