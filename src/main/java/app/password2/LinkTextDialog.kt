package app.password2

import android.content.Context
import androidx.appcompat.app.AppCompatDialog
import app.annotations.AnnotationTextView

/** A dialog showing [text]; a tap on its link runs [onLinkClick] (DispatchLambda kind 0). */
class LinkTextDialog(context: Context, text: CharSequence) : AppCompatDialog(context) {
    var onLinkClick: (() -> Unit)? = null

    init {
        val label = AnnotationTextView(context)
        label.text = text
        label.annotationLinkHandler = DispatchLambda(0, this)
        setContentView(label)
    }
}
