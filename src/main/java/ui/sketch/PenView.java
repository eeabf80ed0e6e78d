/*
 * Draws one of three small views chosen by the mode fixed at construction. Mode 0 strokes a
 * smoothed trail through a list of points, fainter toward the oldest. Mode 1 runs a looping
 * animator that pulses a dot and expands two fading arcs. Mode 2, set by the one-argument
 * constructor, draws an oval path that is rebuilt on each size change. The three untyped fields
 * mean different things per mode, so the constructors, onSizeChanged and onDraw must agree on what
 * they hold. In mode 0 the points come from outside: content is assigned and invalidate is called.
 */
package ui.sketch;

import app.notification.AnimatorUpdateDispatcher;

import app.common.util.AuthConstants;
import app.common.util.CollectionUtilsKt;

import app.selection.DialogAction;
import app.selection.SceneContextWrapper;

import app.coroutine.Intrinsics;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.document2.StickerState;

import java.util.List;

import app.util5.AppUtilsKt;
import app.util5.DataUtils;
import app.util5.ImageCertUtil;
import app.util5.ViewHelpers;

import app.onboarding.StickerKt;

import app.ui.util.StatusUiUtils;

public final class PenView extends View {
    public final int mode;
    /**
     * The trail stroke in mode 0, the dot fill in mode 1 and the oval paint in mode 2; onDraw
     * overwrites its alpha in modes 0 and 1.
     */
    public final Paint paint;
    /**
     * A scratch Path in mode 0, the ValueAnimator in mode 1, and in mode 2 the oval Path, which
     * stays null until the first size change.
     */
    public Object drawable;
    /**
     * The List of PointF to draw in mode 0 and the ring stroke Paint in mode 1.
     */
    public Object content;

    public PenView(Context context) {
        super(context);
        // Mode 2 here, so the path to fill comes from onSizeChanged.
        this.mode = 2;

        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setStyle(Paint.Style.FILL);
        paint = fill;
        StickerState stickerState = (StickerState) content;
        int color = 0;
        if (stickerState != null) {
            Context context0 = getContext();
            Intrinsics.checkExpressionNotNull("getContext(...)", context0);
            color = stickerState == StickerState.READY ? ImageCertUtil.getColorForFlags(context0, 7) : StickerKt.stickerColor(context0, stickerState);
        }

        paint.setColor(color);
        this.invalidate();
    }

