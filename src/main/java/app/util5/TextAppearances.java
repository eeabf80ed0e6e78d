package app.util5;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Reads values of text appearance styles.
 */
public final class TextAppearances {
    private TextAppearances() {
    }

    /** The text size in px that the style sets; 0 when it sets none. */
    public static float textSize(Context context, int styleRes) {
        TypedArray attributes = context.obtainStyledAttributes(styleRes, new int[]{android.R.attr.textSize});
        try {
            return attributes.getDimension(0, 0.0f);
        } finally {
            attributes.recycle();
        }
    }
}
