/*
 * Pads and styles a single SurfacedViewLayout as the sheet's card, with button-size-dependent
 * padding, a background colour, a clip outline inset by that same padding, and elevation.
 * onMeasure caps the child's width at a content width plus margins. It also publishes a minimum
 * height that BottomSheetLayout reads right after measuring. layoutSheetView centres the child
 * horizontally within the padding. It runs from onLayout, and from onSizeChanged when the size
 * changes outside a layout pass.
 */
package app.sheet;

import app.callback.NoWhenBranchException;

import app.selection.PreviewStore;
import app.selection.SyncRole;
import app.selection.SceneContextWrapper;
import app.selection.ItemRole;

import app.actions.ActionDispatcher;

import request.Action;

import app.ui.util.StatusUiUtils;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.AppUtilsKt;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

public final class SheetContainer extends ViewGroup {
    /**
     * Stored here and read through the getter; BottomSheetLayout installs it.
     */
    public Action contentDidChangeListener;
    public final SurfacedViewLayout sheetView;

    public SheetContainer(SceneContextWrapper sceneContextWrapper) {
        super(sceneContextWrapper);
        this.sheetView = new SurfacedViewLayout(sceneContextWrapper);
        addView(this.sheetView);
        // Padding is 12 by 8 dp for ordinal 0 and 16 by 12 dp for ordinal 1; other ordinals throw.
        int ordinal = sceneContextWrapper.getButtonSize().ordinal();
        DPSize dPSize;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            dPSize = new DPSize(16.0f, 12.0f);
        } else {
            dPSize = new DPSize(12.0f, 8.0f);
        }
        ViewHelpers.setPaddingSize(this, AppUtilsKt.dpSizeToSize(sceneContextWrapper, dPSize));
        setBackgroundColor(StatusUiUtils.getBackgroundColor(sceneContextWrapper, ItemRole.DEFAULT));
        // Mode 0 insets the outline by this same padding, and setClipToOutline below clips drawing
        // to it.
        setOutlineProvider(new ClipOutlineProvider(0, sceneContextWrapper));
        setElevation(AppUtilsKt.dpToPxFloat(sceneContextWrapper, 4.0f));
        // The ambient shadow colour setter exists only from API 28.
        if (Build.VERSION.SDK_INT >= 28) {
            setOutlineAmbientShadowColor(StatusUiUtils.getSectionColor(sceneContextWrapper, SyncRole.MASTER));
        }
        setClipToOutline(true);
        sheetView.setSurfacedViewDidChangeListener(new ActionDispatcher(18, this));
    }

    /**
     * Works in dp. It starts from the view's size, removes the padding, then narrows the child to
     * its measured width and centres it, keeping the full inner height. Example: a view 400 dp
     * wide with 12 dp side padding leaves 376 dp, so a 320 dp child gets origin 12 + 28 = 40 dp.
     */
    public final void layoutSheetView() {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        float intPxToDp = AppUtilsKt.pxToDpInt(context, getWidth());
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        float intPxToDp2 = AppUtilsKt.pxToDpInt(context2, getHeight());
        DPRect UnpackedDPRect = new DPRect(intPxToDp, intPxToDp2);
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        float intPxToDp3 = AppUtilsKt.pxToDpInt(context3, getPaddingLeft());
        Context context4 = getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
        float intPxToDp4 = AppUtilsKt.pxToDpInt(context4, getPaddingTop());
        Context context5 = getContext();
        Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
        float intPxToDp5 = AppUtilsKt.pxToDpInt(context5, getPaddingRight());
        Context context6 = getContext();
        Intrinsics.checkNotNullExpressionValue(context6, "getContext(...)");
        float intPxToDp6 = AppUtilsKt.pxToDpInt(context6, getPaddingBottom());
        // Shrink the rect by the padding.
        UnpackedDPRect.originX += intPxToDp3;
        UnpackedDPRect.originY += intPxToDp4;
        UnpackedDPRect.sizeWidth -= intPxToDp3 + intPxToDp5;
        UnpackedDPRect.sizeHeight -= intPxToDp4 + intPxToDp6;
        DPRect copy$default = DPRect.copy(UnpackedDPRect, 0.0f, 0.0f, 15);
        SurfacedViewLayout surfacedViewLayout = this.sheetView;
        Context context7 = surfacedViewLayout.getContext();
        Intrinsics.checkNotNullExpressionValue(context7, "getContext(...)");
        float intPxToDp7 = AppUtilsKt.pxToDpInt(context7, surfacedViewLayout.getMeasuredWidth());
        Context context8 = surfacedViewLayout.getContext();
        Intrinsics.checkNotNullExpressionValue(context8, "getContext(...)");
        AppUtilsKt.pxToDpInt(context8, surfacedViewLayout.getMeasuredHeight());
        copy$default.sizeWidth = intPxToDp7;
        float f21 = copy$default.originX;
        copy$default.originX = ((UnpackedDPRect.sizeWidth - intPxToDp7) / 2) + f21;
        DataUtils2.layoutInRect(surfacedViewLayout, copy$default);
    }

    public final Action getContentDidChangeListener() {
        return contentDidChangeListener;
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        layoutSheetView();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int size2 = View.MeasureSpec.getSize(heightMeasureSpec);
        int paddingRight = size - (getPaddingRight() + getPaddingLeft());
        int paddingBottom = size2 - (getPaddingBottom() + getPaddingTop());
        int max = Math.max(paddingRight, 0);
        int max2 = Math.max(paddingBottom, 0);
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // The context must implement PreviewStore, or this cast throws.
        int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        float contentWidth;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            // The content width is 320 dp for ordinal 0 and 370 dp for ordinal 1.
            contentWidth = 370.0f;
        } else {
            contentWidth = 320.0f;
        }
        int dpToPx = AppUtilsKt.dpToPx(context, contentWidth);
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        int ordinal2 = ((PreviewStore) context2).getButtonSize().ordinal();
        DPSize dPSize;
        if (ordinal2 != 0) {
            if (ordinal2 != 1) {
                throw new NoWhenBranchException();
            }
            // Only the width of this size is used: 16 dp per side for ordinal 0 and 22 dp for
            // ordinal 1.
            dPSize = new DPSize(22.0f, 20.0f);
        } else {
            dPSize = new DPSize(16.0f, 14.0f);
        }
        // Width is capped at the content width plus horizontal margins on both sides.
        int i = AppUtilsKt.dpSizeToSize(context2, dPSize).getWidth() * 2 + dpToPx;
        // Example for ordinal 0: 320 + 2 x 16 dp, in pixels. Wider space is trimmed to that, and
        // narrower space is used as it is.
        if (max > i) {
            max = i;
        }
        int makeExactSpec = ViewHelpers.makeExactSpec(max);
        int makeAtMostSpec = ViewHelpers.makeAtMostSpec(max2);
        SurfacedViewLayout surfacedViewLayout = this.sheetView;
        // The child gets exactly the capped width and at most the available height.
        surfacedViewLayout.measure(makeExactSpec, makeAtMostSpec);
        int measuredWidth = surfacedViewLayout.getMeasuredWidth();
        int measuredHeight = surfacedViewLayout.getMeasuredHeight();
        setMeasuredDimension(ViewHelpers.resolveSize(getPaddingRight() + getPaddingLeft() + measuredWidth, widthMeasureSpec), ViewHelpers.resolveSize(getPaddingBottom() + getPaddingTop() + measuredHeight, heightMeasureSpec));
        View view = surfacedViewLayout.getSurfacedView();
        // With no surfaced view, the minimum is only the vertical padding. BottomSheetLayout
        // clamps its sheet heights to this value.
        setMinimumHeight((view != null ? view.getMinimumHeight() : 0) + getPaddingTop() + getPaddingBottom());
    }

    @Override
    public final void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        // When the size changes outside layout, as when BottomSheetLayout's animation calls
        // setTop, the child is re-centred at once instead of waiting for a layout pass.
        if (!isInLayout() && !isLayoutRequested()) {
            layoutSheetView();
        }
    }

    public final void setContentDidChangeListener(Action contentDidChangeListener) {
        this.contentDidChangeListener = contentDidChangeListener;
    }
}
