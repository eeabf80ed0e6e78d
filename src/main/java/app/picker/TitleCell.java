package app.picker;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A list row holding a section title in a text view.
 */
public class TitleCell extends PlainCellHolder {
    public TitleCell(Context context) {
        super(new AppCompatTextView(context, null));
    }
}
