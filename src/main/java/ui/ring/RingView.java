/*
 * Draws a glowing ring: a blurred stroked border with a filled background inside it. The
 * constructor builds both paints with a fixed stroke width and blur radius. onSizeChanged derives
 * two nested rounded paths from the view size, stroke width, blur radius and PreviewStore button
 * size. onDraw recolors both paints from the selected, fired and disabled flags, then draws the
 * border before the background. The fired and disabled setters redraw only when their value
 * changes.
 */
package ui.ring;

import A2.o_2;

import app.selection.DialogAction;
import app.selection.ItemRole;
import app.selection.PreviewStore;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import app.util5.AppUtilsKt;
import app.util5.LayoutUtils;

import app.list.SurfaceHelpersKt;

import app.ui.util.StatusUiUtils;

public final class RingView extends View {
    /**
     * The inner fill path, inset from borderPath by a further half stroke width.
     */
    public Path backgroundPath;
    public Path borderPath;
    /**
     * Stroke paint with a SOLID BlurMaskFilter, which keeps the shape solid and adds a blurred
     * glow of blurRadius outside it.
     */
    public final Paint borderPaint;
    public final Paint backgroundPaint;
    public boolean fired;
    public boolean disabled;

    public RingView(Context context) {
        super(context);
        Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        this.backgroundPaint = backgroundPaint;

        Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        Paint strokePaint = borderPaint;

        float strokeWidthPx = LayoutUtils.getStrokeWidth(context);
        strokePaint.setStrokeWidth(strokeWidthPx);

        float blurRadius = RingView.blurRadius(context);

        strokePaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.SOLID));
        this.borderPaint = strokePaint;
    }

    // Blur radius of the border glow, 7.5dp in pixels
    public static float blurRadius(Context context) {
        // The button size is only null-checked here. The radius is a fixed 7.5 dp for every size.
        Intrinsics.checkNotNullParameter(((PreviewStore) context).getButtonSize(), "<this>");
        return AppUtilsKt.dpToPxFloat(context, 7.5f);
    }

    private int getBackgroundColor() {
        Context context = this.getContext();
        // Selected uses the DEFAULT role background, and every other case uses HELPER.
        if (this.isSelected()) {
            return StatusUiUtils.getBackgroundColor(context, ItemRole.DEFAULT);
        }
        return StatusUiUtils.getBackgroundColor(context, ItemRole.HELPER);
    }

    private int getBorderColor() {
        Context context = this.getContext();
        if (this.isSelected()) {
            int statusColor = StatusUiUtils.getStatusColor(context, DialogAction.DO);
            return this.disabled ? LayoutUtils.withAlpha(statusColor, 0.5f) : statusColor;
        }
        if (this.fired) {
            int statusColor = StatusUiUtils.getStatusColor(context, DialogAction.STOP);
            return this.disabled ? LayoutUtils.withAlpha(statusColor, 0.5f) : statusColor;
        }
        // With neither selected nor fired, color 0 is fully transparent, so the border draws
        // nothing visible and only the background shows.
        return 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);

        this.backgroundPaint.setAlpha(this.disabled ? 128 : 255);
        this.backgroundPaint.setColor(this.getBackgroundColor());

        this.borderPaint.setAlpha(this.disabled ? 128 : 255);
        this.borderPaint.setColor(this.getBorderColor());

        // draw border
        canvas.drawPath(this.borderPath, this.borderPaint);

        // draw background
        canvas.drawPath(this.backgroundPath, this.backgroundPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        Context context = getContext();
        // Inset by half the stroke width plus the blur radius
        float blurRadius = RingView.blurRadius(context);
        // Example: a 2 px stroke and a 7.5 dp blur at density 2 (15 px) give an inset of 1 + 15 =
        // 16 px per side, leaving room for the glow.
        float bt = this.borderPaint.getStrokeWidth() / 2.0f + blurRadius;
        int sizeOrdinal = ((PreviewStore) context).getButtonSize().ordinal();
        float sizeDp;
        if (sizeOrdinal != 0) {
            if (sizeOrdinal != 1) {
                throw new o_2();
            }
            sizeDp = 54.0f;
        } else {
            sizeDp = 46.0f;
        }
        // The corner radius is half the full button size in pixels: 23 dp for the 46 dp size or 27
        // dp for the 54 dp size.
        float cornerRadius = AppUtilsKt.dpToPxFloat(context, sizeDp) / 2.0f;

        RectF outerRect = new RectF(0, 0, getWidth(), getHeight());
        outerRect.inset(bt, bt);

        this.borderPath = SurfaceHelpersKt.roundedRectPathAllCorners(outerRect, cornerRadius, 0x4);
        // The extra half-stroke inset puts the background edge on the inner edge of the stroke, so
        // the fill meets the border without covering its inner half.
        outerRect.inset(this.borderPaint.getStrokeWidth() / 2.0f, this.borderPaint.getStrokeWidth() / 2.0f);
        this.backgroundPath = SurfaceHelpersKt.roundedRectPathAllCorners(outerRect, cornerRadius, 0x4);
    }

    /**
     * Total thickness in pixels is the stroke width plus the blur radius. Button size plays no
     * part in it.
     */
    public float getBorderThicknessF() {
        Context context = this.getContext();
        // stroke width
        float baseThickness = LayoutUtils.getStrokeWidth(context);
        // plus_blur
        float total = baseThickness + RingView.blurRadius(context);

        return total;
    }

    public float getBorderThicknessDP() {
        Context context = this.getContext();
        Intrinsics.checkNotNullParameter(((PreviewStore) context).getButtonSize(), "<this>");

        // Returns a fixed 9 dp for either button size, after only null-checking that size.
        return 9.0f;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        this.invalidate();
    }

    public void setFired(boolean fired) {
        // An unchanged value returns early and avoids a redraw.
        if (fired == this.fired) {
            return;
        }
        this.fired = fired;
        this.invalidate();
    }

    public void setDisabled(boolean disabled) {
        if (disabled == this.disabled) {
            return;
        }
        this.disabled = disabled;
        this.invalidate();
    }
}
