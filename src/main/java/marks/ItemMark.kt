package marks

/** How a list item is marked. */
enum class ItemMark {
    DEFAULT
}
