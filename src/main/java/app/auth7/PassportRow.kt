package app.auth7

/**
 * Rows of the passport form, in adapter position order. SPACE comes last and is only a view type:
 * the adapter shows entries.size - 1 rows.
 */
enum class PassportRow {
    TITLE,
    PASSPORT_NUMBER,
    MAX_BOUND,
    MAX_BOUND_PICKER,
    MIN_BOUND,
    MIN_BOUND_HINT,
    WARNING,
    VALIDATION_STATE,
    SPACE,
}
