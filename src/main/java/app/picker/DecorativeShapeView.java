/*
 * Draws one fixed decorative shape picked by shapeType: 0 a lazily built circle, 1 a stack of
 * horizontal bars, 2 a filled dodecagon, 3 a circle outline, 4 a line from the centre to the
 * right, 5 a line from the centre up, and any other type a rounded rectangle. The constructor
 * chooses the paint for the type. onSizeChanged builds the path from the new bounds for every type
 * except 0, and onDraw strokes or fills whatever path is stored. Type 0 instead clears its path on
 * resize and rebuilds it in onDraw.
 */
package app.picker;

import app.selection.DialogAction;
import app.ui.util.StatusUiUtils;
import app.util5.AppUtilsKt;
import app.util5.ApduDocumentHelper;
import app.common.util.AppUtils;
import app.list.SurfaceHelpersKt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import app.util.range.IntProgressionIterator;

public final class DecorativeShapeView extends View {

    /**
     * Holds the shape for the current size; it is null until onSizeChanged, or for type 0 onDraw,
     * builds it.
     */
    public Path path;

    public final Paint paint;
    public final int shapeType;

    public DecorativeShapeView(Context context, int type) {
        super(context);
        this.shapeType = type;
        // Type 0 has no case here and gets the default paint, like any type above 6. Only types 1,
        // 2 and 6 set a colour.
        switch (type) {
            case 1:
                // Type 1 keeps the default stroke width here because onSizeChanged sets it from
                // the view height.
                this.paint = new Paint(1) {{
                    setColor(StatusUiUtils.getStatusColor(context, DialogAction.NONE));
                    setStyle(Paint.Style.STROKE);
                    setStrokeCap(Paint.Cap.ROUND);
                }};
                return;
            case 2:
                this.paint = new Paint(1) {{
                    setColor(StatusUiUtils.getStatusColor(context, DialogAction.NOTE));
                    setStyle(Paint.Style.FILL);
                }};
                return;
            case 3:
                this.paint = new Paint(1) {{
                    setStyle(Paint.Style.STROKE);
                    // Types 3 to 6 stroke at 1 dp converted to pixels.
                    setStrokeWidth(AppUtilsKt.dpToPxFloat(context, 1.0f));
                }};
                return;
            case 4:
                this.paint = new Paint(1) {{
                    setStyle(Paint.Style.STROKE);
                    setStrokeWidth(AppUtilsKt.dpToPxFloat(context, 1.0f));
                }};
                return;
            case 5:
                this.paint = new Paint(1) {{
                    setStyle(Paint.Style.STROKE);
                    setStrokeWidth(AppUtilsKt.dpToPxFloat(context, 1.0f));
                }};
                return;
            case 6:
                this.paint = new Paint(1) {{
                    setStyle(Paint.Style.STROKE);
                    setColor(StatusUiUtils.getStatusTextColor(context, DialogAction.DO));
                    setStrokeWidth(AppUtilsKt.dpToPxFloat(context, 1.0f));
                }};
                return;
            default:
                this.paint = new Paint(1) {{
                    setStyle(Paint.Style.STROKE);
                }};
                return;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {

        Intrinsics.checkNotNullParameter(canvas, "canvas");
        switch (shapeType) {
            case 0: {
                super.onDraw(canvas);
                // The circle is built on the first draw after a resize. The bounds are inset by
                // half the stroke plus 1 px, then both inset helpers are given the smaller of
                // width and height before the oval is added.
                if (path == null) {
                    RectF rectF = new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
                    float strokeWidth = paint.getStrokeWidth();
                    float f2 = (float) 2;
                    rectF.inset((strokeWidth / f2) + 1.0f, (paint.getStrokeWidth() / f2) + 1.0f);
                    float min = Math.min(rectF.width(), rectF.height());
                    ApduDocumentHelper.insetHorizontally(rectF, min);
                    ApduDocumentHelper.insetVertically(rectF, min);
                    Path path = new Path();
                    path.addOval(rectF, Path.Direction.CCW);
                    this.path = path;
                }
                canvas.drawPath(path, paint);
                return;
            }

            case 1: {
                // Types 1 and 2 draw nothing, rather than failing, while no path exists.
                if (path != null) {
                    canvas.drawPath(path, this.paint);
                    return;
                }
                return;
            }
            case 2: {
                if (path != null) {
                    canvas.drawPath(path, this.paint);
                    return;
                }
                return;
            }
            case 3: {
                super.onDraw(canvas);
                // Types 3, 4 and 5 throw UninitializedPropertyAccessException if drawn before a
                // size change has built the path.
                Path path = this.path;
                if (path != null) {
                    canvas.drawPath(path, this.paint);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("path");
                    throw null;
                }
            }
            case 4: {
                super.onDraw(canvas);
                Path path2 = this.path;
                if (path2 != null) {
                    canvas.drawPath(path2, this.paint);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("path");
                    throw null;
                }
            }
            case 5: {
                super.onDraw(canvas);
                Path path3 = this.path;
                if (path3 != null) {
                    canvas.drawPath(path3, this.paint);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("path");
                    throw null;
                }
            }
            default: {
                if (path != null) {
                    canvas.drawPath(path, this.paint);
                    return;
                }
                return;
            }
        }
    }


    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        switch (this.shapeType) {
            case 0: {
                super.onSizeChanged(w, h, oldw, oldh);
                // Clearing the path makes the next onDraw rebuild the circle for the new size.
                path = null;
                invalidate();
                return;
            }
            case 1: {
                super.onSizeChanged(w, h, oldw, oldh);
                RectF rectF = new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
                rectF.inset(1.0f, 1.0f);
                // The bar thickness h is a seventh of the inset height, and bars are 2h apart, so
                // bars and gaps alternate. For example, a 72 px tall view is inset to 70, h is 10,
                // the stroke centres are inset by 5 more, and bars run at y 6, 26, 46 and onward.
                float height = rectF.height() / 7;
                this.paint.setStrokeWidth(height);
                float f2 = (float) 2;
                rectF.inset(height / f2, height / f2);
                float top = rectF.top;
                Path path = new Path();
                // One bar is added for each value of the range; the loop uses only the count, not
                // the values.
                Iterable indices = AppUtilsKt.reverseRange(0, 4);
                Iterator iterator = indices.iterator();
                while (true) {
                    IntProgressionIterator rangeIterator = (IntProgressionIterator) iterator;
                    if (rangeIterator.hasNext()) {
                        rangeIterator.nextInt();
                        path.moveTo(rectF.left, top);
                        path.lineTo(rectF.right, top);
                        top += height * 2;
                    } else {
                        this.path = path;
                        return;
                    }
                }
            }

            case 2: {
                super.onSizeChanged(w, h, oldw, oldh);
                RectF rectF = new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
                rectF.inset(1.0f, 1.0f);
                float min = Math.min(rectF.width(), rectF.height());
                float f2 = (float) 2;
                PointF point = new PointF((rectF.left + rectF.right) / f2, (rectF.top + rectF.bottom) / f2);
                // The dodecagon is centred in the 1 px inset bounds with a radius of half the
                // shorter side. For example, 40 by 30 px gives 38 by 28, centre (20, 15) and
                // radius 14.
                this.path = AppUtils.createDodecagonPath(point, min / f2);
                return;
            }
            case 3: {
                super.onSizeChanged(w, h, oldw, oldh);
                RectF rectF = new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
                // The oval is inset by half the stroke plus 1 px so the stroke stays inside the
                // view.
                float strokeWidth = (this.paint.getStrokeWidth() / ((float) 2)) + 1.0f;
                rectF.inset(strokeWidth, strokeWidth);
                Path path = new Path();
                path.addOval(rectF, Path.Direction.CCW);
                this.path = path;
                invalidate();
                return;
            }

            case 4: {
                super.onSizeChanged(w, h, oldw, oldh);
                RectF rectF = new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
                float strokeWidth = this.paint.getStrokeWidth();
                float f2 = (float) 2;
                // The inset works out to the full stroke width plus 2 px. With a 3 px stroke, a 60
                // px view becomes 50 px, then a sixth on each side leaves about 33.3 px, so the
                // line runs about 16.7 px right of centre.
                float inset = (this.paint.getStrokeWidth() / f2) + ((strokeWidth / f2) + 1.0f + 1.0f);
                rectF.inset(inset, inset);
                rectF.inset(rectF.width() / ((float) 6), rectF.height() / ((float) 6));
                Path path = new Path();
                path.moveTo(rectF.centerX(), rectF.centerY());
                path.lineTo(rectF.right, rectF.centerY());
                this.path = path;
                invalidate();
                return;
            }
            case 5: {
                super.onSizeChanged(w, h, oldw, oldh);
                RectF rectF = new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
                float strokeWidth = paint.getStrokeWidth();
                float f2 = (float) 2;
                float inset = (paint.getStrokeWidth() / f2) + ((strokeWidth / f2) + 1.0f + 1.0f);
                rectF.inset(inset, inset);
                // After the same stroke-plus-2 inset comes a further inset of one stroke width.
                // For example, 60 px with a 3 px stroke becomes 50 and then 44, giving a 22 px
                // line from the centre to the top.
                rectF.inset(paint.getStrokeWidth(), paint.getStrokeWidth());
                Path path = new Path();
                path.moveTo(rectF.centerX(), rectF.centerY());
                path.lineTo(rectF.centerX(), rectF.top);
                this.path = path;
                invalidate();
                return;
            }
            default: {
                super.onSizeChanged(w, h, oldw, oldh);
                RectF rectF = new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
                // Default types, including 6, outline a rounded rectangle inset by 1 px plus half
                // the stroke.
                rectF.inset(1.0f + (paint.getStrokeWidth() / ((float) 2)), 1.0f + (paint.getStrokeWidth() / ((float) 2)));
                this.path = SurfaceHelpersKt.roundedRectPathAllCorners(rectF, (Float) null, 6);
                return;
            }
        }
    }

}
