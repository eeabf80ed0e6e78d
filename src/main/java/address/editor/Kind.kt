package address.editor

/**
 * Row view types of the address editor. getItemViewType returns the ordinal and
 * onCreateViewHolder looks it up in kinds, so the order matches both mappings.
 */
enum class Kind
{
    TEXT_FIELD,
    NUMERIC_FIELD,
    SEPARATOR,
    DISCLOSURE_LABEL;

    companion object
    {
        /** Every kind, indexed by view type. */
        @JvmField
        val kinds: Array<Kind> = values()
    }
}
