/*
 * Forwards each DatePicker date change to a callback as a Day.
 */
package app.flow;

import android.widget.DatePicker;

import app.data.Day;
import request.Callback;

public final class DateChangedListener implements DatePicker.OnDateChangedListener {
    public final Callback callback;

    public DateChangedListener(Callback callback) {
        this.callback = callback;
    }

    @Override // android.widget.DatePicker.OnDateChangedListener
    public final void onDateChanged(DatePicker datePicker, int i, int i2, int i3) {
        // DatePicker months are 0-based, so March arrives as 2 and is stored as 3, while year and
        // day pass through unchanged.
        Day day = new Day(i, i2 + 1, i3);
        callback.invoke(day);
    }
}