    public PenView(SceneContextWrapper context, int mode) {
        super(context);
        this.mode = mode;

        switch (mode) {
            case 1: {
                // Side is 80 percent of the smaller of a medium text line height and 26 dp, cast
                // to int: a 20 px line height and 26 dp of 78 px give min(20, 78) * 0.8 = 16 px.
                int size = (int) ((float) Integer.min((int) DataUtils.getTextLineHeight(context, android.R.style.TextAppearance_Material_Medium), AppUtilsKt.dpToPx(context, 26.0f)) * 0.8f);
                setMinimumWidth(size);
                setMinimumHeight(size);
                ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                animator.setDuration(1200L);
                animator.setInterpolator(new LinearInterpolator());
                // -1 repeats without end, so the 1200 ms cycle loops for as long as the view
                // is attached.
                animator.setRepeatCount(-1);
                animator.addUpdateListener(new AnimatorUpdateDispatcher(3, this));
                animator.start();
                // Kept in drawable so onDraw can read its fraction and the attach and detach hooks
                // can start and cancel it.
                drawable = animator;

                Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                fillPaint.setStyle(Paint.Style.FILL);
                DialogAction action = DialogAction.NONE;
                fillPaint.setColor(StatusUiUtils.getStatusColor(context, action));
                paint = fillPaint;

                Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setStrokeCap(Paint.Cap.ROUND);
                strokePaint.setStrokeWidth(AppUtilsKt.dpToPx(context, 1.0f));
                strokePaint.setColor(StatusUiUtils.getStatusColor(context, action));
                content = strokePaint;
                break;
            }
            default: {
                // Every mode but 1, mode 0 included, gets a 4 dp butt-capped stroke, a scratch
                // Path and an empty point list, so mode 0 draws nothing until points are assigned.
                Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
                stroke.setStyle(Paint.Style.STROKE);
                stroke.setStrokeCap(Paint.Cap.BUTT);
                stroke.setStrokeWidth(AppUtilsKt.dpToPxFloat(context, 4.0f));
                paint = stroke;
                drawable = new Path();
                content = AuthConstants.EMPTY_LIST;
                break;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The detach hook cancels the loop, so reattaching restarts it; the isStarted check leaves
        // a running animator alone.
        if (drawable instanceof ValueAnimator && !((ValueAnimator) drawable).isStarted()) {
            ((ValueAnimator) drawable).start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (drawable instanceof ValueAnimator) {
            ((ValueAnimator) drawable).cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        switch (mode) {
            case 0: {
                Intrinsics.checkParameterNotNull("canvas", canvas);
                super.onDraw(canvas);

                // i is the point index, previous the last point seen and mid the midpoint where
                // the last segment ended and the next one starts.
                int i = 0;
                PointF previous = null;
                PointF mid = null;

                // Draws the points as a smoothed line that fades in towards the newest point
                for (Object p : (java.util.List<?>) content) {
                    int next = i + 1;

                    if (i < 0) {
                        CollectionUtilsKt.throwIndexOverflow();
                        throw null;
                    }

                    PointF point = (PointF) p;

                    // Point 0 only seeds previous; each later point draws the segment ending at
                    // the midpoint between it and previous. Alpha is i/lastIndex * 255, so with 3
                    // points segment 1 gets 127 and segment 2 gets 255.
                    if (i >= 1) {
                        Paint linePaint = paint;
                        // Alpha grows with the index, so older segments are fainter. With 40
                        // points, lastIndex is 39 and segment 20 gets 20/39 * 255, about 130.
                        linePaint.setAlpha((int) (((float) i / (float) CollectionUtilsKt.lastIndex((java.util.List) content)) * 255.0f));

                        Intrinsics.checkNotNull(previous);
                        Intrinsics.checkNotNull(point);

                        PointF newMid = new PointF((previous.x + point.x) / 2.0f, (previous.y + point.y) / 2.0f);

                        // The first segment has no earlier midpoint, so it is a straight line from
                        // point 0 to the midpoint of points 0 and 1.
                        if (i < 2) {
                            canvas.drawLine(previous.x, previous.y, newMid.x, newMid.y, linePaint);
                        } else {
                            // Later segments curve from the previous midpoint to the new one with
                            // the previous point as control, rounding each corner. For (0,0),
                            // (10,0), (10,10): i=1 draws a line to (5,0); i=2 curves from (5,0)
                            // via (10,0) to (10,5).
                            Path pth = (Path) drawable;
                            Intrinsics.checkNotNull(mid);
                            pth.moveTo(mid.x, mid.y);
                            pth.quadTo(previous.x, previous.y, newMid.x, newMid.y);

                            // Midpoints stop halfway, so the last segment is extended straight to
                            // the newest point, (10,5) to (10,10) in the example above.
                            if (i == CollectionUtilsKt.lastIndex((java.util.List) content)) {
                                pth.lineTo(point.x, point.y);
                            }

                            canvas.drawPath(pth, linePaint);
                            // Cleared after each draw so the next segment, drawn with a higher
                            // alpha, does not repaint this one.
                            pth.reset();
                        }

                        mid = newMid;
                    }

                    previous = point;
                    i = next;
                }
                break;
            }
            case 1: {
                Intrinsics.checkParameterNotNull("canvas", canvas);
                Paint ring = (Paint) content;
                float edgeInset = (ring.getStrokeWidth() / 2.0f) + 1.0f;
                RectF outer = new RectF(0.0f, 0.0f, (float) this.getWidth(), (float) this.getHeight());
                outer.inset(edgeInset, edgeInset);
                RectF inner = new RectF(outer);
                // Quarter insets per side make the inner box half the outer size: a 40 px outer
                // box gives a 20 px inner box.
                inner.inset(outer.width() / 4.0f, outer.height() / 4.0f);

                float fraction = ((ValueAnimator) drawable).getAnimatedFraction();
                // pulse rises from 0 to 0.5 over the first half of each cycle and falls back to 0
                // over the second; fraction 0.7 gives 0.3.
                float pulse = fraction < 0.5 ? fraction : 1.0f - fraction;
                float shrinkX = inner.width() * pulse;
                float shrinkY = inner.height() * pulse;
                RectF dot = new RectF(inner);
                // The dot shrinks by pulse times the inner size and fades as it shrinks: at pulse
                // 0.5 a 20 px inner box gives a 10 px dot at alpha 127.
                dot.inset(shrinkX / 2.0f, shrinkY / 2.0f);

                Paint fill = paint;
                fill.setAlpha((int) ((1.0f - pulse) * 255.0f));
                canvas.drawOval(dot, fill);

                // The arcs grow from the inner box at fraction 0 to the outer box at fraction 1
                // while fading; with 40 and 20 px boxes, fraction 0.5 gives 30 px arcs at alpha
                // 127.
                float growX = (outer.width() - inner.width()) * fraction;
                float growY = (outer.height() - inner.height()) * fraction;
                RectF arcs = new RectF(inner);
                arcs.inset((-growX) / 2.0f, (-growY) / 2.0f);

                ring.setAlpha((int) ((1.0f - fraction) * 255.0f));
                // Angles run clockwise from the right, so these two quarter arcs cover the
                // bottom-left and top-right of the ring.
                canvas.drawArc(arcs, 90.0f, 90.0f, false, ring);
                canvas.drawArc(arcs, 270.0f, 90.0f, false, ring);
                break;
            }
            default: {
                Intrinsics.checkParameterNotNull("canvas", canvas);
                super.onDraw(canvas);

                Path path = (Path) drawable;
                // In mode 2 the path exists only after the first onSizeChanged, so a draw before
                // then throws.
                if (path != null) {
                    canvas.drawPath(path, paint);
                } else {
                    Intrinsics.throwUninitialized("path");
                    throw null;
                }
                break;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        switch (mode) {
            case 1: {
                setMeasuredDimension(ViewHelpers.resolveSize(getMinimumWidth(), widthMeasureSpec),
                        ViewHelpers.resolveSize(getMinimumHeight(), heightMeasureSpec));
                break;
            }
            default: {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                break;
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        switch (mode) {
            // Only mode 2 rebuilds its path here, as an oval inset 1 px from the new bounds,
            // replacing what drawable held.
            case 2: {
                super.onSizeChanged(w, h, oldw, oldh);
                RectF bounds = new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
                bounds.inset(1.0f, 1.0f);
                Path path = new Path();
                path.addOval(bounds, Path.Direction.CCW);
                drawable = path;
                invalidate();
                break;
            }
            default: {
                super.onSizeChanged(w, h, oldw, oldh);
                break;
            }
        }
    }
}
