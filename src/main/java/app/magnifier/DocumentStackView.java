/*
 * Shows a picture with an icon sweeping across it and a 1.5x copy of the picture, clipped by an
 * outline provider, moving the opposite way. The constructor loads or draws both bitmaps and
 * caches them through the context, which must be a PreviewStore. It then adds the three children
 * and builds five infinite 5600 ms linear animators that share a seven-keyframe zigzag and play
 * together in one AnimatorSet. onAttachedToWindow restarts that set only if it is not running, and
 * onDetachedFromWindow cancels it. onMeasure sizes the view from the picture plus a margin taken
 * from the icon, and onLayout places all three children in the padded area.
 */
package app.magnifier;

import A2.o_2;

import app.common.util.AppUtils;

import kotlin.jvm.internal.Intrinsics;

import app.anim.ConstraintUtils;

import app.preview.PreviewOutlineProvider;

import app.dispatch.TypefaceCompatBase;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

import app.selection.DialogAction;
import app.selection.ItemRole;
import app.selection.PreviewStore;

import app.ui.util.StatusUiUtils;

import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import app.widget.IconView;

import widget.AppIconView;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PointFEvaluator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.Property;
import android.util.SizeF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

public final class DocumentStackView extends ViewGroup {

    /**
     * Base picture; its measured size sets how far the animations travel and how large this view
     * measures itself.
     */
    public final AppIconView pictureView;

    /**
     * The same picture drawn 1.5 times larger; it is clipped to outlineProvider's outline and
     * animated both by translation and through HoleTranslationProperty.
     */
    public final AppIconView scaledPictureView;

    public final IconView iconView;

    /**
     * Outline used to clip scaledPictureView; it is built with this view as its argument.
     */
    public final PreviewOutlineProvider outlineProvider;

    /**
     * Holds the five animators; it is started in the constructor, restarted on attach and
     * cancelled on detach.
     */
    private final AnimatorSet animatorSet;

