package address.editor

/**
 * Rows of the address editor. The declaration order is the row order: the adapter uses the
 * ordinal as the row position, and REGION_NAME sits at row 2.
 */
enum class AuthFlow
{
    REGION,
    ZIP_CODE,
    REGION_NAME,
    CAPTION2,
    DISTRICT,
    CITY,
    LOCALITY,
    STREET,
    BUILDING,
    CORPS,
    APARTMENT;

    companion object
    {
        /** Every row, in declaration order. */
        @JvmField
        val order: Array<AuthFlow> = values()
    }
}
