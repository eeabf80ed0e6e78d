package content

import app.selection.FieldSet

/** The fields are still loading: the view shows its loading indicator and no fields. */
object LoadingState : FieldSet {
    override fun toString(): String = "LoadingState"
}
