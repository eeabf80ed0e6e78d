package guides

/**
 * Row kinds of the guides list, with the view type of each as its ordinal: the title row, a guide,
 * and the footer.
 */
enum class GuideCellKind {
    TITLE,
    ITEM,
    FOOTER,
}
