package app.profile

/**
 * The fixed rows at the bottom of the profile list, after the guides and their separator, in
 * list order.
 */
enum class CustomerRow {
    ABOUT,
    FEEDBACK_ENTRY,
    EXIT,
    EXIT_FOOTER,
    DELETE_DATA,
    DELETE_DATA_FOOTER,
}
