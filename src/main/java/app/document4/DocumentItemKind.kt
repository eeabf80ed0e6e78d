package app.document4

/**
 * Rows of the document list: the header rows (caption, contractor, message), the documents, and
 * the trailing rows (archive, info, buttons, space, loading). An absent row is shown as EMPTY. The
 * adapter uses the ordinal as the view type and turns it back through [kinds].
 */
enum class DocumentItemKind {
    EMPTY,
    CAPTION,
    CONTRACTOR,
    MESSAGE,
    DOCUMENT,
    ARCHIVE,
    INFO,
    BUTTON,
    LOCKED_BUTTON,
    HELPER_BUTTON,
    SPACE,
    LOADING;

    companion object {
        /** Every kind, indexed by its ordinal. */
        val kinds: List<DocumentItemKind> = entries
    }
}
