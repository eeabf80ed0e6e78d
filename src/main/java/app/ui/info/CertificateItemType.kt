package app.ui.info

/**
 * The kinds of rows in a [CertificateView]; a row's view type is its ordinal.
 */
enum class CertificateItemType {
    SECTION_TITLE,
    FIELD,
    KEYLESS_FIELD,
    SECTION_SPACER,
    LAST_SPACER,
    MESSAGE,
    STATUS,
    ARCHIVE,
    REVOKE_BUTTON,
    LOADER,
    EMPTY,
    EMPTY_LAST,
}
