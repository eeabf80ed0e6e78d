@file:JvmName("ProfileCells")

package app.views

import android.view.View
import android.widget.TextView
import app.util5.getTextViewInsets
import widget.AppTextView

/** The separator insets of a text cell: the separator starts where the cell's text does. */
fun separatorInsets(view: View) = (view as TextView).getTextViewInsets()

/** Shows text in a text cell; null leaves the cell empty. The view must be an AppTextView. */
fun setTextSafely(view: View, text: CharSequence?) {
    (view as AppTextView).text = text
}

/** Styles the text view as a list cell's one-line subtitle. */
fun AppTextView.styleSubtitleText() = app.util5.styleSubtitleText(this)
