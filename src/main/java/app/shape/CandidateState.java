package app.shape;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.google.android.material.shape.MaterialShapeDrawable;

/**
 * The drawable created from a {@link MaterialShapeDrawableState}: it draws the state's shape
 * appearance with the state's fill, stroke, alpha, paint style and translation. The state is shared,
 * so every drawable made from it looks the same.
 */
public class CandidateState extends Drawable {
    public final MaterialShapeDrawableState state;
    public boolean createdFromState;
    private final MaterialShapeDrawable shape;

    public CandidateState(MaterialShapeDrawableState state) {
        this.state = state;
        this.shape = new MaterialShapeDrawable(state.shapeAppearance);
    }

    @Override
    public void draw(Canvas canvas) {
        shape.setFillColor(state.fillTintList);
        shape.setStroke(state.strokeWidth, state.strokeTintList);
        shape.setTintList(state.tintList);
        shape.setTintMode(state.tintMode);
        shape.setPaintStyle(state.paintStyle);
        // The state's alpha is scaled by alphaScale, as the shared state keeps both.
        shape.setAlpha(Math.round(state.alpha * state.alphaScale));
        shape.setBounds(getBounds());
        int save = canvas.save();
        canvas.translate(state.translationX, state.translationY);
        canvas.scale(state.scale, state.scale, getBounds().exactCenterX(), getBounds().exactCenterY());
        shape.draw(canvas);
        canvas.restoreToCount(save);
    }

    /** Redraws after a change to the shared state, such as its translation. */
    public void updateShape() {
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        if (state.alpha != alpha) {
            state.alpha = alpha;
            invalidateSelf();
        }
    }

    @Override
    public int getAlpha() {
        return state.alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        shape.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean getPadding(Rect padding) {
        if (state.padding != null) {
            padding.set(state.padding);
            return true;
        }
        return super.getPadding(padding);
    }

    @Override
    public ConstantState getConstantState() {
        return state;
    }
}
