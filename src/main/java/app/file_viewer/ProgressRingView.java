/*
 * Draws a circular progress ring: a full oval track in backgroundPaint, with an arc in
 * progressPaint over it that sweeps clockwise from the top by progress times 360 degrees. The
 * owner sets the paint colors, the stroke widths and the progress field, then invalidates the
 * view.
 */
package app.file_viewer;

import kotlin.jvm.internal.Intrinsics;
import app.selection.SceneContextWrapper;
import app.util5.ApduDocumentHelper;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public final class ProgressRingView extends View {
    public final Paint backgroundPaint;
    public final Paint progressPaint;
    public float progress;

    public ProgressRingView(SceneContextWrapper ctx) {
        super(ctx);
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0);
        paint.setStrokeWidth(1.0f);
        this.backgroundPaint = paint;
        Paint paint2 = new Paint(1);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setColor(-16776961);
        paint2.setStrokeWidth(1.0f);
        paint2.setStrokeCap(Paint.Cap.ROUND);
        this.progressPaint = paint2;
        // Starts at 1.0, a full circle, until the owner sets a value.
        this.progress = 1.0f;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        Paint paint = this.progressPaint;
        float strokeWidth = paint.getStrokeWidth() / 2;
        RectF arcBounds = new RectF(0.0f, 0.0f, getWidth(), getHeight());
        // Bounds are inset by half the stroke plus 1 px so the stroke, which is centred on the
        // path, is not clipped. An 18 px stroke insets 10 px on each side.
        float f = strokeWidth + 1.0f;
        arcBounds.inset(f, f);
        RectF ovalRect = new RectF(arcBounds);
        float m = Math.min(arcBounds.width(), arcBounds.height());
        ApduDocumentHelper.insetHorizontally(ovalRect, m);
        ApduDocumentHelper.insetVertically(ovalRect, m);
        canvas.drawOval(ovalRect, this.backgroundPaint);
        canvas.drawArc(ovalRect, -90.0f, this.progress * 360.0f, false, paint);
    }
}
