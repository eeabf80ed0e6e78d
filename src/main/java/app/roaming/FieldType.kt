package app.roaming

/**
 * The rows of the contractor fields list, in display order: position n shows fieldTypes[n]. The
 * role options follow the contractor role row, so they occupy positions 2 to 4.
 */
enum class FieldType {
    HEADER,
    CONTRACTOR_ROLE,
    NATURAL_ENTITY_ROLE,
    ENTREPRENEUR_ROLE,
    LEGAL_ENTITY_ROLE,
    INN,
    INNLE,
    KPP,
    ACTION;

    companion object {
        @JvmField
        val fieldTypes: List<FieldType> = entries.toList()
    }
}

/**
 * The kinds of row views; a view type number is the index into fieldViewTypes. HELPER is also
 * the view of a row that is hidden.
 */
enum class FieldViewType {
    HEADER,
    ACTION,
    HELPER,
    TEXT_FIELD,
    OPTION,
    NUMERIC_FIELD,
    NUMERIC_FIELD_LEGAL_ENTITY,
    NUMERIC_FIELD_KPP;

    companion object {
        @JvmField
        val fieldViewTypes: List<FieldViewType> = entries.toList()
    }
}
