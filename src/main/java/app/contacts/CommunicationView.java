/*
 * Builds a square button that shows a tinted icon for a CommunicationType over a rounded,
 * state-tinted touch surface with a ripple. The constructor sizes both children from the
 * PreviewStore button size, and the Context must implement PreviewStore. setCommunication swaps
 * the icon bitmap and uses that store as a cache keyed by type, so each asset is tinted and scaled
 * only once per store. onMeasure reports the minimum size plus padding. onLayout works in dp and
 * places the touch surface and the icon inside the padded content rect.
 */
package app.contacts;

import app.anim.ConstraintUtils;

import app.callback.NoWhenBranchException;

import Ia.f_2;

import app.common.util.AppUtils;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.DisplayMetrics;
import android.util.SizeF;
import android.view.View;
import android.view.ViewGroup;

import widget.AppIconView;

import app.util4.AppUtilsKt;

import app.util5.ClientUtils;
import app.util5.ViewUtils;
import app.util5.TiffIoUtils;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.AppUtils3;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

import app.hash.StringUtils;

import app.list.SurfaceHelpersKt;

import app.selection.CommunicationType;
import app.selection.DialogAction;
import app.selection.ItemRole;
import app.selection.PreviewStore;

import app.ui.util.StatusUiUtils;

public final class CommunicationView extends ViewGroup {

    /**
     * Type shown now, where null means no icon. Write it through setCommunication so the bitmap
     * stays in step; assigning the public field directly skips the bitmap update.
     */
    public CommunicationType communication;
    /**
     * Plain view that carries the rounded tinted background and the ripple. It is measured exactly
     * in the constructor, and onMeasure never measures it again.
     */
    public final View touchTarget;
    public final AppIconView icon;

    public CommunicationView(Context context) {
        super(context);

        View view = new View(context);
        // The Context must implement PreviewStore, or this cast throws ClassCastException; the
        // same store supplies the button size here and caches bitmaps in setCommunication.
        PreviewStore previewStore = (PreviewStore) context;
        float buttonSizeDp;
        // Ordinal 0 gives 46 dp and ordinal 1 gives 54 dp, and any other ordinal throws
        // NoWhenBranchException. The same mapping repeats for the icon and in setCommunication, so
        // a new size must be added in all three places.
        switch (previewStore.getButtonSize().ordinal()) {
            case 0:
                buttonSizeDp = 46.0F;
                break;
            case 1:
                buttonSizeDp = 54.0F;
                break;
            default: {
                throw new NoWhenBranchException();
            }
        }
        int px = app.util5.AppUtilsKt.dpToPx(context, buttonSizeDp);
        view.setMinimumWidth(px);
        view.setMinimumHeight(px);
        // Exact specs fix the measured size at px by px now, because onLayout reads this child's
        // measured size and onMeasure never measures it.
        view.measure(View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY));
        this.touchTarget = view;

        AppIconView imageView = new AppIconView(context);
        float iconSizeDp;
        switch (previewStore.getButtonSize().ordinal()) {
            case 0:
                iconSizeDp = 46.0F;
                break;
            case 1:
                iconSizeDp = 54.0F;
                break;
            default: {
                throw new NoWhenBranchException();
            }
        }
        float iconSizePx = app.util5.AppUtilsKt.dpToPxFloat(context, iconSizeDp);
        // The icon gets the same dp size as the touch surface, so once both are centered they
        // cover the same area.
        AppUtils.fitSizeToView(imageView, new SizeF(iconSizePx, iconSizePx));
        this.icon = imageView;

        addView(touchTarget);
        addView(icon);

        ShapeDrawable drawable = new ShapeDrawable();
        // A ColorStateList uses the first entry that matches. The disabled entry comes first, and
        // the empty state set, which matches any state, is the fallback for the enabled case.
        drawable.setTintList(app.util5.AppUtils.fromStatesAndColors(new f_2[]{
                new f_2(
                        new int[]{-android.R.attr.state_enabled},
                        TiffIoUtils.getTintColor(context, 3)
                ),
                new f_2(
                        new int[0],
                        TiffIoUtils.getTintColor(context, 7)
                )
        }));
        // Bounds come from the touch surface's minimum size, so the shape covers all of it;
        // PathShape gets the same width and height, so the path is not rescaled.
        RectF bounds = new RectF(0, 0,
                touchTarget.getMinimumWidth(), touchTarget.getMinimumHeight());
        drawable.setShape(new PathShape(SurfaceHelpersKt.roundedRectPathAllCorners(bounds, null, 6), bounds.width(),
                bounds.height()));
        touchTarget.setBackground(drawable);
        // The ripple uses the selected background color and takes the background drawable as its
        // mask, which keeps the ripple inside the rounded shape.
        touchTarget.setForeground(new RippleDrawable(
                ColorStateList.valueOf(StatusUiUtils.getBackgroundColor(context, ItemRole.SELECTED)),
                null, drawable));

