package idpoint.impl_window.common.widget_sheet

import android.content.Context
import app.util.styleBody
import widget.AppTextView

/**
 * The title line above a group of rows in a sheet: body text in the master section colour, with
 * the default padding.
 */
class SheetTitleField(context: Context) : AppTextView(context) {
    init {
        styleBody()
    }
}
