package app.selection

/** No fields to show. */
object EmptyValue : FieldSet {
    override fun toString(): String = "EmptyValue"
}
