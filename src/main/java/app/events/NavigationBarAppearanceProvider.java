package app.events;

/**
 * A screen or view that chooses how the navigation bar above it looks. Null means DEFAULT.
 */
public interface NavigationBarAppearanceProvider {
    NavigationBarAppearance getNavigationBarAppearance();
}
