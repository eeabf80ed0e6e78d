/*
 * Draws a round-stroked checkmark whose visible length follows progress and whose stroke width is
 * strokeWidth times scale. The path is built and measured on the first draw after a size change.
 * onSizeChanged discards it so the next draw rebuilds it for the new bounds.
 * AnimationUpdateListener writes progress and scale, and each change invalidates the view.
 */
package app.picker;

import app.util5.AppUtilsKt;
import app.util5.ApduDocumentHelper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class CheckmarkView extends View {
    public Path path;
    public float pathLength;
    public float progress;
    public final Paint paint;
    public final PathMeasure pathMeasure;
    public final Path segmentPath;
    public float strokeWidth;
    public float scale;

    public CheckmarkView(Context context) {
        super(context);

        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint = paint;
        this.pathMeasure = new PathMeasure();
        this.segmentPath = new Path();
        this.strokeWidth = this.paint.getStrokeWidth();
        this.scale = 1.0f;
    }

    public final void setProgress(float f2) {
        if (this.progress == f2) {
            return;
        }
        // Progress is clamped to 0..1, so 1.3 is stored as 1 and -0.2 as 0.
        this.progress = AppUtilsKt.clamp(f2, 0.0f, 1.0f);
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        Path path = this.path;
        if (path == null) {
            RectF rectF = new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
            // Insetting by half the stroke plus 1 px keeps the stroke inside the view. A 100 px
            // view with a 4 px stroke shrinks to 94 px, and the next inset by a third on each side
            // leaves about 31.3 px.
            float strokeWidth = (this.strokeWidth / ((float) 2)) + 1.0f;
            rectF.inset(strokeWidth, strokeWidth);
            float width = rectF.width();
            float f2 = (float) 3;
            rectF.inset(width / f2, rectF.height() / f2);
            ApduDocumentHelper.insetVertically(rectF, Math.min(rectF.width() * 0.85f, rectF.height()));
            path = new Path();
            path.moveTo(rectF.left, rectF.bottom - (rectF.height() / f2));
            path.lineTo(rectF.left + (rectF.width() / f2), rectF.bottom);
            path.lineTo(rectF.right, rectF.top);
            this.path = path;
            // forceClosed is false, so pathLength measures only the open two-segment stroke.
            this.pathMeasure.setPath(path, false);
            this.pathLength = this.pathMeasure.getLength();
        }
        // While animating, draw only the leading part of the checkmark.
        if (progress < 1.0f) {
            path = segmentPath;
            path.reset();
            // At progress 0.5 the segment covers the first half of the length; at 0 it is empty.
            pathMeasure.getSegment(0f, pathLength * progress, path, true);
        }

        // A 4 px stroke at scale 1.25 draws 5 px wide.
        this.paint.setStrokeWidth(this.strokeWidth * this.scale);
        canvas.drawPath(path, this.paint);

    }

    @Override
    public final void onSizeChanged(int i2, int i3, int i4, int i5) {
        super.onSizeChanged(i2, i3, i4, i5);
        this.path = null;
        this.pathMeasure.setPath(null, false);
        this.pathLength = 0.0f;
        invalidate();
    }
}
