/*
 * A scanning illustration that stacks a passport image, a sunbeam, a ray, a phone image and a
 * status ripple as child views, and animates them between a resting state and a scanning state.
 * The constructor builds and caches the two bitmaps, sizes the beams from the images and sets the
 * resting transforms. onMeasure and onLayout size and place the children from their measured
 * sizes. animateScanning or setScanning then move the phone down, collapse the ray and grow the
 * sunbeam, or undo this, and setScanningStatus shows or hides the ripple.
 */
package app.widget;

import app.anim.ConstraintUtils;

import app.callback.NoWhenBranchException;

import app.data.FillScale;

import app.common.util.AppUtils;

import app.selection.PreviewStore;
import app.selection.DialogAction;

import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.util.Property;
import android.util.SizeF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import widget.AppIconView;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

import app.hash.StringUtils;

import app.util5.AppUtils3;
import app.util5.AppUtilsKt;
import app.util5.ClientUtils;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

public final class ScannerView2 extends ViewGroup {
    public final AppIconView passportView;
    public final AppIconView phoneView;
    public final BeamView sunbeamView;
    public final BeamView rayView;
    public final RippleView statusView;
    /**
     * Current target state, set as soon as animateScanning accepts a change, so it already shows
     * the new state while an animation is still running.
     */
    public boolean scanning;
    /**
     * Animator of the latest scan-start animation, kept so that the next state change can cancel
     * it before starting its own.
     */
    private AnimatorSet scanAnimator;

