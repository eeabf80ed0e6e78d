/*
 * Draws a thin bar, filled with the background colour for a selected item, along the bottom edge
 * of the view after shrinking its bounds by `insets`. The constructor sets the paint, the insets
 * and a 1 px minimum height, and `onDraw` uses that minimum height as the bar's thickness.
 * `onMeasure` takes the full width offered by the parent and resolves the height from that same
 * minimum.
 */
package app.picker;

import app.geometry2.DPInsets;
import app.selection.ItemRole;
import app.ui.util.StatusUiUtils;
import app.util5.AppUtilsKt;
import app.util5.ViewHelpers;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public final class DividerView extends View {
    /**
     * Picks a branch in the constructor and in `onMeasure`; the branches shown give the same
     * paint, insets and measuring for every value.
     */
    public final int kind;
    public final Paint paint;
    /**
     * Held in dp and converted to pixels on each `onDraw`, so the bar's position always follows
     * the current insets and density.
     */
    public DPInsets insets;

    public DividerView(Context context, int kind) {
        super(context);
        this.kind = kind;
        switch (kind) {
            case 1:
                setMinimumHeight(1);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.FILL);
                int color = StatusUiUtils.getBackgroundColor(context, ItemRole.SELECTED);
                paint.setColor(color);
                this.paint = paint;
                this.insets = new DPInsets(0.0f, 0.0f, 15);
                return;
            default:
                setMinimumHeight(1);
                Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint2.setStyle(Paint.Style.FILL);
                int color2 = StatusUiUtils.getBackgroundColor(context, ItemRole.SELECTED);
                paint2.setColor(color2);
                this.paint = paint2;
                this.insets = new DPInsets(0.0f, 0.0f, 15);
                return;
        }
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        // Starts from the full view bounds; the next steps pull each edge inward by the matching
        // inset converted from dp to px.
        RectF bounds = new RectF(0.0f, 0.0f, getWidth(), getHeight());
        float x = bounds.left;
        bounds.left = AppUtilsKt.dpToPxFloat(getContext(), this.insets.left) + x;
        float y = bounds.top;
        bounds.top = AppUtilsKt.dpToPxFloat(getContext(), this.insets.top) + y;
        float right = bounds.right;
        bounds.right = right - AppUtilsKt.dpToPxFloat(getContext(), this.insets.right);
        float bottom = bounds.bottom;
        bounds.bottom = bottom - AppUtilsKt.dpToPxFloat(getContext(), this.insets.bottom);
        // the line is drawn at the bottom edge with the minimum height
        bounds.top = bounds.bottom - getMinimumHeight();
        // With a zero bottom inset, a 48 px tall view fills only the strip from y 47 to 48,
        // because the top edge was just reset to one minimum height above the bottom.
        canvas.drawRect(bounds, this.paint);
    }

    @Override // android.view.View
    public final void onMeasure(int widthSpec, int heightSpec) {
        switch (this.kind) {
            case 0:
                // Uses the spec's size whatever its mode, so the divider fills whatever width the
                // parent offers; the height comes from the 1 px minimum resolved against the
                // height spec.
                int width = View.MeasureSpec.getSize(widthSpec);
                int height = ViewHelpers.resolveSize(getMinimumHeight(), heightSpec);
                setMeasuredDimension(width, height);
                return;
            default:
                int defaultSize = View.MeasureSpec.getSize(widthSpec);
                int height2 = ViewHelpers.resolveSize(getMinimumHeight(), heightSpec);
                setMeasuredDimension(defaultSize, height2);
                return;
        }
    }
}
