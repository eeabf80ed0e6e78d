package sizing;

import android.util.Size;
import android.view.View;

/**
 * Fixes the size of a view before it is laid out.
 */
public final class ViewSizing {
    private ViewSizing() {
    }

    /** Measures the view at exactly the given size in px. */
    public static void measureExactly(View view, Size size) {
        view.measure(View.MeasureSpec.makeMeasureSpec(size.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size.getHeight(), View.MeasureSpec.EXACTLY));
    }
}