        // Minimum size is taken from the icon's measured size; onMeasure adds padding to it.
        setMinimumWidth(icon.getMeasuredWidth());
        setMinimumHeight(icon.getMeasuredHeight());
        setClickable(true);
    }

    public final CommunicationType getCommunication() {
        return communication;
    }

    /**
     * Returning false shows a child's pressed state at once, since this view does not scroll.
     */
    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    public final void setCommunication(CommunicationType communication) {
        // The same value returns early, so repeated calls skip the cache lookup and the image
        // reset.
        if (this.communication == communication) {
            return;
        }

        this.communication = communication;

        AppIconView iconView = this.icon;
        Bitmap bitmap = null;
        if (communication != null) {
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            // The key joins a fixed prefix with the enum's string form, so each type maps to one
            // entry in the store.
            String key = "communication" + communication;

            PreviewStore previewStore = (PreviewStore) context;
            bitmap = previewStore.load(key);
            // On a cache miss, the asset is loaded, tinted, scaled and stored, so later calls for
            // the same type reuse the stored bitmap.
            if (bitmap == null) {
                AssetManager assets = context.getAssets();
                Intrinsics.checkNotNullExpressionValue(assets, "getAssets(...)");
                String assetName;
                // Ordinal 1 maps to the call asset and ordinal 0 to the route asset; any other
                // ordinal throws.
                switch (communication.ordinal()) {
                    case 1:
                        assetName = "CommunicationCall.png";
                        break;
                    case 0:
                        assetName = "CommunicationRoute.png";
                        break;
                    default: {
                        throw new NoWhenBranchException();
                    }
                }
                Bitmap assetBitmap = AppUtils3.loadAssetBitmap(assets, assetName);

                int statusTextColor = StatusUiUtils.getStatusTextColor(context, DialogAction.DO);
                Resources resources = context.getResources();
                DisplayMetrics metrics = resources.getDisplayMetrics();

                // Applies the DialogAction.DO status text color to the asset through
                // maskBitmapWithColor before it is scaled.
                Bitmap tintedBitmap = AppUtilsKt.maskBitmapWithColor(assetBitmap, statusTextColor, metrics);

                float sizeDp;
                switch (previewStore.getButtonSize().ordinal()) {
                    case 0:
                        sizeDp = 46.0F;
                        break;
                    case 1:
                        sizeDp = 54.0F;
                        break;
                    default: {
                        throw new NoWhenBranchException();
                    }
                }
                float sizePx = app.util5.AppUtilsKt.dpToPxFloat(context, sizeDp);
                // Scaled to the button size in px. For example, 46 dp at density 2.0 gives a 92 px
                // square.
                bitmap = ClientUtils.scaleBitmap(context, tintedBitmap, new SizeF(sizePx, sizePx), null);

                previewStore.store(bitmap, key);
            }
        }

        // A null communication leaves bitmap null, which clears the icon.
        iconView.setImageBitmap(bitmap);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        float width = app.util5.AppUtilsKt.pxToDpInt(context, getWidth());
        context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        float height = app.util5.AppUtilsKt.pxToDpInt(context, getHeight());
        DPRect content = new DPRect(width, height);

        // Derive padding.
        context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        width = app.util5.AppUtilsKt.pxToDpInt(context, getPaddingLeft());
        context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        height = app.util5.AppUtilsKt.pxToDpInt(context, getPaddingTop());
        float padRight;
        context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        padRight = app.util5.AppUtilsKt.pxToDpInt(context, getPaddingRight());
        float padBot;
        context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        padBot = app.util5.AppUtilsKt.pxToDpInt(context, getPaddingBottom());
        // Moves the origin past the left and top padding and shrinks the size by the padding on
        // both sides. For example, 60 dp wide with 4 dp on each side gives origin 4 and width 52.
        content.originX = content.originX + width;
        content.originY = content.originY + height;
        content.sizeWidth = content.sizeWidth - (width + padRight);
        content.sizeHeight = content.sizeHeight - (height + padBot);

        View touch = this.touchTarget;
        context = touch.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        width = app.util5.AppUtilsKt.pxToDpInt(context, touch.getMeasuredWidth());
        context = touch.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        height = app.util5.AppUtilsKt.pxToDpInt(context, touch.getMeasuredHeight());
        DPSize touchSize = new DPSize(width, height);
        DPRect targetRect = ViewUtils.withSize(content, touchSize);
        // Center.
        float baseX = targetRect.originX;
        // Horizontal centering adds half the free width. With content 52 dp and a 46 dp target, 6
        // dp is free, so the target starts 3 dp right of the content origin.
        float freeSpaceW = content.sizeWidth - targetRect.sizeWidth;
        targetRect.originX = baseX + (freeSpaceW / 2);
        float baseY = targetRect.originY;
        float spaceH = ConstraintUtils.scaleValue(content.sizeHeight, targetRect.sizeHeight, 2, baseY);
        targetRect.originY = spaceH;

        DataUtils2.layoutInRect(touch, targetRect);

        AppIconView iconView = this.icon;
        Context iconContext = iconView.getContext();
        float wDp = StringUtils.widthInDp(iconContext, "getContext(...)", iconView, iconContext);
        Context heightCtx = iconView.getContext();
        float hDp = StringUtils.heightInDp(heightCtx, "getContext(...)", iconView, heightCtx);
        DPSize iconDp = new DPSize(wDp, hDp);
        DPRect iconRect = ViewUtils.withSize(content, iconDp);
        // Center.
        float cx = iconRect.originX;
        iconRect.originX = ConstraintUtils.scaleValue(content.sizeWidth, iconRect.sizeWidth, 2, cx);
        float cy = iconRect.originY;
        iconRect.originY = ConstraintUtils.scaleValue(content.sizeHeight, iconRect.sizeHeight, 2, cy);

        DataUtils2.layoutInRect(iconView, iconRect);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wants the constructor's minimum size plus padding, and resolveSize reconciles that with
        // the parent's spec; no child is measured here.
        int wMin = getMinimumWidth();
        int hMin = getMinimumHeight();
        int wWant = wMin + getPaddingLeft() + getPaddingRight();
        int hWant = hMin + getPaddingTop() + getPaddingBottom();
        int w = ViewHelpers.resolveSize(wWant, widthMeasureSpec);
        int h = ViewHelpers.resolveSize(hWant, heightMeasureSpec);

        setMeasuredDimension(w, h);
    }
}
