/*
 * Builds a toggle button from two stacked icon views, showing one when the view is selected and
 * the other otherwise. The constructor sizes both icons to two thirds of a base of 46 or 54 dp,
 * chosen by size class, and uses that base as the minimum width and height. onMeasure adds padding
 * to that minimum. drawableStateChanged flips the two visibilities on every state change, and
 * setIcon loads a pair of bitmaps for a signer kind. onLayout works in dp and centers each icon
 * inside the padded bounds.
 */
package app.job;

import A2.o_2;

import kotlin.jvm.internal.Intrinsics;

import app.anim.ConstraintUtils;
import app.common.util.AppUtils;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.presentation.bridge.BitmapUtils;
import app.selection.SceneContextWrapper;
import app.selection.SignerKind;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SizeF;
import android.view.ViewGroup;
import android.view.View;

import widget.AppIconView;

import app.hash.StringUtils;

public final class IconToggleView extends ViewGroup {
    /**
     * Last kind passed to setIcon; after setIcon(null) both images hold no bitmap.
     */
    public SignerKind icon;
    public final AppIconView unselectedImage;
    public final AppIconView selectedImage;

    public IconToggleView(SceneContextWrapper context) {
        super(context);
        AppIconView appIconView = new AppIconView(context);
        // The base size is 46 or 54 depending on the context's size class.
        int ordinal = context.getSizeClass().ordinal();
        // Starts at the compact base; it is raised to 54 further down when the size class is the
        // second one.
        float buttonSizeDp = 46.0F;
        float iconBaseSize;
        if (ordinal != 0) {
            if (ordinal != 1) {
                // Any size class past the first two throws here, so a new size class needs a
                // branch in all three checks in this constructor.
                throw new o_2();
            }
            iconBaseSize = 54.0F;
        } else {
            iconBaseSize = 46.0F;
        }
        // The icon side is two thirds of the base: a 54 dp base gives a 36 dp icon, and a 46 dp
        // base gives about 30.7 dp.
        float iconSize = AppUtilsKt.dpToPxFloat(context, iconBaseSize) * 0.6666667F;
        AppUtils.fitSizeToView(appIconView, new SizeF(iconSize, iconSize));
        this.unselectedImage = appIconView;
        AppIconView appIconView2 = new AppIconView(context);
        int ordinal2 = context.getSizeClass().ordinal();
        float iconBaseSize2;
        if (ordinal2 != 0) {
            if (ordinal2 != 1) {
                throw new o_2();
            }
            iconBaseSize2 = 54.0F;
        } else {
            iconBaseSize2 = 46.0F;
        }
        float iconSize2 = AppUtilsKt.dpToPxFloat(context, iconBaseSize2) * 0.6666667F;
        AppUtils.fitSizeToView(appIconView2, new SizeF(iconSize2, iconSize2));
        this.selectedImage = appIconView2;
        // Child order puts the selected image above the unselected one.
        addView(appIconView);
        addView(appIconView2);
        // Hidden at first to match an unselected start; drawableStateChanged keeps both images in
        // step after that.
        appIconView2.setVisibility(View.INVISIBLE);
        int ordinal3 = context.getSizeClass().ordinal();
        if (ordinal3 != 0) {
            if (ordinal3 != 1) {
                throw new o_2();
            }
            buttonSizeDp = 54.0F;
        }
        // The minimum side equals the unscaled base, so a 54 dp button with a 36 dp icon leaves 9
        // dp free on each side before padding.
        int dpToPx = AppUtilsKt.dpToPx(context, buttonSizeDp);
        setMinimumWidth(dpToPx);
        setMinimumHeight(dpToPx);
        setClickable(true);
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        // Visibility depends only on isSelected, so presses alone change nothing, and exactly one
        // image is visible after each call.
        this.selectedImage.setVisibility(isSelected() ? View.VISIBLE : View.INVISIBLE);
        this.unselectedImage.setVisibility(isSelected() ? View.INVISIBLE : View.VISIBLE);
    }

    public final SignerKind getIcon() {
        return this.icon;
    }

