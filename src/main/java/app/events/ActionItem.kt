package app.events

/**
 * The search field action: [hint] is the query hint, [text] the query it starts with, and
 * [onTextChange] gets the query each time it changes (null when the field is closed).
 */
class ActionItem(
    hint: String,
    text: String?,
    @JvmField val onTextChange: (String) -> Any?,
) : ActionItem2() {
    @JvmField
    val queryHint: String = hint

    /** The current query; it follows the field so a rebuilt field shows the same text. */
    @JvmField
    var hintText: String? = text
}