    /**
     * The context must also be a PreviewStore, since it is cast directly. That store supplies the
     * size class and caches both scaled bitmaps, so later instances reuse them instead of
     * reloading the assets.
     */
    public ScannerView2(Context context) {
        super(context);
        AppIconView passport = new AppIconView(context);
        PreviewStore store = (PreviewStore) context;
        Bitmap passportBitmap = store.getBitmap("scannerPassport");
        // Shared default for the phone width: the phone branch below only overrides it, to 320 dp,
        // for size class 0, so size class 1 keeps 370 dp.
        float phoneWidthDp = 370.0F;
        if (passportBitmap == null) {
            AssetManager assets = context.getAssets();
            Bitmap source = AppUtils3.loadAssetBitmap(assets, "ScannerPassport.png");
            // Size class ordinal 0 gives a 320 dp wide passport and 1 gives 370 dp. Any other
            // ordinal throws, so the constructor fails for a size class it does not handle.
            int ordinal = store.getSizeClass().ordinal();
            float passportWidthDp;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new NoWhenBranchException();
                }
                passportWidthDp = 370.0F;
            } else {
                passportWidthDp = 320.0F;
            }
            float widthPx = AppUtilsKt.dpToPx(context, passportWidthDp);
            // The target box has a 3:2 aspect. For example, 320 dp at a density of 2 gives 640 px,
            // and the box is 640 by 426.67 px.
            passportBitmap = ClientUtils.scaleBitmap(context, source, new SizeF(widthPx, 2 * widthPx / 3), new FillScale(false));
            // Cached under the same key that was looked up above, so the asset is decoded and
            // scaled only when the store has no entry yet.
            store.putBitmap(passportBitmap, "scannerPassport");
        }
        AppUtils.fitBitmapToView(passport, passportBitmap);
        this.passportView = passport;

        AppIconView phone = new AppIconView(context);
        Bitmap phoneBitmap = store.getBitmap("scannerPhone");
        if (phoneBitmap == null) {
            AssetManager assets = context.getAssets();
            Bitmap source = AppUtils3.loadAssetBitmap(assets, "ScannerPhone.png");
            int ordinal = store.getSizeClass().ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new NoWhenBranchException();
                }
            } else {
                phoneWidthDp = 320.0F;
            }
            float widthPx = AppUtilsKt.dpToPx(context, phoneWidthDp);
            phoneBitmap = ClientUtils.scaleBitmap(context, source, new SizeF(widthPx, 2 * widthPx / 3), new FillScale(false));
            store.putBitmap(phoneBitmap, "scannerPhone");
        }
        AppUtils.fitBitmapToView(phone, phoneBitmap);
        this.phoneView = phone;

        // The sunbeam is a seventh of the passport and starts shrunk
        BeamView sunbeam = new BeamView(context, 1);
        // Uses whatever measured size the passport view holds right after fitBitmapToView. Integer
        // division truncates, so a 640 by 426 px passport gives a 91 by 60 px sunbeam.
        int sunbeamWidth = this.passportView.getMeasuredWidth() / 7;
        int sunbeamHeight = this.passportView.getMeasuredHeight() / 7;
        sunbeam.measure(View.MeasureSpec.makeMeasureSpec(sunbeamWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(sunbeamHeight, View.MeasureSpec.EXACTLY));
        // Resting scale is 1/3 of full size. Scanning grows it back to 1.0, and animateScanning
        // returns it to this value when scanning stops.
        sunbeam.setScaleX(1.0F / this.getSunbeamScalingFactorInScanning());
        sunbeam.setScaleY(1.0F / this.getSunbeamScalingFactorInScanning());
        this.sunbeamView = sunbeam;

        BeamView ray = new BeamView(context, 0);
        int rayWidth = Integer.max(this.passportView.getMeasuredWidth(), this.phoneView.getMeasuredWidth());
        int passportHeight = this.passportView.getMeasuredHeight();
        // With a 426 px passport and a 400 px phone the ray is 275 px tall. This height later also
        // serves as the ray's collapse divisor.
        int rayHeight = (this.phoneView.getMeasuredHeight() + passportHeight) / 3;
        ray.measure(View.MeasureSpec.makeMeasureSpec(rayWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(rayHeight, View.MeasureSpec.EXACTLY));
        // Scale the ray from its bottom edge
        ray.setPivotY(ray.getMeasuredHeight());
        this.rayView = ray;

        RippleView status = new RippleView(context);
        // Hidden until setScanningStatus receives a non-null status. GONE also keeps it out of
        // view while onLayout still positions it.
        status.setVisibility(View.GONE);
        this.statusView = status;

        // Add order is draw order: the sunbeam draws over the passport, the phone over the ray,
        // and the status ripple over everything.
        this.addView(this.passportView);
        this.addView(this.sunbeamView);
        this.addView(this.rayView);
        this.addView(this.phoneView);
        this.addView(this.statusView);
    }

    /**
     * Fixed factor between the sunbeam's resting scale, 1/3, and its full scanning scale, 1.0.
     */
    private final float getSunbeamScalingFactorInScanning() {
        return 3.0f;
    }

    /**
     * Returns the ray's measured height in pixels, so a scale of 1 divided by it shrinks the ray
     * to about one pixel tall, anchored at its bottom pivot. A 275 px ray gets scaleY 1/275.
     */
    private final float getRayScalingFactorInScanning() {
        return (float)this.rayView.getMeasuredHeight();
    }

    /**
     * Float division of the summed heights. 426 + 400 gives 275.33 px, a fraction more than the
     * ray height, which is computed from the same sum with integer division.
     */
    private final float getPhoneTranslationInScanning() {
        int phoneHeight = this.phoneView.getMeasuredHeight();
        return (float)(phoneHeight + this.passportView.getMeasuredHeight()) / (float)3;
    }

    /**
     * Returning false tells the framework this container does not scroll, so child pressed states
     * are shown without delay.
     */
    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    /**
     * Children are not measured here. The size comes from the passport and phone sizes already
     * measured in the constructor.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = this.passportView.getMeasuredWidth();
        int measured = this.phoneView.getMeasuredWidth();
        width = Integer.max(width, measured);
        measured = this.passportView.getMeasuredHeight();
        int height = this.phoneView.getMeasuredHeight();
        measured = Integer.max(measured, height);
        // Integer arithmetic adds a third of the taller image for vertical room. A 426 px maximum
        // height gives 568 px before padding.
        int resolvedHeight = measured * 4 / 3;
        int resolvedWidth = width + this.getPaddingLeft() + this.getPaddingRight();
        resolvedHeight += this.getPaddingTop() + this.getPaddingBottom();
        this.setMeasuredDimension(
                ViewHelpers.resolveSize(resolvedWidth, widthMeasureSpec),
                ViewHelpers.resolveSize(resolvedHeight, heightMeasureSpec)
        );
    }

    /**
     * All geometry is computed in dp from the pixel size and padding, then each child is placed
     * with DataUtils2.layoutInRect.
     */
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Context context = this.getContext();
        DPRect bounds = new DPRect(
                AppUtilsKt.pxToDp(context, this.getWidth()),
                AppUtilsKt.pxToDp(context, this.getHeight())
        );
        float horizontalPadding = AppUtilsKt.pxToDp(context, this.getPaddingLeft());
        float verticalPadding = AppUtilsKt.pxToDp(context, this.getPaddingTop());
        float rightPadding = AppUtilsKt.pxToDp(context, this.getPaddingRight());
        float bottomPadding = AppUtilsKt.pxToDp(context, this.getPaddingBottom());
        // Insets the bounds by the padding on each side, so every child rect below is relative to
        // the padded content area.
        bounds.originX = bounds.originX + horizontalPadding;
        bounds.originY = bounds.originY + verticalPadding;
        bounds.sizeWidth = bounds.sizeWidth - (horizontalPadding + rightPadding);
        bounds.sizeHeight = bounds.sizeHeight - (verticalPadding + bottomPadding);

        Context passportContext = this.passportView.getContext();
        float passportWidth = StringUtils.measuredWidthInDp(passportContext, "getContext(...)", this.passportView, passportContext);
        Context passportContext2 = this.passportView.getContext();
        float passportHeight = StringUtils.measuredHeightInDp(passportContext2, "getContext(...)", this.passportView, passportContext2);
        DPRect passportRect = ViewUtils.withSize(
                bounds,
                new DPSize(passportWidth, passportHeight)
        );
        // Centers the passport vertically, then moves it down by h/3 - h/8 = 5h/24 of its own
        // height. For a 213 dp passport that is about 44 dp below center.
        passportRect.originY = passportRect.sizeHeight / (float)3 + (bounds.sizeHeight - passportRect.sizeHeight) / (float)2 + (passportRect.originY - passportRect.sizeHeight / (float)8);
        // Explicit horizontal centering inside the padded bounds.
        passportRect.originX = (bounds.sizeWidth - passportRect.sizeWidth) / (float)2 + passportRect.originX;
        DataUtils2.layoutInRect((View)this.passportView, passportRect);

        // Position sunbeam in front of passport
        DPRect sunbeamRect = ViewUtils.withSize(
                passportRect,
                new DPSize(
                        AppUtilsKt.pxToDp(this.sunbeamView.getContext(), this.sunbeamView.getMeasuredWidth()),
                        AppUtilsKt.pxToDp(this.sunbeamView.getContext(), this.sunbeamView.getMeasuredHeight())
                )
        );
        // Each axis passes the passport extent, the sunbeam extent, 2 and the sunbeam's current
        // origin. These are the same inputs the passport centering uses, with the passport as the
        // container.
        sunbeamRect.originX = ConstraintUtils.scaleValue(passportRect.sizeWidth, sunbeamRect.sizeWidth, (float)2, sunbeamRect.originX);
        sunbeamRect.originY = ConstraintUtils.scaleValue(passportRect.sizeHeight, sunbeamRect.sizeHeight, (float)2, sunbeamRect.originY);
        DataUtils2.layoutInRect((View)this.sunbeamView, sunbeamRect);

        Context phoneContext = this.phoneView.getContext();
        float phoneWidth = StringUtils.measuredWidthInDp(phoneContext, "getContext(...)", this.phoneView, phoneContext);
        Context phoneContext2 = this.phoneView.getContext();
        float phoneHeight = StringUtils.measuredHeightInDp(phoneContext2, "getContext(...)", this.phoneView, phoneContext2);
        DPRect phoneRect = ViewUtils.withSize(
                bounds,
                new DPSize(phoneWidth, phoneHeight)
        );
        float phoneOriginY = phoneRect.originY;
        phoneRect.originX = ConstraintUtils.scaleValue(bounds.sizeWidth, phoneRect.sizeWidth, (float)2, phoneRect.originX);
        // Centers the phone vertically, then lifts it by h/3 + h/8 = 11h/24 of its own height.
        // This places it above the passport, which sits below center.
        phoneRect.originY = (bounds.sizeHeight - phoneRect.sizeHeight) / (float)2 - phoneRect.sizeHeight / (float)3
                + (phoneOriginY - phoneRect.sizeHeight / (float)8);
        DataUtils2.layoutInRect((View)this.phoneView, phoneRect);

        DPRect rayRect = ViewUtils.withSize(
                bounds,
                new DPSize(
                        AppUtilsKt.pxToDp(this.rayView.getContext(), this.rayView.getMeasuredWidth()),
                        AppUtilsKt.pxToDp(this.rayView.getContext(), this.rayView.getMeasuredHeight())
                )
        );
        // The ray starts from the bounds origin raised by an eighth of the passport height, before
        // being positioned within the full bounds.
        float rayOriginY = rayRect.originY - passportRect.sizeHeight / (float)8;
        rayRect.originX = ConstraintUtils.scaleValue(bounds.sizeWidth, rayRect.sizeWidth, (float)2, rayRect.originX);
        rayRect.originY = ConstraintUtils.scaleValue(bounds.sizeHeight, rayRect.sizeHeight, (float)2, rayOriginY);
        DataUtils2.layoutInRect((View)this.rayView, rayRect);

        DPRect statusRect = ViewUtils.withSize(
                bounds,
                new DPSize(
                        AppUtilsKt.pxToDp(this.statusView.getContext(), this.statusView.getMeasuredWidth()),
                        AppUtilsKt.pxToDp(this.statusView.getContext(), this.statusView.getMeasuredHeight())
                )
        );
        float statusOriginY = statusRect.originY;
        statusRect.originX = ConstraintUtils.scaleValue(bounds.sizeWidth, statusRect.sizeWidth, (float)2, statusRect.originX);
        // Uses the passport's vertical offsets with the ripple's own height, so the ripple centers
        // at the same height as the passport's center.
        statusRect.originY = passportRect.sizeHeight / (float)3 + (bounds.sizeHeight - statusRect.sizeHeight) / (float)2
                + (statusOriginY - passportRect.sizeHeight / (float)8);
        DataUtils2.layoutInRect((View)this.statusView, statusRect);
    }

    /**
     * Does nothing when the requested state matches the current one. Otherwise the stored scan
     * animator is cancelled first, so a start animation cannot keep writing transforms after the
     * state changes.
     */
    public final void animateScanning(boolean scanning, boolean animated) {
        if (scanning == this.scanning) {
            return;
        }
        this.scanning = scanning;
        final View phone = (View)this.phoneView;
        final View ray = (View)this.rayView;
        final View sunbeam = (View)this.sunbeamView;
        if (this.scanAnimator != null) {
            this.scanAnimator.cancel();
        }
        // Jumps straight to the end values of the matching animation. The non-scanning values
        // equal the resting transforms set in the constructor.
        if (!animated) {
            if (scanning) {
                phone.setTranslationY(this.getPhoneTranslationInScanning());
                ray.setScaleY(1.0F / this.getRayScalingFactorInScanning());
                sunbeam.setScaleX(1.0F);
                sunbeam.setScaleY(1.0F);
            } else {
                phone.setTranslationY(0.0F);
                ray.setScaleY(1.0F);
                sunbeam.setScaleX(1.0F / this.getSunbeamScalingFactorInScanning());
                sunbeam.setScaleY(1.0F / this.getSunbeamScalingFactorInScanning());
            }
        } else {
            Property SCALE_X = View.SCALE_X;
            Property SCALE_Y = View.SCALE_Y;
            final Property TRANSLATION_Y = View.TRANSLATION_Y;
            AnimatorSet set;
            float rayTranslationY;
            if (!scanning) {
                // Despite its name, this variable holds the sunbeam's resting scale of 1/3 in both
                // branches.
                rayTranslationY = 1.0F / this.getSunbeamScalingFactorInScanning();
                // Stopping is a straight reversal from the scanning values to the resting ones. It
                // plays for 800 ms with a linear interpolator on the whole set, and the set is not
                // assigned to scanAnimator.
                ObjectAnimator phoneAnimator = ObjectAnimator.ofFloat(phone, TRANSLATION_Y, this.getPhoneTranslationInScanning(), 0.0F);
                ObjectAnimator rayAnimator = ObjectAnimator.ofFloat(ray, SCALE_Y, 1.0F / this.getRayScalingFactorInScanning(), 1.0F);
                ObjectAnimator sunbeamAnimatorX = ObjectAnimator.ofFloat(sunbeam, SCALE_X, 1.0F, rayTranslationY);
                ObjectAnimator sunbeamAnimatorY = ObjectAnimator.ofFloat(sunbeam, SCALE_Y, 1.0F, rayTranslationY);
                set = new AnimatorSet();
                set.playTogether(phoneAnimator, rayAnimator, sunbeamAnimatorX, sunbeamAnimatorY);
                set.setDuration(800L);
                set.setInterpolator(new LinearInterpolator());
                set.start();
            } else {
                LinearInterpolator linearInterpolator = new LinearInterpolator();
                AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();

                // Phone wiggles down at the midpoint, then slides down for good
                float phoneTranslation = this.getPhoneTranslationInScanning();
                Keyframe phoneStart = Keyframe.ofFloat(0.0F, 0.0F);
                phoneStart.setInterpolator(linearInterpolator);
                // Keyframes sit at 0, 1/3, 1/2, 2/3 and 1 of the 3000 ms run. Everything holds
                // still for the first 1000 ms, blips between 1000 and 2000 ms, and moves to its
                // final value in the last 1000 ms.
                Keyframe phoneBefore = Keyframe.ofFloat(0.33333334F, 0.0F);
                phoneBefore.setInterpolator(linearInterpolator);
                Keyframe phoneStep = Keyframe.ofFloat(0.5F, phoneTranslation / (float)4);
                phoneStep.setInterpolator(linearInterpolator);
                Keyframe phoneAfter = Keyframe.ofFloat(0.6666667F, 0.0F);
                phoneAfter.setInterpolator(linearInterpolator);
                Keyframe phoneEnd = Keyframe.ofFloat(1.0F, phoneTranslation);
                // A keyframe's interpolator applies to the interval ending at that keyframe, so
                // only the final third eases in and out while the blip is linear.
                phoneEnd.setInterpolator(accelerateDecelerateInterpolator);
                ObjectAnimator phoneAnimator = ObjectAnimator.ofPropertyValuesHolder(
                        phone,
                        new PropertyValuesHolder[]{
                                PropertyValuesHolder.ofKeyframe(
                                        TRANSLATION_Y,
                                        new Keyframe[]{phoneStart, phoneBefore, phoneStep, phoneAfter, phoneEnd}
                                )
                        }
                );

                float rayScaling = this.getRayScalingFactorInScanning();
                Keyframe rayStart = Keyframe.ofFloat(0.0F, 1.0F);
                rayStart.setInterpolator(linearInterpolator);
                Keyframe rayBefore = Keyframe.ofFloat(0.33333334F, 1.0F);
                rayBefore.setInterpolator(linearInterpolator);
                // The ray briefly shrinks to 75% at the midpoint, then recovers before collapsing
                // toward the one-pixel height.
                Keyframe rayStep = Keyframe.ofFloat(0.5F, 0.75F);
                rayStep.setInterpolator(linearInterpolator);
                Keyframe rayAfter = Keyframe.ofFloat(0.6666667F, 1.0F);
                rayAfter.setInterpolator(linearInterpolator);
                Keyframe rayEnd = Keyframe.ofFloat(1.0F, 1.0F / rayScaling);
                rayEnd.setInterpolator(accelerateDecelerateInterpolator);
                ObjectAnimator rayAnimator = ObjectAnimator.ofPropertyValuesHolder(
                        ray,
                        new PropertyValuesHolder[]{
                                PropertyValuesHolder.ofKeyframe(
                                        SCALE_Y,
                                        new Keyframe[]{rayStart, rayBefore, rayStep, rayAfter, rayEnd}
                                )
                        }
                );

                rayTranslationY = 1.0F / this.getSunbeamScalingFactorInScanning();
                Keyframe kfStart = Keyframe.ofFloat(0.0F, rayTranslationY);
                kfStart.setInterpolator(linearInterpolator);
                Keyframe kfBefore = Keyframe.ofFloat(0.33333334F, rayTranslationY);
                kfBefore.setInterpolator(linearInterpolator);
                // Quarter of the way from rest to full size: (1 - 1/3) / 4 + 1/3 = 0.5, so the
                // sunbeam pulses to half size at 1500 ms.
                Keyframe kfStep = Keyframe.ofFloat(0.5F, (1.0F - rayTranslationY) / (float)4 + rayTranslationY);
                kfStep.setInterpolator(linearInterpolator);
                Keyframe kfAfter = Keyframe.ofFloat(0.6666667F, rayTranslationY);
                kfAfter.setInterpolator(linearInterpolator);
                Keyframe kfEnd = Keyframe.ofFloat(1.0F, 1.0F);
                kfEnd.setInterpolator(accelerateDecelerateInterpolator);

                // The same keyframe objects drive both axes, so the sunbeam always scales
                // uniformly.
                PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(SCALE_X, kfStart, kfBefore, kfStep, kfAfter, kfEnd);
                PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(SCALE_Y, kfStart, kfBefore, kfStep, kfAfter, kfEnd);

                ObjectAnimator sbAnim = ObjectAnimator.ofPropertyValuesHolder(sunbeam, scaleX, scaleY);

                AnimatorSet animSet = new AnimatorSet();
                animSet.playTogether(phoneAnimator, rayAnimator, sbAnim);
                // The duration set on the set overrides each child animator's duration. No
                // interpolator is set on the set, so the keyframe interpolators shape the motion.
                animSet.setDuration(3000L);
                this.scanAnimator = animSet;
                animSet.start();
            }
        }
    }

    /**
     * A null value hides the ripple and resets its tint to DO. Any other value shows it with that
     * tint. applyColors runs before invalidate so the redraw uses the new colors.
     */
    public final void setScanningStatus(DialogAction value) {
        this.statusView.setVisibility(value != null ? View.VISIBLE : View.GONE);
        this.statusView.tint = value == null ? DialogAction.DO : value;
        this.statusView.applyColors();
        this.statusView.invalidate();
    }

    /**
     * Reports null while the ripple is hidden, so a value passed to setScanningStatus reads back
     * unchanged, including null.
     */
    public final DialogAction getScanningStatus() {
        DialogAction status = this.statusView.tint;
        return this.statusView.getVisibility() == View.VISIBLE ? status : null;
    }

    /**
     * Applies the state without animation and shares the early return when the state is already
     * current.
     */
    public final void setScanning(boolean value) {
        this.animateScanning(value, false);
    }
}