    @Override // android.view.ViewGroup
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // The layout is computed in dp: the view's size becomes a rect, and padding converted to
        // dp then insets it.
        float pxToDpInt = AppUtilsKt.pxToDpInt(context, getWidth());
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        DPRect dPRect = new DPRect(pxToDpInt, AppUtilsKt.pxToDpInt(context2, getHeight()));
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        float pxToDpInt2 = AppUtilsKt.pxToDpInt(context3, getPaddingLeft());
        Context context4 = getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
        float pxToDpInt3 = AppUtilsKt.pxToDpInt(context4, getPaddingTop());
        Context context5 = getContext();
        Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
        float pxToDpInt4 = AppUtilsKt.pxToDpInt(context5, getPaddingRight());
        Context context6 = getContext();
        Intrinsics.checkNotNullExpressionValue(context6, "getContext(...)");
        float pxToDpInt5 = AppUtilsKt.pxToDpInt(context6, getPaddingBottom());
        // Example: a width of 60 dp with 4 dp padding on each side moves the origin by 4 and
        // leaves a width of 52.
        dPRect.originX += pxToDpInt2;
        dPRect.originY += pxToDpInt3;
        dPRect.sizeWidth -= pxToDpInt2 + pxToDpInt4;
        dPRect.sizeHeight -= pxToDpInt3 + pxToDpInt5;
        // Center each image inside the padded bounds.
        AppIconView selected = this.selectedImage;
        Context context7 = selected.getContext();
        float selectedWidth = StringUtils.measuredWidthInDP(context7, "getContext(...)", selected, context7);
        Context context8 = selected.getContext();
        float selectedHeight = StringUtils.measuredHeightInDP(context8, "getContext(...)", selected, context8);
        // Keeps the padded rect's origin but takes the image's measured size; the origin is then
        // shifted by half of the remaining space.
        DPRect selectedRect = ViewUtils.withSize(dPRect, new DPSize(selectedWidth, selectedHeight));
        float selectedX = selectedRect.originX;
        float freeWidth = dPRect.sizeWidth - selectedRect.sizeWidth;
        float divisor = 2;
        // Example: 52 dp of padded width minus a 36 dp image leaves 16, so the image starts 8 dp
        // past the padded left edge.
        selectedRect.originX = freeWidth / divisor + selectedX;
        float selectedY = selectedRect.originY;
        // Vertical centering uses centeredOrigin with the same divisor of 2.
        selectedRect.originY = ConstraintUtils.centeredOrigin(dPRect.sizeHeight, selectedRect.sizeHeight, divisor, selectedY);
        DataUtils2.layoutInRect(selected, selectedRect);
        AppIconView unselected = this.unselectedImage;
        Context context9 = unselected.getContext();
        float unselectedWidth = StringUtils.measuredWidthInDP(context9, "getContext(...)", unselected, context9);
        Context context10 = unselected.getContext();
        float unselectedHeight = StringUtils.measuredHeightInDP(context10, "getContext(...)", unselected, context10);
        DPRect unselectedRect = ViewUtils.withSize(dPRect, new DPSize(unselectedWidth, unselectedHeight));
        float unselectedX = unselectedRect.originX;
        // The unselected image is centered with the same arithmetic, so both icons share one
        // position.
        unselectedRect.originX = ConstraintUtils.centeredOrigin(dPRect.sizeWidth, unselectedRect.sizeWidth, divisor, unselectedX);
        float unselectedY = unselectedRect.originY;
        unselectedRect.originY = ConstraintUtils.centeredOrigin(dPRect.sizeHeight, unselectedRect.sizeHeight, divisor, unselectedY);
        DataUtils2.layoutInRect(unselected, unselectedRect);
    }

    @Override // android.view.View
    public final void onMeasure(int i, int i2) {
        // The desired size is the minimum plus padding; resolveSize then reconciles it with each
        // parent measure spec.
        int paddingBottom = getPaddingBottom() + getMinimumHeight() + getPaddingTop();
        int paddingRight = getPaddingRight() + getMinimumWidth() + getPaddingLeft();
        setMeasuredDimension(ViewHelpers.resolveSize(paddingRight, i), ViewHelpers.resolveSize(paddingBottom, i2));
    }

    public final void setIcon(SignerKind signerKind) {
        // Passing the current kind again returns early, so the bitmaps are not reloaded.
        if (this.icon == signerKind) {
            return;
        }
        this.icon = signerKind;
        AppIconView appIconView = this.selectedImage;
        Bitmap bitmap = null;
        if (signerKind != null) {
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            // The selected image gets the bitmap built with false, and the unselected one gets the
            // bitmap built with true.
            bitmap = BitmapUtils.getPanelBitmap(context, signerKind, false);
        } else {
            bitmap = null;
        }
        appIconView.setImageBitmap(bitmap);
        AppIconView appIconView2 = this.unselectedImage;
        if (signerKind != null) {
            Context context2 = getContext();
            Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
            bitmap = BitmapUtils.getPanelBitmap(context2, signerKind, true);
        }
        // When signerKind is null, bitmap is still null here, so both images are cleared.
        appIconView2.setImageBitmap(bitmap);
    }

    @Override // android.view.ViewGroup, android.view.View
    public final boolean shouldDelayChildPressedState() {
        // Returning false shows the pressed state of children at once instead of after a delay,
        // which suits a view that does not scroll.
        return false;
    }
}
