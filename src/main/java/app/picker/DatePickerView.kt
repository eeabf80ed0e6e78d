package app.picker

import android.content.Context
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.FrameLayout
import app.data.Day

/** An inline calendar for picking one day; months in [Day] count from 1. */
class DatePickerView(context: Context) : FrameLayout(context) {

    private val picker = DatePicker(context).also {
        addView(it, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /** Shows [day] and reports every day the user picks afterwards to [onChange]. */
    fun setDay(day: Day, onChange: (Day) -> Unit) {
        picker.init(day.year, day.month - 1, day.day) { _, year, month, dayOfMonth ->
            onChange(Day(year, month + 1, dayOfMonth))
        }
    }
}
