package app.annotations

import android.content.Context
import widget.AppTextView

/**
 * A text with tappable annotation links. A tapped link goes to [annotationLinkHandler], whose
 * answer tells whether it handled the link (see CallbackAdapter case 4).
 */
class AnnotationTextView(context: Context) : AppTextView(context) {
    var annotationLinkHandler: ((String) -> Any?)? = null
}
