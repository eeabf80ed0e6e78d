package doc.unformalized

/**
 * Rows of the unformalized document form, in display order: the name, whether the document needs
 * a signature, the customer with its header, and the create button, with separators between.
 */
enum class DocumentItemKind {
    SEPARATOR,
    NAME,
    HEADER_REQUIRE_SIGNATURE,
    HEADER_CUSTOMER,
    CUSTOMER,
    SEPARATOR_REQUIRE_SIGNATURE,
    CREATE_BUTTON,
    SEPARATOR_CREATE_BUTTON;

    companion object {
        /** The rows the adapter shows, one per position. */
        val items: List<DocumentItemKind> = entries
    }
}
