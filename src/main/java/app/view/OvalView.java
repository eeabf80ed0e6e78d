/*
 * Fills an oval that matches the view's bounds in the paint's color.
 */
package app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import app.coroutine.Intrinsics;

public final class OvalView extends View {

    public final Paint paint;

    public OvalView(Context context) {
        super(context);
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(-7829368);
        this.paint = paint;
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkParameter("canvas", canvas);
        super.onDraw(canvas);
        RectF rectF = new RectF(0.0f, 0.0f, getWidth(), getHeight());
        // Shrinking the rect by 1 px on each side keeps the anti-aliased edge from being cut off
        // at the view bounds.
        rectF.inset(1.0f, 1.0f);
        canvas.drawOval(rectF, this.paint);
    }
}
