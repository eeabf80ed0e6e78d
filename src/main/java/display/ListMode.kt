package display

/** How a list of items is laid out. */
enum class ListMode {
    PLAIN,
    HIERARCHICAL
}
