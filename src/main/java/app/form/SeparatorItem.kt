package app.form

/**
 * The spacer row between form items. There is one shared instance; rows match it by equality.
 */
object SeparatorItem : FormItem {
    /** The same shared instance under its short name. */
    @JvmField
    val a: SeparatorItem = this

    override fun toString(): String = "SeparatorItem"
}
