package app.roaming

/**
 * The kinds of rows of the abonents list; a view type number is the index into rowTypes. An
 * abonent card is 0, the invite button 1, the annotation 2, and a row with nothing to show 3.
 */
enum class AbonentRowType {
    ABONENT,
    BUTTON,
    ANNOTATION,
    SEPARATOR;

    companion object {
        @JvmField
        val rowTypes: List<AbonentRowType> = entries.toList()
    }
}
