/*
 * Draws a stroked outline whose shape depends on the mode passed in. Mode 0 draws a rounded
 * rectangle inset from the view's edges; mode 1 draws a V from the top corners to the bottom
 * centre of a small square. The constructor sets up the paint for the mode, onSizeChanged builds
 * borderPath from the current size, and onDraw strokes that path. A size change must therefore
 * happen before the first draw.
 */
package app.status;

import app.auth.outer.PageUtils;

import kotlin.jvm.internal.Intrinsics;

import app.list.SurfaceHelpersKt;

import app.selection.DialogAction;

import app.theme.ThemeColors;

import app.util5.AppUtilsKt;
import app.util5.RectUtils;
import app.util5.TextAppearances;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

public final class OutlineView extends View {
    public Path borderPath;
    public final int mode;
    public final Paint paint;
    /**
     * Colour key that is resolved to a theme colour for the paint; LabeledItemView.setColor writes
     * it and recolours the paint.
     */
    public DialogAction color;

    // Mode 0 draws a rectangular border, mode 1 a small downward chevron.
    public OutlineView(Context context, int mode) {
        super(context);
        this.mode = mode;
        switch (mode) {
            case 1: {
                // The chevron's size is two thirds of the smaller of the small Material text size
                // and 22 dp: if the two values are 42 and 66, the view becomes 28 square. The view
                // then measures itself to exactly that size.
                int size = (int) (Math.min(TextAppearances.textSize(context, android.R.style.TextAppearance_Material_Small),
                        AppUtilsKt.dpToPxFloat(context, 22.0f)) * 2.0f / 3.0f);
                setMinimumWidth(size);
                setMinimumHeight(size);
                measure(View.MeasureSpec.makeMeasureSpec(size, 1073741824),
                        View.MeasureSpec.makeMeasureSpec(size, 1073741824));
                Paint paint = new Paint(1);
                // A 1.5 dp stroke with round caps for the two arms; the colour starts from
                // DialogAction.DO through ThemeColors.colorFor.
                paint.setStrokeWidth(AppUtilsKt.dpToPxFloat(context, 1.5f));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.MITER);
                this.paint = paint;
                this.color = DialogAction.DO;
                paint.setColor(ThemeColors.colorFor(context, this.color));
                return;
            }
            default: {
                Paint paint = new Paint(1);
                paint.setStyle(Paint.Style.STROKE);
                // A 1 dp stroke for the rectangle, coloured by PageUtils.resolveThemeColor from
                // the colour field.
                paint.setStrokeWidth(AppUtilsKt.dpToPxFloat(context, 1.0f));
                this.paint = paint;
                Context context2 = getContext();
                Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
                paint.setColor(PageUtils.resolveThemeColor(context2, this.color));
                invalidate();
                return;
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        switch (this.mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(canvas, "canvas");
                super.onDraw(canvas);
                Path path = this.borderPath;
                // borderPath is only built in onSizeChanged; drawing before that throws an
                // uninitialised-property exception rather than drawing nothing.
                if (path != null) {
                    canvas.drawPath(path, this.paint);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("borderPath");
                    throw null;
                }
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(canvas, "canvas");
                super.onDraw(canvas);
                Path path = this.borderPath;
                if (path != null) {
                    canvas.drawPath(path, this.paint);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("path");
                    throw null;
                }
                return;
            }
        }
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        switch (this.mode) {
            case 0: {
                super.onSizeChanged(width, height, oldWidth, oldHeight);
                RectF rectF = new RectF(0.0f, 0.0f, getWidth(), getHeight());
                float strokeWidth = this.paint.getStrokeWidth();
                // A stroke is centred on its path, so insetting by half the stroke keeps the whole
                // line inside the view; e.g. a 3 px stroke moves each edge in by 1.5 px.
                rectF.inset(strokeWidth / 2, strokeWidth / 2);
                this.borderPath = SurfaceHelpersKt.roundedRectPathAllCorners(rectF, null, 6);
                invalidate();
                return;
            }
            default: {
                super.onSizeChanged(width, height, oldWidth, oldHeight);
                float strokeWidth = this.paint.getStrokeWidth();
                float chevronWidth = getMinimumWidth();
                // The chevron is at most 0.6 of its width tall: with a 28 px minimum width the
                // height is min(28, 16.8) = 16.8 px.
                float chevronHeight = Math.min(getMinimumHeight(), 0.6f * chevronWidth);
                RectF rectF = new RectF(0.0f, 0.0f, getWidth(), getHeight());
                RectUtils.resizeWidth(rectF, chevronWidth);
                RectUtils.resizeHeight(rectF, chevronHeight);
                // Half the stroke plus one pixel keeps the stroke, including its round caps,
                // within the resized rectangle.
                float inset = strokeWidth / 2 + 1.0f;
                rectF.inset(inset, inset);
                Path path = new Path();
                // Going from top-left to bottom-centre to top-right draws a downward-pointing V.
                path.moveTo(rectF.left, rectF.top);
                path.lineTo(rectF.centerX(), rectF.bottom);
                path.lineTo(rectF.right, rectF.top);
                this.borderPath = path;
                return;
            }
        }
    }
}
