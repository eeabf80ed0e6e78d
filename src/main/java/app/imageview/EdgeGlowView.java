/*
 * Draws an overscroll glow on each of the four sides of this layout, using one platform EdgeEffect
 * per side and a matching active flag. A subclass feeds it touch input: pullEdge while dragging,
 * absorbEdge on a fling and releaseEdges when the finger lifts. onDrawForeground then rotates the
 * canvas so each effect draws along its side, and keeps calling invalidate while any effect is
 * still animating. The active flags stop a second fling from restarting an edge that has already
 * glowed during the current gesture. onSizeChanged sizes every effect to the content area inside
 * the padding.
 */
package app.imageview;

import app.callback.NoWhenBranchException;
import app.events.EdgeSide;
import app.util5.ColorInsetUtilsKt;
import app.view.InsetsFrameLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.EdgeEffect;

public abstract class EdgeGlowView extends InsetsFrameLayout {
    public final EdgeEffect topEdgeEffect;
    /**
     * Each flag is set when its edge is pulled, absorbs a fling or is released with some pull
     * left. absorbEdge skips an edge whose flag is set. This class never clears the flags;
     * GestureListener.onDown resets all four for a ZoomImageLayout.
     */
    public boolean topEdgeActive;
    public final EdgeEffect leftEdgeEffect;
    public boolean leftEdgeActive;
    public final EdgeEffect rightEdgeEffect;
    public boolean rightEdgeActive;
    public final EdgeEffect bottomEdgeEffect;
    public boolean bottomEdgeActive;

    public EdgeGlowView(Context ctx) {
        super(ctx);
        EdgeEffect topEdgeEffect = new EdgeEffect(ctx);
        this.topEdgeEffect = topEdgeEffect;

        EdgeEffect leftEdgeEffect = new EdgeEffect(ctx);
        this.leftEdgeEffect = leftEdgeEffect;

        EdgeEffect rightEdgeEffect = new EdgeEffect(ctx);
        this.rightEdgeEffect = rightEdgeEffect;

        EdgeEffect bottomEdgeEffect = new EdgeEffect(ctx);
        this.bottomEdgeEffect = bottomEdgeEffect;

        // Children may draw into the padding.
        setClipToPadding(false);
        // Without this, the framework skips the full draw pass for this ViewGroup and
        // onDrawForeground would never run.
        setWillNotDraw(false);
    }

    public final int getEdgeEffectTintColor() {
        // setEdgeEffectTintColor gives all four effects the same color, so reading the top one
        // stands for all of them.
        return topEdgeEffect.getColor();
    }

    // Only an idle edge that has not glowed yet during this gesture absorbs the fling.
    public final void absorbEdge(EdgeSide edge, float consumed) {
        EdgeEffect effect;
        effect = getEdgeEffect(edge);
        int i;
        // An edge can absorb only if its effect is idle and its flag is still clear. Either a
        // running effect or a set flag leaves i at 0, which nulls effect and skips the absorb.
        if (effect.isFinished()) {
            i = 1;
            final int ordinal = edge.ordinal();
            boolean activeEdge;
            if (ordinal == 0) {
                activeEdge = this.topEdgeActive;
            } else {
                if (ordinal == 1) {
                    activeEdge = this.leftEdgeActive;
                } else {
                    if (ordinal == 2) {
                        activeEdge = this.rightEdgeActive;
                    } else {
                        if (ordinal != 3) {
                            throw new NoWhenBranchException();
                        }

                        activeEdge = this.bottomEdgeActive;
                    }
                }
            }
            if (activeEdge) {
                i = 0;
            }
        } else {
            i = 0;
        }
        if (i == 0) {
            effect = null;
        }
        if (effect != null) {
            setEdgeEffectActive(edge);
            // The value is negated and then cast, and the cast truncates toward zero. For example,
            // consumed = -1200.7 gives onAbsorb(1200). Setting the flag first blocks later absorbs
            // until the flags are reset.
            effect.onAbsorb(-(int) consumed);
        }
    }

    public final EdgeEffect getEdgeEffect(EdgeSide edge) {
        // Ordinals 0 to 3 map to top, left, right and bottom. Any other ordinal throws
        // NoWhenBranchException.
        int ordinal = edge.ordinal();
        if (ordinal == 0) {
            return this.topEdgeEffect;
        } else if (ordinal == 1) {
            return this.leftEdgeEffect;
        } else if (ordinal == 2) {
            return this.rightEdgeEffect;
        } else if (ordinal == 3) {
            return this.bottomEdgeEffect;
        } else {
            throw new NoWhenBranchException();
        }
    }

    public final boolean isEdgePulled(EdgeSide edge) {
        boolean z = false;
        // An edge counts as pulled only while the helper reports a distance strictly above zero.
        if (ColorInsetUtilsKt.getEdgeEffectDistance(getEdgeEffect(edge)) > 0.0F) {
            z = true;
        }
        return z;
    }

    private final void setEdgeEffectActive(EdgeSide edge) {
        final int ordinal = edge.ordinal();
        if (ordinal == 0) {
            this.topEdgeActive = true;
        } else {
            if (ordinal == 1) {
                this.leftEdgeActive = true;
            } else {
                if (ordinal == 2) {
                    this.rightEdgeActive = true;
                } else {
                    if (ordinal != 3) {
                        throw new NoWhenBranchException();
                    } else {
                        this.bottomEdgeActive = true;
                    }
                }
            }
        }
    }

