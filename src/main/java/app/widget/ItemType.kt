package app.widget

/**
 * View type of a row of the passport scanner list; ScannerAdapter uses the ordinal as the
 * RecyclerView view type. EMPTY is the placeholder that stands in for a hidden row.
 */
internal enum class ItemType {
    TITLE,
    PICTURE,
    STATE,
    INSTRUCTIONS,
    WARNING,
    BUTTON,
    EMPTY,
}
