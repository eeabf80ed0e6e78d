/*
 * Draws a rounded outline whose color follows three flags. Selected takes precedence over fired,
 * fired takes precedence over the default NONE color, and disabled halves the alpha of whichever
 * color wins. onSizeChanged builds the border path from the view bounds and the PreviewStore
 * button size. onDraw strokes that path with a paint built fresh on each call, and every setter
 * triggers a redraw.
 */
package ui.ring;

import A2.o_2;

import app.selection.DialogAction;
import app.selection.PreviewStore;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import app.util5.AppUtilsKt;
import app.util5.LayoutUtils;

import app.list.SurfaceHelpersKt;

import app.ui.util.StatusUiUtils;

public final class OutlineView extends View {
    /**
     * Built in onSizeChanged. onDraw uses it directly, so drawing relies on a size change having
     * happened first.
     */
    public Path borderPath;
    public boolean disabled;
    public boolean fired;

    public OutlineView(Context context) {
        super(context);
    }

    private int getBorderColor() {
        Context context = this.getContext();
        // Selection wins over fired. For example, a view that is both selected and fired uses the
        // DO color, at half alpha when disabled.
        if (this.isSelected()) {
            int statusColor = StatusUiUtils.getStatusColor(context, DialogAction.DO);
            if (disabled) {
                return LayoutUtils.withAlpha(statusColor, 0.5f);
            }
            return statusColor;
        }
        if (fired) {
            int statusColor = StatusUiUtils.getStatusColor(context, DialogAction.STOP);
            if (disabled) {
                return LayoutUtils.withAlpha(statusColor, 0.5f);
            }
            return statusColor;
        }
        int statusColor = StatusUiUtils.getStatusColor(context, DialogAction.NONE);
        if (disabled) {
            return LayoutUtils.withAlpha(statusColor, 0.5f);
        }
        return statusColor;
    }

    private Paint getBorderPaint() {
        // Creating the paint on each draw keeps its color in step with the current flags without
        // any extra bookkeeping.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        Context context = this.getContext();
        float strokeWidth = LayoutUtils.getStrokeWidth(context);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(this.getBorderColor());
        return paint;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        Paint borderPaint = this.getBorderPaint();
        canvas.drawPath(this.borderPath, borderPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Context context = getContext();
        float strokeWidth = LayoutUtils.getStrokeWidth(context);
        // Insetting by half the stroke width keeps the stroke, which is centered on the path,
        // inside the view bounds.
        float cornerRadius = strokeWidth / 2.0f;

        RectF outerRect = new RectF(0, 0, getWidth(), getHeight());
        outerRect.inset(cornerRadius, cornerRadius);

        Context context2 = getContext();
        // determine cornerRadius based on size
        int sizeOrdinal = ((PreviewStore) context2).getButtonSize().ordinal();
        float dpValue;
        if (sizeOrdinal != 0) {
            if (sizeOrdinal != 1) {
                throw new o_2();
            }
            dpValue = 54.0f;
        } else {
            dpValue = 46.0f;
        }
        float pixelAtZoom = AppUtilsKt.dpToPx(context2, dpValue);
        // The radius is half the full button size in pixels, for example 27 dp for the 54 dp size.
        // This radius does not depend on the view's actual measured size.
        float radius = pixelAtZoom / 2.0f;

        this.borderPath = SurfaceHelpersKt.roundedRectPathAllCorners(outerRect, radius, 0x4);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Invalidating after the state change makes the next draw pick up the new border color.
        this.invalidate();
    }

    public void setFired(boolean flag) {
        // An unchanged value returns early and avoids a redraw.
        if (flag == this.fired) {
            return;
        }
        this.fired = flag;
        this.invalidate();
    }

    public void setDisabled(boolean flag) {
        if (flag == this.disabled) {
            return;
        }
        this.disabled = flag;
        this.invalidate();
    }
}
