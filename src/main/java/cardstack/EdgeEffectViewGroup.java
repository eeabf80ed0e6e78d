/*
 * Base ViewGroup that owns two EdgeEffects for horizontal overscroll glow at the left and right
 * edges. Subclasses fetch them through getEdgeEffect and pull them. onDrawForeground draws any
 * unfinished effect over the children, and onSizeChanged keeps the effects sized to the view. Both
 * effects share one tint.
 */
package cardstack;

import app.callback.NoWhenBranchException;

import android.content.Context;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.widget.EdgeEffect;

import app.events.EdgeSide;

public abstract class EdgeEffectViewGroup extends ViewGroup {
    public final EdgeEffect leftEdgeEffect;

    public final EdgeEffect rightEdgeEffect;

    public EdgeEffectViewGroup(Context context) {
        super(context);
        leftEdgeEffect = new EdgeEffect(context);
        rightEdgeEffect = new EdgeEffect(context);
        // ViewGroups skip their own drawing by default; clearing this flag makes draw, and so
        // onDrawForeground, run.
        setWillNotDraw(false);
    }

    public final EdgeEffect getEdgeEffect(EdgeSide edge) {
        // Edges with ordinal 0 and 2 have an effect, those with ordinal 1 and 3 have none.
        switch (edge.ordinal()) {
            case 0:
                return leftEdgeEffect;
            case 1:
            case 3:
                return null;
            case 2:
                return rightEdgeEffect;
        }
        // Reached only for an ordinal outside 0 to 3.
        throw new NoWhenBranchException();
    }

    public final void releaseEdgeEffects() {
        leftEdgeEffect.onRelease();
        rightEdgeEffect.onRelease();
    }

    public final void setEdgeEffectTintColor(int value) {
        leftEdgeEffect.setColor(value);
        rightEdgeEffect.setColor(value);
    }

    public final int getEdgeEffectTintColor() {
        // The left colour is enough, because the setter always gives both effects the same value.
        return leftEdgeEffect.getColor();
    }

    @Override
    public final void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);
        boolean invalidate = false;
        if (!leftEdgeEffect.isFinished()) {
            int saveCount = canvas.save();
            float x = 0.0f;
            if (getClipToPadding()) {
                x = 0.0f + (float) getPaddingBottom();
            }
            // Rotating 270 degrees and shifting lays the effect along the left side; when clipping
            // to padding, x offsets it by the bottom padding.
            canvas.rotate(270.0f);
            canvas.translate(-getHeight() + x, 0.0f);
            invalidate = leftEdgeEffect.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
        if (!rightEdgeEffect.isFinished()) {
            int saveCount = canvas.save();
            float x = 0.0f;
            if (getClipToPadding()) {
                x = 0.0f + (float) getPaddingTop();
            }
            // Rotating 90 degrees and shifting by the width lays the effect along the right side.
            canvas.rotate(90.0f);
            canvas.translate(x, -(float)(getWidth()));
            if (rightEdgeEffect.draw(canvas)) {
                invalidate = true;
            }
            canvas.restoreToCount(saveCount);
        }
        // draw returns true while an effect is still animating, so another frame is requested.
        if (invalidate) {
            invalidate();
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        super.onSizeChanged(w, h, oldWidth, oldHeight);
        int availableWidth = w;
        int availableHeight = h;
        if (getClipToPadding()) {
            availableWidth -= getPaddingLeft() + getPaddingRight();
            availableHeight -= getPaddingTop() + getPaddingBottom();
        }
        // Height and width are swapped because the canvas is turned a quarter turn, so the
        // effect's width spans the view's height. For example, a 400×800 view with 10 px padding
        // and clipping gives setSize(780, 380).
        leftEdgeEffect.setSize(availableHeight, availableWidth);
        rightEdgeEffect.setSize(availableHeight, availableWidth);
    }
}
