@file:JvmName("TextViewStyles")

package app.util

import android.text.method.LinkMovementMethod
import android.widget.TextView
import app.selection.SyncRole
import app.ui.util.getSectionColor
import app.util5.applyDefaultPadding

/** A body text: the body appearance in the master section colour, default padding. */
fun TextView.styleBody() {
    // The appearance goes first: applying it resets the text colour.
    setTextAppearance(android.R.style.TextAppearance_Material_Body1)
    setTextColor(getSectionColor(context, SyncRole.MASTER))
    applyDefaultPadding()
}

/** Shows [text] with its links tappable. */
fun TextView.setTextWithLinks(text: CharSequence) {
    this.text = text
    movementMethod = LinkMovementMethod.getInstance()
}
