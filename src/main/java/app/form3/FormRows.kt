package app.form3

/**
 * The rows of the document form's first section, in display order. DATE_LABEL and DATE_PICKER
 * must keep indices 3 and 4: FormAdapter.setDateMode refreshes those absolute positions.
 */
enum class MainItemKind {
    TITLE,
    NAME,
    NUMBER,
    DATE_LABEL,
    DATE_PICKER,
    LOADER;

    companion object {
        /** Every row before the buyer section; its count is where the buyer header sits. */
        @JvmField
        val SELLER_SECTION: List<MainItemKind> = entries
    }
}

/**
 * The shipment basis rows, in display order. SHIP_DATE_LABEL and SHIP_DATE_PICKER must keep
 * indices 3 and 4, which FormAdapter.setDateMode counts on.
 */
enum class ShipReasonItemKind {
    SHIP_TOGGLE,
    SHIP_NAME,
    SHIP_NUMBER,
    SHIP_DATE_LABEL,
    SHIP_DATE_PICKER,
    SHIP_INFO,
    SHIP_IDENTIFIER;

    companion object {
        /** Every shipment basis row, as the form lays them out. */
        @JvmField
        val SHIP_REASON_SECTION: List<ShipReasonItemKind> = entries
    }
}

/** The shipment basis rows as the Java handlers read them. */
object ShipReasonLayout {
    @JvmField
    val layout: List<ShipReasonItemKind> = ShipReasonItemKind.entries
}

/**
 * View types below 100 in FormAdapter: each constant's ordinal is the type that FormAdapter.n
 * builds for it (ADD_BUTTON 0 is the "Добавить" row, PICKER 2 the counterparty picker and HINT 6
 * the caption shown while there are no products).
 */
enum class EnterKeyListener {
    ADD_BUTTON,
    BUTTON,
    PICKER,
    DATE_PICKER,
    EMPTY,
    HEADER,
    HINT,
    INPUT,
    LABEL,
    LOADING,
    NAME,
    SPACE
}

/** The totals rows after the "Итоги" header: the overall sum and a closing separator. */
enum class FileRow {
    INTERACTION,
    IEC_SUBMISSION
}

/** The closing block of the form: an untitled header, the complete button and a spacer. */
enum class AuthSession {
    HEADER,
    BUTTON,
    SPACE
}
