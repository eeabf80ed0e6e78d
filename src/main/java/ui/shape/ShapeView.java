/*
 * Draws a filled, anti-aliased dodecagon centered in the view. onMeasure requests the dp size plus
 * padding, onSizeChanged rebuilds the path from the current bounds and the inset, and onDraw fills
 * the stored path, drawing nothing before the first size change.
 */
package ui.shape;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import app.common.util.AppUtils;

import app.geometry2.DPSize;


import app.util5.AppUtilsKt;
import app.util5.ViewHelpers;

public final class ShapeView extends View
{
    public final Paint paint;
    public Path path;
    /**
     * Inset in dp, converted to pixels in updatePath; changing it or size has no effect until the
     * next updatePath or measure pass.
     */
    public float inset;
    public DPSize size;

    public ShapeView(final Context context)
    {
        super(context);
        // ANTI_ALIAS_FLAG smooths the polygon edges.
        final Paint paint_p = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint_p.setStyle(Paint.Style.FILL);
        paint = paint_p;
        inset = 3F;
        size = new DPSize(200F, 100F);
    }

    public final void updatePath()
    {
        // The frame spans the full view from 0,0, so padding does not shrink the shape.
        final RectF frame = new RectF(0F, 0F, (float)getWidth(), (float)getHeight());
        final Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        final RectF corner_rect = app.util4.AppUtilsKt.getCornerRect(frame, AppUtilsKt.dpToPxFloat(context, inset));
        // Half the shorter side is the radius, so the shape fits both directions: a corner rect of
        // 200 by 100 px gives radius 50 at its center.
        final float min_edge_length = Float.min(corner_rect.width(), corner_rect.height());
        final PointF center = new PointF((corner_rect.left + corner_rect.right) / 2F, (corner_rect.top + corner_rect.bottom) / 2F);
        path = AppUtils.createDodecagonPath(center, min_edge_length / 2F);
    }

    @Override
    public final void onDraw(final Canvas canvas)
    {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        final Path path_p = path;
        // path stays null until onSizeChanged first runs updatePath.
        if(path_p != null)
        {
            canvas.drawPath(path_p, paint);
        }
    }

    @Override
    public final void onMeasure(final int width_spec, final int height_spec)
    {
        final Context context_p = getContext();
        Intrinsics.checkNotNullExpressionValue(context_p, "getContext(...)");
        final int width_px = AppUtilsKt.dpToPx(context_p, size.width);
        final Context context_p1 = getContext();
        Intrinsics.checkNotNullExpressionValue(context_p1, "getContext(...)");
        final int height_px = AppUtilsKt.dpToPx(context_p1, size.height);
        // Example: if dpToPx turns 200 dp into 400 px, 10 px padding on each side asks for 420
        // before resolveSize applies the parent's spec.
        final int padded_width = getPaddingLeft() + getPaddingRight() + width_px;
        final int padded_height = getPaddingTop() + getPaddingBottom() + height_px;
        setMeasuredDimension(ViewHelpers.resolveSize(padded_width, width_spec), ViewHelpers.resolveSize(padded_height, height_spec));
    }

    @Override
    public final void onSizeChanged(final int to_width, final int to_height, final int from_width, final int from_height)
    {
        super.onSizeChanged(to_width, to_height, from_width, from_height);
        updatePath();
    }
}
