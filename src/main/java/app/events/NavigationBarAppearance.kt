package app.events

/**
 * How NavigationContainerView shows its navigation bar: opaque, transparent over the content, or
 * not at all.
 */
enum class NavigationBarAppearance {
    DEFAULT,
    TRANSPARENT,
    HIDDEN;

    companion object {
        /** A screen with no navigation bar: the same as HIDDEN. */
        @JvmField
        val NONE: NavigationBarAppearance = HIDDEN
    }
}
