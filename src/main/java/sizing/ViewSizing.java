package sizing;

import android.util.SizeF;
import android.view.View;

/**
 * Fixes the size of a view before it is laid out.
 */
public final class ViewSizing {
    private ViewSizing() {
    }

    /** Measures the view at exactly the given size in px, each side cut to whole pixels. */
    public static void measureExactly(View view, SizeF size) {
        view.measure(View.MeasureSpec.makeMeasureSpec((int) size.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) size.getHeight(), View.MeasureSpec.EXACTLY));
    }
}
