/*
 * Text view that, after a text appearance is applied, also takes a line height from that
 * appearance style. This happens only when a boolean theme attribute, resolved with default true,
 * allows it. Index 0 of the styled attributes is not read here.
 */
package ui.appearance;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import app.resources2.StyleableAttrs;
import app.util5.ResourceUtils;
import app.util5.ViewExtensionsKt;
import widget.AppTextView;

public final class AppearanceTextView extends AppTextView {
    @Override
    public final void setTextAppearance(Context context, int resid) {
        //noinspection deprecation
        super.setTextAppearance(context, resid);
        if (ViewExtensionsKt.resolveBooleanAttr(context, 2130904085, true)) {
            // The text appearance attributes: letterSpacing, android lineHeight, app lineHeight.
            TypedArray a = context.getTheme().obtainStyledAttributes(resid, StyleableAttrs.ATTRS_16843958_LEN_3);
            Context view_context = getContext();
            // Styleable indices tried in order until one yields a line height
            int[] indices = {1, 2};
            // -1 marks that no value has been found. The loop stops at the first non-negative
            // size, so index 2 is read only when index 1 gives nothing.
            int default_line_height = -1;
            for (
                    int i = 0;
                    i < indices.length
                            && default_line_height < 0;
                    i++
            ) {
                default_line_height = ResourceUtils.getDimensionPixelSize(
                        view_context,
                        a,
                        indices[i],
                        -1
                );
            }
            // Recycled once the reads are done, before the height is applied, since the value is
            // already held in a local.
            a.recycle();
            // If neither index gives a size, the view keeps its current line height. For example,
            // a size of 24 px at index 1 is applied directly, and index 2 is never read.
            if (default_line_height >= 0) {
                setLineHeight(default_line_height);
            }
        }
    }

    public AppearanceTextView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
    }
}
