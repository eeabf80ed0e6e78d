/*
 * Draws a hatch path as a stroked line, traced up to a fraction of its total length across all
 * contours. onSizeChanged calls measurePath, which centres a box of size inside the view, builds
 * the path there and sums its contour lengths. onDraw then walks the contours, drawing each one's
 * prefix until the length budget runs out. pathMeasure is shared by both steps and detached after
 * each use.
 */
package ui.shape;

import kotlin.jvm.internal.Intrinsics;

import app.geometry2.DPSize;
import app.util5.AppUtilsKt;
import app.util5.ViewHelpers;


import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.SizeF;
import android.view.View;

public final class PathProgressView extends View {
    public final PathMeasure pathMeasure;
    /**
     * Fraction of the total length to draw. It is fixed at 1.0, so the full path is drawn.
     */
    public final float progress;
    /**
     * Scratch path reused for every segment drawn.
     */
    public final Path segmentPath;
    public final Paint strokePaint;
    public DPSize size;
    public Path path;
    public float pathLength;

    public PathProgressView(Context context) {
        super(context);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(AppUtilsKt.dpToPxFloat(context, 3.0F));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        this.strokePaint = paint;
        this.pathMeasure = new PathMeasure();
        this.segmentPath = new Path();
        this.size = new DPSize(200.0F, 100.0F);
        this.progress = 1.0F;
    }

    public final void measurePath() {
        RectF bounds = new RectF(0.0F, 0.0F, this.getWidth(), this.getHeight());
        Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        SizeF pathSize = AppUtilsKt.dpSizeToSizeF(context, this.size);
        float extraWidth = bounds.width() - pathSize.getWidth();
        float divisor = 2;
        // Half the extra space goes to each side. For example, a 700 px view with a 600 px box
        // gives insets of 50, spanning 50..650. A view smaller than the box gives negative insets,
        // and the box overhangs.
        float insetX = extraWidth / divisor;
        bounds.left += insetX;
        bounds.right -= insetX;
        float insetY = (bounds.height() - pathSize.getHeight()) / divisor;
        bounds.top += insetY;
        bounds.bottom -= insetY;
        Context context1 = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context1, "getContext(...)");
        Context context2 = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        // The paint's stroke width goes px to dp to px before reaching buildHatchPath, and the
        // result is kept for onDraw.
        Path path = this.path = app.util4.AppUtilsKt.buildHatchPath(bounds, AppUtilsKt.dpToPxFloat(context1, AppUtilsKt.pxToDp(context2, this.strokePaint.getStrokeWidth())));
        PathMeasure pathMeasure = this.pathMeasure;
        pathMeasure.setPath(path, false);
        // Total length over all contours of the path
        this.pathLength = pathMeasure.getLength();
        while (pathMeasure.nextContour()) {
            this.pathLength += pathMeasure.getLength();
        }
        // Detaching drops the measure's hold on the path until onDraw sets it again.
        pathMeasure.setPath(null, false);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Path path = this.path;
        if (path != null) {
            this.pathMeasure.setPath(path, false);
            // Length budget in pixels. For example, contours of 100 and 80 at progress 0.5 give
            // 90: the first contour draws 90, leaving 0, and the loop stops.
            float remaining = this.pathLength * this.progress;

            do {
                // Stops once less than a pixel remains. The negated comparison also stops on NaN.
                if (!(remaining >= 1.0F)) {
                    break;
                }

                float segmentLength = Float.min(remaining, this.pathMeasure.getLength());
                // getSegment appends to its destination, so the scratch path is cleared first.
                // Passing true for startWithMoveTo begins each piece as a new contour.
                this.segmentPath.reset();
                this.pathMeasure.getSegment(0.0F, segmentLength, this.segmentPath, true);
                canvas.drawPath(this.segmentPath, this.strokePaint);
                remaining -= segmentLength;
            } while (this.pathMeasure.nextContour());

            this.pathMeasure.setPath(null, false);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        int width = AppUtilsKt.dpToPx(context, this.size.width);
        Context context1 = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context1, "getContext(...)");
        int height = AppUtilsKt.dpToPx(context1, this.size.height);
        int paddingLeft = this.getPaddingLeft();
        int totalWidth = this.getPaddingRight() + paddingLeft + width;
        int paddingTop = this.getPaddingTop();
        int totalHeight = this.getPaddingBottom() + paddingTop + height;
        this.setMeasuredDimension(ViewHelpers.resolveSize(totalWidth, widthMeasureSpec), ViewHelpers.resolveSize(totalHeight, heightMeasureSpec));
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        this.measurePath();
    }
}