    /**
     * Returning false tells the framework this container does not scroll, so children show their
     * pressed state at once rather than after a tap delay.
     */
    @Override // android.view.View
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    public DocumentStackView(Context context) {
        super(context);
        AppIconView appIconView = new AppIconView(context);
        // The context is cast directly, so a context that is not a PreviewStore fails here with
        // ClassCastException; the same store caches both bitmaps for later instances.
        PreviewStore previewStore = (PreviewStore) context;
        Bitmap bitmap = previewStore.load("documentPicture");
        ItemRole itemRole = ItemRole.HELPER;
        DialogAction dialogAction = DialogAction.NONE;
        // The bitmap is drawn only on a cache miss, with each side half the base size in pixels,
        // e.g. 320 dp at density 2 gives 640 px and a 320 x 320 px square. It is then stored under
        // the same key so later views reuse it.
        if (bitmap == null) {
            float size = AppUtilsKt.dpToPxFloat(context, basePictureSize(context)) / 2;
            SizeF sizeF = new SizeF(size, size);
            bitmap = TypefaceCompatBase.createIconBitmapWithDefaults(sizeF, AppUtilsKt.dpToPxFloat(context, 1.0f), StatusUiUtils.getStatusColor(context, dialogAction), StatusUiUtils.getBackgroundColor(context, itemRole), 2);
            previewStore.store(bitmap, "documentPicture");
        }
        AppUtils.fitBitmapToView(appIconView, bitmap);
        this.pictureView = appIconView;
        AppIconView appIconView2 = new AppIconView(context);
        Bitmap bitmap2 = previewStore.load("documentScaledPicture");
        // The scaled bitmap's side is 1.5 times the base side (320 px becomes 480 px in the
        // example above), and its 1 dp argument also grows to 1.5 dp; it is cached under its own
        // key.
        if (bitmap2 == null) {
            float size2 = AppUtilsKt.dpToPxFloat(context, basePictureSize(context)) / 2 * 1.5f;
            SizeF sizeF2 = new SizeF(size2, size2);
            bitmap2 = TypefaceCompatBase.createIconBitmapWithDefaults(sizeF2, AppUtilsKt.dpToPxFloat(context, 1.5f), StatusUiUtils.getStatusColor(context, dialogAction), StatusUiUtils.getBackgroundColor(context, itemRole), 2);
            previewStore.store(bitmap2, "documentScaledPicture");
        }
        AppUtils.fitBitmapToView(appIconView2, bitmap2);
        this.scaledPictureView = appIconView2;
        this.iconView = new IconView(context, 6);
        this.outlineProvider = new PreviewOutlineProvider(this);
        addView(appIconView);
        addView(appIconView2);
        addView(this.iconView);
        // Clipping to the outline keeps the enlarged picture inside whatever shape outlineProvider
        // reports.
        appIconView2.setClipToOutline(true);
        appIconView2.setOutlineProvider(this.outlineProvider);
        float measuredWidth = appIconView.getMeasuredWidth() / 2.0f;
        float measuredHeight = appIconView.getMeasuredHeight() / 2.0f;
        float measuredWidth2 = this.iconView.getMeasuredWidth() / 2.0f;
        float measuredHeight2 = this.iconView.getMeasuredHeight() / 2.0f;
        // The margin is one eighth of the icon's shorter side, e.g. a 40 x 48 px icon gives 5 px;
        // onMeasure uses the same formula.
        float min = (float) Integer.min(this.iconView.getMeasuredWidth(), this.iconView.getMeasuredHeight()) / 8;
        SizeF margin = new SizeF(min, min);
        // The icon's X keyframes alternate between width and width2, which are negatives of each
        // other. With a picture half-size of 100, an icon half-size of 20 and a margin of 5, width
        // is -85 and width2 is 85, so the icon's center swings 85 px to either side.
        float width = (measuredWidth2 - measuredWidth) - margin.getWidth();
        float height = (measuredHeight2 - measuredHeight) - margin.getHeight();
        float width2 = margin.getWidth() + (measuredWidth - measuredWidth2);
        float height2 = margin.getHeight() + (measuredHeight - measuredHeight2);
        // Seven evenly spaced keyframes over 5600 ms give six legs of about 933 ms each. Combined
        // with the Y list below, the icon traces (-85,-85), (85,-85), (-85,0), (85,0), (-85,85),
        // (85,85) and back to the start, so each loop repeats without a jump.
        float[] fArr = {width, width2, width, width2, width, width2, width};
        IconView iconView = this.iconView;
        Property property = View.TRANSLATION_X;
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(iconView, property, fArr);
        // -1 is ValueAnimator.INFINITE. All five animators use the same duration and a linear
        // interpolator so their keyframes stay in step; changing one alone would break that
        // alignment.
        ofFloat.setRepeatCount(-1);
        ofFloat.setDuration(5600L);
        ofFloat.setInterpolator(new LinearInterpolator());
        float[] fArr2 = {height, height, 0.0f, 0.0f, height2, height2, height};
        IconView iconView2 = this.iconView;
        Property property2 = View.TRANSLATION_Y;
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(iconView2, property2, fArr2);
        ofFloat2.setRepeatCount(-1);
        ofFloat2.setDuration(5600L);
        ofFloat2.setInterpolator(new LinearInterpolator());
        // The scaled view's travel uses its 1.5x half-size. With the numbers above, f is 150,
        // width3 is 7.5 - 50 = -42.5 and width4 is 42.5, so this view sits at (42.5,42.5) while
        // the icon is at (-85,-85), on the opposite side at each keyframe.
        float f = measuredWidth * 1.5f;
        float f2 = measuredHeight * 1.5f;
        float width3 = (0.5f * (measuredWidth2 - margin.getWidth())) + (measuredWidth - f);
        float height3 = (0.5f * (measuredHeight2 - margin.getHeight())) + (measuredHeight - f2);
        float width4 = (f - measuredWidth) - (0.5f * (measuredWidth2 - margin.getWidth()));
        float height4 = (f2 - measuredHeight) - (0.5f * (measuredHeight2 - margin.getHeight()));
        float[] fArr3 = {width4, width3, width4, width3, width4, width3, width4};
        AppIconView appIconView3 = this.scaledPictureView;
        ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(appIconView3, property, fArr3);
        ofFloat3.setRepeatCount(-1);
        ofFloat3.setDuration(5600L);
        ofFloat3.setInterpolator(new LinearInterpolator());
        ObjectAnimator ofFloat4 = ObjectAnimator.ofFloat(appIconView3, property2, new float[]{height4, height4, 0.0f, 0.0f, height3, height3, height4});
        ofFloat4.setRepeatCount(-1);
        ofFloat4.setDuration(5600L);
        ofFloat4.setInterpolator(new LinearInterpolator());
        // The hole keyframes repeat the icon's zigzag scaled by 1.5. width5 is 1.5 x 15 = 22.5, f3
        // is -150 + 22.5 = -127.5 and f5 is 127.5, giving (-127.5,-127.5), (127.5,-127.5),
        // (-127.5,0) and so on, in the same order as the icon.
        float width5 = 1.5f * (measuredWidth2 - margin.getWidth());
        float height5 = 1.5f * (measuredHeight2 - margin.getHeight());
        float f3 = (-f) + width5;
        float f4 = (-f2) + height5;
        float f5 = f - width5;
        float f6 = f2 - height5;
        HoleTranslationProperty holeTranslationProperty = new HoleTranslationProperty(this);
        // The evaluator writes each result into the one PointF it was given, so animating
        // allocates no new point per frame.
        PointFEvaluator pointFEvaluator = new PointFEvaluator(new PointF());
        PointF[] pointFArr = new PointF[7];
        pointFArr[0] = new PointF(f3, f4);
        pointFArr[1] = new PointF(f5, f4);
        pointFArr[2] = new PointF(f3, 0.0f);
        pointFArr[3] = new PointF(f5, 0.0f);
        pointFArr[4] = new PointF(f3, f6);
        pointFArr[5] = new PointF(f5, f6);
        pointFArr[6] = new PointF(f3, f4);
        ObjectAnimator ofObject = ObjectAnimator.ofObject(appIconView3, holeTranslationProperty, pointFEvaluator, pointFArr);
        ofObject.setRepeatCount(-1);
        ofObject.setDuration(5600L);
        ofObject.setInterpolator(new LinearInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ofFloat, ofFloat2, ofFloat3, ofFloat4, ofObject);
        // The set starts before the view is attached; onAttachedToWindow checks isStarted so it is
        // not started twice.
        animatorSet.start();
        this.animatorSet = animatorSet;
    }

