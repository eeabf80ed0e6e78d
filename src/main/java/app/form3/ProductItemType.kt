package app.form3

/**
 * The rows each product takes in the document form, in display order. Every product owns one
 * block of entries.size rows.
 */
enum class ProductItemType {
    NAME,
    PRICE,
    COUNT,
    UNIT,
    EXCISE,
    TAX_RATE,
    TOTAL_AMOUNT,
    TOTAL_WITHOUT_TAX,
    REMOVE,
}
