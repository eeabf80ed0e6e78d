/*
 * Draws a looping ripple: a filled oval that shrinks and brightens at the centre, and two quarter
 * arcs that spread outward and fade. The constructor sizes the view from the context's button
 * size, sets up both paints from the tint colour, and starts a repeating two-second animator.
 * onDraw reads the animator's fraction on each frame. Attaching restarts the animator if it is not
 * running, and detaching cancels it.
 */
package app.widget;

import app.callback.NoWhenBranchException;

import app.selection.DialogAction;
import app.selection.PreviewStore;

import app.coroutine.Intrinsics;

import app.notification.AnimatorUpdateDispatcher;

import app.theme.ThemeColors;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.SizeF;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.util5.AppUtilsKt;
import app.util5.ViewHelpers;

public final class RippleView extends View {
    public final Paint fillPaint;
    public final Paint strokePaint;

    public RippleView(Context ctx) {
		super(ctx);
		
        this.tint = DialogAction.DO;
		int buttonResId;
		
		// The context must be a PreviewStore, or the cast throws. Ordinal 0 maps to 320 dp and
		// ordinal 1 to 370 dp; any other ordinal throws.
		switch (((PreviewStore) ctx).getButtonSize().ordinal()) {
			case 0:
				buttonResId = 320;
				break;
			case 1:
				buttonResId = 370;
				break;
			default:
				throw new NoWhenBranchException();
		}
		
		float buttonPx = AppUtilsKt.dpToPxFloat(ctx, (float) buttonResId);
		float height = (2 * buttonPx) / 3;
		
        SizeF measuredSize = new SizeF(buttonPx, height);
        // Height is always two thirds of the width, so the size is width / 3. At density 1, 320 dp
        // gives 320 × 2/3 = 213.3, halved and truncated to 106 px.
        int size = (int) (Math.min(measuredSize.getWidth(), measuredSize.getHeight()) / 2);
        setMinimumWidth(size);
        setMinimumHeight(size);
        setMeasuredDimension(ViewHelpers.makeExactSpec(getMinimumWidth()), ViewHelpers.makeExactSpec(getMinimumHeight()));
		
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        fillPaint = new Paint(1);
        fillPaint.setStyle(Paint.Style.FILL);
        
        strokePaint = new Paint(1);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(AppUtilsKt.dpToPxFloat(ctx, 3));
		
        applyColors();
		
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(2000);
        animator.setInterpolator(new LinearInterpolator());
        // -1 is ValueAnimator.INFINITE, so the animation repeats until it is cancelled.
        animator.setRepeatCount(-1);
        animator.addUpdateListener(new AnimatorUpdateDispatcher(1, this));
        animator.start();
        this.animator = animator;
    }
	public DialogAction tint;
	/**
	 * Both paints take the same status colour for the tint, so a new tint shows only after this
	 * runs again.
	 */
	public final void applyColors() {
        Context context = getContext();
        Intrinsics.checkValueNotNull("getContext(...)", context);
        int getStatusColor = ThemeColors.getStatusColor(context, this.tint);
        fillPaint.setColor(getStatusColor);
		
        Context context2 = getContext();
        Intrinsics.checkValueNotNull("getContext(...)", context2);
        int getStatusColor2 = ThemeColors.getStatusColor(context2, this.tint);
        strokePaint.setColor(getStatusColor2);
    }
	public final ValueAnimator animator;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After onDetachedFromWindow cancels the animator, isStarted is false, so reattaching
        // restarts it.
        if (!this.animator.isStarted()) {
            this.animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        this.animator.cancel();
        super.onDetachedFromWindow();
    }

    // A filled oval that pulses in the centre, plus two arcs that grow outward and fade.
    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkParameterNotNull("canvas", canvas);
        // Insets by half the stroke plus one pixel, so the arcs' stroke stays inside the view.
        float f = 1.0f + ((this.strokePaint.getStrokeWidth() / 2) * 1.0f);
        RectF rectF = new RectF(0.0f, 0.0f, getWidth(), getHeight());
        rectF.inset(f, f);
        RectF rectF2 = new RectF(rectF);
        // The inner rect keeps the middle 20% of each side, because 40% is cut from each edge.
        rectF2.inset(rectF.width() * 0.4f, rectF.height() * 0.4f);
        float animatedFraction = this.animator.getAnimatedFraction();
        // f3 is a triangle wave: it rises from 0 to 0.5 at the midpoint and falls back. At 0.5 the
        // oval is half its size with alpha 127.
        float f3 = animatedFraction < 0.5f ? animatedFraction : 1.0f - animatedFraction;
        float f4 = f3 * 1.0f;
        float width = rectF2.width() * f4;
        float height = rectF2.height() * f4;
        RectF rectF3 = new RectF(rectF2);
        rectF3.inset(width / 2.0f, height / 2.0f);
        this.fillPaint.setAlpha((int) ((1.0f - f3) * 255));
        canvas.drawOval(rectF3, this.fillPaint);
        float width2 = (rectF.width() - rectF2.width()) * animatedFraction;
        float height2 = (rectF.height() - rectF2.height()) * animatedFraction;
        RectF rectF4 = new RectF(rectF2);
        rectF4.inset((-width2) / 2.0f, (-height2) / 2.0f);
        this.strokePaint.setAlpha((int) ((1.0f - animatedFraction) * 255));
        // Angles run clockwise from three o'clock, so these two arcs are the bottom-left and
        // top-right quarters.
        canvas.drawArc(rectF4, 90.0f, 90.0f, false, this.strokePaint);
        canvas.drawArc(rectF4, 270.0f, 90.0f, false, this.strokePaint);
    }
}
