/*
 * Renders a fixed-size preview tile into an offscreen bitmap and then just draws that bitmap. The
 * tile is a faint fill in color, with a hatch pattern and a central dodecagon cut out as
 * transparent pixels. onSizeChanged rebuilds the bitmap from size, color and strokeWidth, onDraw
 * only copies it, and onMeasure requests size plus padding.
 */
package ui.shape;

import kotlin.jvm.internal.Intrinsics;

import app.common.util.AppUtils;
import app.geometry2.DPSize;
import app.util5.AppUtilsKt;
import app.util5.ViewHelpers;


import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.SizeF;
import android.view.View;

public final class BorderBitmapView extends View {
    public int color;
    public final Paint paint;
    /**
     * Cached render. It is null until the first size change, and until then onDraw draws nothing.
     */
    public Bitmap previewBitmap;
    /**
     * Tile size in dp. It sets both the requested measure and the bitmap's pixel dimensions.
     */
    public DPSize size;
    public float strokeWidth;

    public BorderBitmapView(Context context) {
        super(context);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.strokeWidth = 3.0F;
        this.size = new DPSize(200.0F, 100.0F);
        this.color = Color.BLACK;
    }

    public final Bitmap renderBitmap() {
        Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        SizeF bitmapSize = AppUtilsKt.dpSizeToSizeF(context, this.size);
        // Dimensions come from size, not from the view's width and height. A size that truncates
        // to zero pixels gives a zero dimension, which Bitmap.createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap((int) bitmapSize.getWidth(), (int) bitmapSize.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int color = this.color;
        // Background in the same colour at a tenth of its alpha
        canvas.drawColor(Color.argb((color >> 24 & 0xff) / 10, color >> 16 & 0xff, color >> 8 & 0xff, color & 0xff));
        RectF bounds = new RectF(0.0F, 0.0F, bitmapSize.getWidth(), bitmapSize.getHeight());
        Context context1 = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context1, "getContext(...)");
        // strokeWidth is in dp. For example, 3 dp becomes 3 × density pixels, which is passed to
        // both path builders and used as the cut width.
        float strokeWidth = AppUtilsKt.dpToPxFloat(context1, this.strokeWidth);
        Path hatchPath = app.util4.AppUtilsKt.buildHatchPath(bounds, strokeWidth);
        Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        PorterDuff.Mode mode = PorterDuff.Mode.CLEAR;
        // CLEAR makes the stroked pixels fully transparent instead of painting them, so the hatch
        // lines become gaps in the tinted background.
        strokePaint.setXfermode(new PorterDuffXfermode(mode));
        canvas.drawPath(hatchPath, strokePaint);
        RectF cornerRect = app.util4.AppUtilsKt.getCornerRect(bounds, strokeWidth);
        float min = Float.min(cornerRect.width(), cornerRect.height());
        float divisor = 2;
        // The dodecagon is centred in the corner rect with a radius of half its shorter side. For
        // example, a 40 × 30 px rect gives a radius of 15.
        Path centerPath = AppUtils.createDodecagonPath(new PointF((cornerRect.left + cornerRect.right) / divisor, (cornerRect.top + cornerRect.bottom) / divisor), min / divisor);
        Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setXfermode(new PorterDuffXfermode(mode));
        canvas.drawPath(centerPath, fillPaint);
        return bitmap;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Bitmap previewBitmap = this.previewBitmap;
        if (previewBitmap != null) {
            canvas.drawBitmap(previewBitmap, 0.0F, 0.0F, this.paint);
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
        // Asks for size converted to pixels plus padding, and resolveSize reconciles that with the
        // parent's constraints.
        this.setMeasuredDimension(ViewHelpers.resolveSize(totalWidth, widthMeasureSpec), ViewHelpers.resolveSize(totalHeight, heightMeasureSpec));
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        this.previewBitmap = this.renderBitmap();
    }
}
