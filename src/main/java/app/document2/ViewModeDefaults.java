package app.document2;

/**
 * The companion that {@link ViewMode#DEFAULTS} holds, as Kotlin gives every enum class one. It has
 * no state.
 */
public final class ViewModeDefaults {
}
