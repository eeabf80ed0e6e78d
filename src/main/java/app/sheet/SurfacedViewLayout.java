/*
 * Lays out the one surfaced view held by its SurfaceHost base, giving it the host's full height
 * and its own measured width, centred horizontally. Layout runs from onLayout, and also from
 * onSizeChanged when the size changes outside a layout pass, so a resize from a setTop animation
 * still re-places the view.
 */
package app.sheet;

import app.view.SurfaceHost;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;

import app.util5.DataUtils2;

import app.util5.AppUtilsKt;

import app.geometry2.DPRect;

public final class SurfacedViewLayout extends SurfaceHost {
    public final void layoutSurfacedView() {
        View view = getSurfacedView();
        // There is nothing to place when the host holds no surfaced view.
        if (view == null) {
            return;
        }
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        float intPxToDp = AppUtilsKt.pxToDpInt(context, getWidth());
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        float intPxToDp2 = AppUtilsKt.pxToDpInt(context2, getHeight());
        DPRect UnpackedDPRect = new DPRect(intPxToDp, intPxToDp2);
        // The paddings are converted but not applied to the rect.
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        AppUtilsKt.pxToDpInt(context3, getPaddingLeft());
        Context context4 = getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
        AppUtilsKt.pxToDpInt(context4, getPaddingTop());
        Context context5 = getContext();
        Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
        AppUtilsKt.pxToDpInt(context5, getPaddingRight());
        Context context6 = getContext();
        Intrinsics.checkNotNullExpressionValue(context6, "getContext(...)");
        AppUtilsKt.pxToDpInt(context6, getPaddingBottom());
        DPRect copy$default = DPRect.copy(UnpackedDPRect, 0.0f, 0.0f, 15);
        Context context7 = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context7, "getContext(...)");
        float intPxToDp7 = AppUtilsKt.pxToDpInt(context7, view.getMeasuredWidth());
        Context context8 = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context8, "getContext(...)");
        AppUtilsKt.pxToDpInt(context8, view.getMeasuredHeight());
        // Centre the surfaced view horizontally at its measured width.
        copy$default.sizeWidth = intPxToDp7;
        float f = copy$default.originX;
        // Example: in a host 352 dp wide, a 320 dp view has its origin moved right by 16 dp.
        copy$default.originX = ((UnpackedDPRect.sizeWidth - intPxToDp7) / 2) + f;
        DataUtils2.layoutInRect(view, copy$default);
    }

    public SurfacedViewLayout(Context context) {
        super(context);
    }

    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        // Delegates all placement to layoutSurfacedView, while measuring is left to the base
        // class.
        layoutSurfacedView();
    }

    @Override
    public final void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        // Outside a layout pass the view is re-placed right away; during one, onLayout does it.
        if (!isInLayout() && !isLayoutRequested()) {
            layoutSurfacedView();
        }
    }
}
