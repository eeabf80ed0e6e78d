package app.events

/**
 * A screen or view that names itself in the navigation bar. Hosts ask the front child for its
 * title and fall back to their own when it gives none or null.
 */
interface TitleProvider {
    val title: String?
}