    @Override
    public final void onDrawForeground(Canvas canvas) {
        boolean invalidateRequired;
        // Glows are drawn after the normal foreground, so they sit above the children.
        super.onDrawForeground(canvas);
        final EdgeEffect edgeEffect2 = topEdgeEffect;
        if (!edgeEffect2.isFinished()) {
            int saveCount = canvas.save();
            // Rotating 270° and shifting by the height less the bottom padding turns this effect's
            // strip into a vertical run along the view's left side. Its length comes from the
            // rawHeight passed to setSize.
            canvas.rotate(270.0F);
            canvas.translate(-(float) getHeight() + getPaddingBottom(), 0.0F);
            // draw returns true while the effect still has animation left. That result is ORed
            // across all four sides.
            invalidateRequired = edgeEffect2.draw(canvas);
            canvas.restoreToCount(saveCount);
        } else {
            invalidateRequired = false;
        }
        final EdgeEffect edgeEffect = leftEdgeEffect;
        if (!edgeEffect.isFinished()) {
            int saveCount = canvas.save();
            // This effect is only offset by the padding and not rotated, so it draws along the top
            // of the content area.
            canvas.translate((float) getPaddingLeft(), (float) getPaddingTop());
            if (edgeEffect.draw(canvas)) {
                invalidateRequired = true;
            }
            canvas.restoreToCount(saveCount);
        }
        final EdgeEffect edgeEffect3 = rightEdgeEffect;
        if (!edgeEffect3.isFinished()) {
            int saveCount = canvas.save();
            // Rotating 90° and shifting by the top padding and minus the width less the left
            // padding places this strip along the right side.
            canvas.rotate(90.0F);
            canvas.translate((float) getPaddingTop(), ((float) (-getWidth())) + ((float) getPaddingLeft()));
            if (edgeEffect3.draw(canvas)) {
                invalidateRequired = true;
            }
            canvas.restoreToCount(saveCount);
        }
        final EdgeEffect edgeEffect4 = bottomEdgeEffect;
        if (!edgeEffect4.isFinished()) {
            int saveCount = canvas.save();
            // Rotating 180° with both offsets flips the strip onto the bottom side.
            canvas.rotate(180.0F);
            canvas.translate(((float) (-getWidth())) + ((float) getPaddingRight()),
                    ((float) (-getHeight())) + ((float) getPaddingBottom()));
            if (edgeEffect4.draw(canvas)) {
                invalidateRequired = true;
            }
            canvas.restoreToCount(saveCount);
        }
        // One invalidate per frame keeps every running glow animating until each draw reports it
        // is done.
        if (invalidateRequired) {
            invalidate();
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        final int paddingLeft = getPaddingLeft();
        // Content width and height exclude the padding. For example, w = 1080 with 24 px of
        // padding on each side gives rawWidth = 1032.
        final int rawWidth = w - (getPaddingRight() + paddingLeft);
        final int paddingTop = getPaddingTop();
        final int rawHeight = h - (getPaddingBottom() + paddingTop);
        // The effects drawn vertically (top and right) take the height as their length. The
        // unrotated and 180° ones take the width.
        topEdgeEffect.setSize(rawHeight, rawWidth);
        leftEdgeEffect.setSize(rawWidth, rawHeight);
        rightEdgeEffect.setSize(rawHeight, rawWidth);
        bottomEdgeEffect.setSize(rawWidth, rawHeight);
    }

    public final float pullEdge(EdgeSide edge, float consumed, float unconsumed) {
        // The flag is set before pulling, so a later absorbEdge on this edge does nothing during
        // the same gesture.
        setEdgeEffectActive(edge);
        // consumed is negated going into the helper and the helper's result is negated coming
        // back. unconsumed is passed unchanged.
        return -ColorInsetUtilsKt.edgeEffectPull(getEdgeEffect(edge), -consumed, unconsumed);
    }

    public final void releaseEdges() {
        final EdgeEffect edgeEffect3 = topEdgeEffect;
        // Only edges with some pull left are released. Each released edge is marked active so that
        // a fling in the same gesture cannot re-trigger it.
        if (ColorInsetUtilsKt.getEdgeEffectDistance(edgeEffect3) > 0.0F) {
            edgeEffect3.onRelease();
            this.topEdgeActive = true;
        }
        final EdgeEffect edgeEffect2 = leftEdgeEffect;
        if (ColorInsetUtilsKt.getEdgeEffectDistance(edgeEffect2) > 0.0F) {
            edgeEffect2.onRelease();
            this.leftEdgeActive = true;
        }
        final EdgeEffect edgeEffect = rightEdgeEffect;
        if (ColorInsetUtilsKt.getEdgeEffectDistance(edgeEffect) > 0.0F) {
            edgeEffect.onRelease();
            this.rightEdgeActive = true;
        }
        final EdgeEffect edgeEffect4 = bottomEdgeEffect;
        if (ColorInsetUtilsKt.getEdgeEffectDistance(edgeEffect4) > 0.0F) {
            edgeEffect4.onRelease();
            this.bottomEdgeActive = true;
        }
    }

    public final void setEdgeEffectTintColor(int color) {
        topEdgeEffect.setColor(color);
        leftEdgeEffect.setColor(color);
        rightEdgeEffect.setColor(color);
        bottomEdgeEffect.setColor(color);
    }
}
