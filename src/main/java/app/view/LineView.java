/*
 * Draws one round-capped straight stroke through the centre of the view, horizontal or vertical,
 * with its length and thickness given in dp. onMeasure asks for the line length along its
 * orientation and the 22dp minimum across it. onDraw converts the length to pixels and centres the
 * line in whatever bounds the view gets. The length and orientation setters request a new layout
 * and a redraw, while the colour and thickness setters only redraw.
 */
package app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import app.callback.NoWhenBranchException;
import app.coroutine.Intrinsics;
import app.events.Orientation;
import app.util5.AppUtilsKt;
import app.util5.ViewHelpers;

public final class LineView extends View {

    /**
     * Anti-aliased stroke paint (flag 1) that is the only store of colour and thickness; thickness
     * is held in pixels.
     */
    public final Paint paint;

    public Orientation orientation;
    /**
     * Line length in dp, converted to pixels on each measure and draw; 44 by default.
     */
    public float length;

    public LineView(Context context) {
        super(context);
        setMinimumWidth(AppUtilsKt.dpToPx(context, 22.0f));
        setMinimumHeight(AppUtilsKt.dpToPx(context, 22.0f));
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(AppUtilsKt.dpToPxFloat(context, 4.0f));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(-7829368);
        this.paint = paint;
        this.orientation = Orientation.HORIZONTAL;
        this.length = 44.0f;
    }

    public final int getColor() {
        return this.paint.getColor();
    }

    public final float getLength() {
        return this.length;
    }

    public final Orientation getOrientation() {
        return this.orientation;
    }

    /**
     * Converts the pixel stroke width back to dp, the unit setThickness takes.
     */
    public final float getThickness() {
        Context context = getContext();
        Intrinsics.checkExpression("getContext(...)", context);
        return AppUtilsKt.pxToDp(context, this.paint.getStrokeWidth());
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkParameter("canvas", canvas);
        RectF rectF = new RectF(0.0f, 0.0f, getWidth(), getHeight());
        float fCenterX = rectF.centerX();
        float fCenterY = rectF.centerY();
        Context context = getContext();
        Intrinsics.checkExpression("getContext(...)", context);
        float fDpToPxFloat = AppUtilsKt.dpToPxFloat(context, this.length);
        // After the switch, f2 and fCenterY hold the start point and fCenterX and f the end point,
        // so both branches fill the same four values for one moveTo/lineTo.
        float f;
        float f2;
        switch (this.orientation.ordinal()) {
            case 0: {
                // horizontal line through the centre
                float halfLength = fDpToPxFloat / 2;
                // Example: a width of 100px and a length of 44dp at density 2 give 88px, so the
                // line runs from x 6 to x 94 at the vertical centre.
                f2 = fCenterX - halfLength;
                fCenterX += halfLength;
                f = fCenterY;
                break;
            }
            case 1: {
                // vertical line through the centre
                float halfLength = fDpToPxFloat / 2;
                // Start y moves up and end y moves down by half the length, with x fixed at the
                // centre for both.
                f = fCenterY + halfLength;
                fCenterY -= halfLength;
                f2 = fCenterX;
                break;
            }
            default:
                throw new NoWhenBranchException();
        }
        Path path = new Path();
        path.moveTo(f2, fCenterY);
        path.lineTo(fCenterX, f);
        canvas.drawPath(path, this.paint);
    }

    @Override // android.view.View
    public final void onMeasure(int i, int i2) {
        int minimumWidth = getMinimumWidth();
        int minimumHeight = getMinimumHeight();
        // Only the dimension along the line takes the length; the cross dimension keeps the 22dp
        // minimum and does not grow with thickness.
        switch (this.orientation.ordinal()) {
            case 0:
                Context context2 = getContext();
                Intrinsics.checkExpression("getContext(...)", context2);
                minimumWidth = AppUtilsKt.dpToPx(context2, this.length);
                break;
            case 1:
                Context context = getContext();
                Intrinsics.checkExpression("getContext(...)", context);
                minimumHeight = AppUtilsKt.dpToPx(context, this.length);
                break;
            default:
                throw new NoWhenBranchException();
        }
        setMeasuredDimension(ViewHelpers.resolveSize(minimumWidth, i), ViewHelpers.resolveSize(minimumHeight, i2));
    }

    public final void setColor(int i) {
        this.paint.setColor(i);
        invalidate();
    }

    public final void setLength(float f) {
        if (this.length == f) {
            return;
        }
        this.length = f;
        // A length change alters the measured size, so a layout is requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    public final void setOrientation(Orientation orientation) {
        Intrinsics.checkParameter("value", orientation);
        if (this.orientation == orientation) {
            return;
        }
        this.orientation = orientation;
        requestLayout();
        invalidate();
    }

    /**
     * No requestLayout here, since onMeasure does not use the stroke width.
     */
    public final void setThickness(float f) {
        Paint paint = this.paint;
        Context context = getContext();
        Intrinsics.checkExpression("getContext(...)", context);
        paint.setStrokeWidth(AppUtilsKt.dpToPxFloat(context, f));
        invalidate();
    }
}
