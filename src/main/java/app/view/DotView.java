/*
 * Draws one filled dot, sized by dotSize in dp, against the right edge of the view and centred
 * vertically. LoadingIndicator rotates several of these views about their centres, so the dots sit
 * on a ring.
 */
package app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import app.coroutine.Intrinsics;
import app.geometry2.DPSize;
import app.util5.AppUtilsKt;

public final class DotView extends View {

    /**
     * Size in dp. It is converted to pixels on every draw, so a new value takes effect on the next
     * draw.
     */
    public DPSize dotSize;

    public final Paint paint;

    public DotView(Context context) {
        super(context, null);
        Paint paint = new Paint(1);
        paint.setColor(-16776961);
        this.paint = paint;
        this.dotSize = new DPSize(10.0f, 10.0f);
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkParameter("canvas", canvas);
        super.onDraw(canvas);
        Context context = getContext();
        Intrinsics.checkExpression("getContext(...)", context);
        int iDpToPx = AppUtilsKt.dpToPx(context, this.dotSize.width);
        Context context2 = getContext();
        Intrinsics.checkExpression("getContext(...)", context2);
        int iDpToPx2 = AppUtilsKt.dpToPx(context2, this.dotSize.height);
        float width = getWidth() - iDpToPx;
        float height = getHeight();
        float f = 2;
        // For a 100x100 px view and a 20 px dot, the oval spans x 80 to 100 and y 40 to 60.
        canvas.drawOval(width, (height - iDpToPx2) / f, getWidth(), (getHeight() + iDpToPx2) / f, this.paint);
    }
}