    @Override // android.view.View
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a detach has cancelled the set, isStarted is false, so reattaching restarts the
        // loop from its first keyframe.
        if (!this.animatorSet.isStarted()) {
            this.animatorSet.start();
        }
    }

    @Override // android.view.View
    protected void onDetachedFromWindow() {
        // Cancelling before super stops the infinite animators from running while the view is
        // detached.
        this.animatorSet.cancel();
        super.onDetachedFromWindow();
    }

    /** Base picture size in dp for the store's current button size. */
    public final float basePictureSize(Context context) {
        // Ordinal 0 maps to 320 dp and ordinal 1 to 370 dp; any other ordinal throws o_2.
        int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new o_2();
            }
            return 370.0f;
        }
        return 320.0f;
    }

    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // Layout works in dp. The view's size, converted by pxToDpInt, becomes a DPRect, and the
        // four paddings converted the same way shrink it. For example, 210 dp wide with 8 dp left
        // and 4 dp right padding gives origin X 8 and width 198.
        float pxToDpInt = AppUtilsKt.pxToDpInt(context, getWidth());
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        float pxToDpInt2 = AppUtilsKt.pxToDpInt(context2, getHeight());
        DPRect dPRect = new DPRect(pxToDpInt, pxToDpInt2);
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        float f = AppUtilsKt.pxToDpInt(context3, getPaddingLeft());
        Context context4 = getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
        float f2 = AppUtilsKt.pxToDpInt(context4, getPaddingTop());
        Context context5 = getContext();
        Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
        float f3 = AppUtilsKt.pxToDpInt(context5, getPaddingRight());
        Context context6 = getContext();
        Intrinsics.checkNotNullExpressionValue(context6, "getContext(...)");
        float f4 = AppUtilsKt.pxToDpInt(context6, getPaddingBottom());
        dPRect.originX += f;
        dPRect.originY += f2;
        dPRect.sizeWidth -= f + f3;
        dPRect.sizeHeight -= f2 + f4;
        AppIconView appIconView = this.pictureView;
        Context context7 = appIconView.getContext();
        Intrinsics.checkNotNullExpressionValue(context7, "getContext(...)");
        float pxToDpInt3 = AppUtilsKt.pxToDpInt(context7, appIconView.getMeasuredWidth());
        Context context8 = appIconView.getContext();
        Intrinsics.checkNotNullExpressionValue(context8, "getContext(...)");
        // Each child gets a rect of its own measured size, built by ViewUtils.withSize from the
        // padded rect, before its origin is adjusted.
        DPRect withSize = ViewUtils.withSize(dPRect, new DPSize(pxToDpInt3, AppUtilsKt.pxToDpInt(context8, appIconView.getMeasuredHeight())));
        // The picture's X is shifted inline by half the spare width, e.g. (198 - 180) / 2 = 9 dp
        // added to the origin. Its Y, and both axes of the other two children, go through
        // ConstraintUtils.scaleValue with the container size, the child size and 2.0f.
        withSize.originX += (dPRect.sizeWidth - withSize.sizeWidth) / 2.0f;
        withSize.originY = ConstraintUtils.scaleValue(dPRect.sizeHeight, withSize.sizeHeight, 2.0f, withSize.originY);
        DataUtils2.layoutInRect(appIconView, withSize);
        AppIconView appIconView2 = this.scaledPictureView;
        Context context9 = appIconView2.getContext();
        Intrinsics.checkNotNullExpressionValue(context9, "getContext(...)");
        float pxToDpInt4 = AppUtilsKt.pxToDpInt(context9, appIconView2.getMeasuredWidth());
        Context context10 = appIconView2.getContext();
        Intrinsics.checkNotNullExpressionValue(context10, "getContext(...)");
        DPRect withSize2 = ViewUtils.withSize(dPRect, new DPSize(pxToDpInt4, AppUtilsKt.pxToDpInt(context10, appIconView2.getMeasuredHeight())));
        withSize2.originX = ConstraintUtils.scaleValue(dPRect.sizeWidth, withSize2.sizeWidth, 2.0f, withSize2.originX);
        withSize2.originY = ConstraintUtils.scaleValue(dPRect.sizeHeight, withSize2.sizeHeight, 2.0f, withSize2.originY);
        DataUtils2.layoutInRect(appIconView2, withSize2);
        IconView iconView = this.iconView;
        Context context11 = iconView.getContext();
        Intrinsics.checkNotNullExpressionValue(context11, "getContext(...)");
        float pxToDpInt5 = AppUtilsKt.pxToDpInt(context11, iconView.getMeasuredWidth());
        Context context12 = iconView.getContext();
        Intrinsics.checkNotNullExpressionValue(context12, "getContext(...)");
        DPRect withSize3 = ViewUtils.withSize(dPRect, new DPSize(pxToDpInt5, AppUtilsKt.pxToDpInt(context12, iconView.getMeasuredHeight())));
        withSize3.originX = ConstraintUtils.scaleValue(dPRect.sizeWidth, withSize3.sizeWidth, 2.0f, withSize3.originX);
        withSize3.originY = ConstraintUtils.scaleValue(dPRect.sizeHeight, withSize3.sizeHeight, 2.0f, withSize3.originY);
        DataUtils2.layoutInRect(iconView, withSize3);
    }

    @Override
    public final void onMeasure(int i, int i2) {
        float min = (float) Integer.min(this.iconView.getMeasuredWidth(), this.iconView.getMeasuredHeight()) / 8;
        SizeF margin = new SizeF(min, min);
        AppIconView appIconView = this.pictureView;
        // The width is the picture's measured width plus twice the margin, e.g. 200 + 2 x 5 = 210
        // px before padding; the height is worked out the same way.
        int width = appIconView.getMeasuredWidth() + (int) (margin.getWidth() * 2);
        int height = appIconView.getMeasuredHeight() + (int) (margin.getHeight() * 2);
        // Each total, with padding added, is passed with its measure spec to
        // ViewHelpers.resolveSize before being set.
        setMeasuredDimension(ViewHelpers.resolveSize(getPaddingRight() + (getPaddingLeft() + width), i), ViewHelpers.resolveSize(getPaddingBottom() + (getPaddingTop() + height), i2));
    }
}
