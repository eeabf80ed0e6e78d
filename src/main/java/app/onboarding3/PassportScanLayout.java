/*
 * Builds a small custom ViewGroup that holds two child views, picks their kind by a variant
 * number, and sizes and places them itself in onMeasure and onLayout. Variant 1 is a round
 * brand-colored background with an icon centered on it. The default int-constructor branch,
 * handled as variant 0, is a pen view beside a centered single-line label. The Context
 * constructor, variant 2, shows a cached, cropped passport image with a small marker near its
 * lower right. Sizes come from getButtonSize() on the context, which the layout code casts to
 * PreviewStore, and any ordinal other than 0 or 1 throws NoWhenBranchException.
 */
package app.onboarding3;

import app.callback.NoWhenBranchException;

import app.data.FillScale;

import app.common.util.AppUtils;

import app.anim.ConstraintUtils;

import app.hash.StringUtils;

import app.selection.DialogAction;
import app.selection.ItemRole;
import app.selection.PreviewStore;
import app.selection.SceneContextWrapper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Size;
import android.util.SizeF;
import android.view.View;
import android.view.ViewGroup;
import android.view.Gravity;

import widget.AppIconView;
import widget.AppTextView;

import app.util4.ExtensionsKt;

import app.util5.AppUtils3;
import app.util5.AppUtilsKt;
import app.util5.ClientUtils;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

import app.picker.RoundedColorView;

import ui.sketch.PenView;

import app.widget.IconView;

import authorization.ui.ImageUtils;

import app.ui.util.StatusUiUtils;

public final class PassportScanLayout extends ViewGroup {
    /**
     * Background or leading view: a RoundedColorView in variant 1, a PenView in variant 0 and the
     * passport AppIconView in variant 2; onMeasure and onLayout cast it to that type.
     */
    public final View firstChild;
    /**
     * Foreground view: an IconView in variant 1, an AppTextView in variant 0 and the marker
     * AppIconView in variant 2.
     */
    public final View secondChild;
    /**
     * Selects the branch in onMeasure, onLayout and shouldDelayChildPressedState; the first
     * constructor stores its argument unchanged and the Context constructor stores 2.
     */
    public final int variant;

    /**
     * Builds the children for variant 1, or for any other i the pen-and-label pair that onMeasure
     * and onLayout handle under variant 0.
     */
    public PassportScanLayout(SceneContextWrapper sceneContextWrapper, int i) {
        super(sceneContextWrapper);
        this.variant = i;
        switch (i) {
            case 1:
                RoundedColorView roundedColorView = new RoundedColorView(sceneContextWrapper);
                roundedColorView.setBrandColored(true);
                this.firstChild = roundedColorView;
                IconView iconView = new IconView(sceneContextWrapper, 3);
                // Icon edge is 46 dp for button-size ordinal 0 and 54 dp for ordinal 1; the icon
                // is measured here with EXACTLY specs (1073741824 is MeasureSpec.EXACTLY) because
                // onMeasure does not measure it again and onLayout reads its measured size.
                int i2 = sceneContextWrapper.getButtonSize().ordinal();
                float f = 46.0f;
                float iconSize;
                if (i2 != 0) {
                    if (i2 != 1) {
                        throw new NoWhenBranchException();
                    }
                    iconSize = 54.0f;
                } else {
                    iconSize = 46.0f;
                }
                int i3 = AppUtilsKt.dpToPx(sceneContextWrapper, iconSize);
                iconView.measure(View.MeasureSpec.makeMeasureSpec(i3, 1073741824), View.MeasureSpec.makeMeasureSpec(i3, 1073741824));
                this.secondChild = iconView;
                addView(roundedColorView);
                addView(iconView);
                // The same 46 or 54 dp becomes the minimum width and height, which onMeasure uses
                // as the exact size of the colored background, so background and icon share one
                // edge length.
                int i4 = sceneContextWrapper.getButtonSize().ordinal();
                if (i4 != 0) {
                    if (i4 != 1) {
                        throw new NoWhenBranchException();
                    }
                    f = 54.0f;
                }
                int i5 = AppUtilsKt.dpToPx(sceneContextWrapper, f);
                setMinimumWidth(i5);
                setMinimumHeight(i5);
                setClickable(true);
                break;
            default:
                PenView penView = new PenView(sceneContextWrapper, 1);
                // Measured once with UNSPECIFIED specs so its natural size is ready for onMeasure,
                // which reserves space from it but does not remeasure it.
                penView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                this.firstChild = penView;
                AppTextView appTextView = new AppTextView(sceneContextWrapper, null);
                // Single line with end ellipsis, so a narrow width limit from onMeasure truncates
                // the fixed text instead of wrapping it.
                appTextView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL | Gravity.CLIP_VERTICAL);
                appTextView.setEllipsize(TextUtils.TruncateAt.END);
                appTextView.setSingleLine(true);
                appTextView.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
                appTextView.setTextColor(StatusUiUtils.getStatusColor(sceneContextWrapper, DialogAction.NONE));
                appTextView.setText("Отсутствует подключение");
                this.secondChild = appTextView;
                addView(penView);
                addView(appTextView);
                // Padding is 4 by 2 dp for ordinal 0 and 8 by 3 dp for ordinal 1 and is applied to
                // this layout; onMeasure and onLayout use the same width again as the gap between
                // pen and label.
                int i6 = sceneContextWrapper.getButtonSize().ordinal();
                DPSize contentPadding;
                if (i6 != 0) {
                    if (i6 != 1) {
                        throw new NoWhenBranchException();
                    }
                    contentPadding = new DPSize(8.0f, 3.0f);
                } else {
                    contentPadding = new DPSize(4.0f, 2.0f);
                }
                ViewHelpers.setPaddingSize(this, AppUtilsKt.dpSizeToSize(sceneContextWrapper, contentPadding));
                break;
        }
    }

    /**
     * Builds variant 2; the context is cast to PreviewStore, so another Context type fails with
     * ClassCastException. The image comes from the store under the key passport and is rebuilt
     * from the asset only when that lookup returns null.
     */
    public PassportScanLayout(Context context) {
        super(context);
        this.variant = 2;
        AppIconView appIconView = new AppIconView(context);
        PreviewStore previewStore = (PreviewStore) context;
        Bitmap bitmapLoad = previewStore.load("passport");
        if (bitmapLoad == null) {
            Bitmap bitmapLoadAssetBitmap = AppUtils3.loadAssetBitmap(context.getAssets(), "ScannerPassport.png");
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            Bitmap.Config config = bitmapLoadAssetBitmap.getConfig();
            // A null config, or a zero width or height, skips the crop and the asset is scaled as
            // loaded.
            if (config != null) {
                float width = bitmapLoadAssetBitmap.getWidth();
                float height = bitmapLoadAssetBitmap.getHeight();
                if (width != 0.0f && height != 0.0f) {
                    // Crop the asset to the passport area and redraw it at the display density
                    float fRoundToPixels = DataUtils2.roundToPixels(width - 297.0f);
                    // The insets below add up to this size reduction: 162 + 135 = 297 across and
                    // 21 + 225 = 246 down, so the source region has the size of the new bitmap;
                    // for example, a 600 by 500 asset gives a 303 by 254 region and bitmap.
                    float fRoundToPixels2 = DataUtils2.roundToPixels(height - 246.0f);
                    // Redraws when the target size differs from the source or the display density
                    // differs from the bitmap's own density; otherwise the asset is used
                    // unchanged.
                    if (fRoundToPixels != width || fRoundToPixels2 != height || (displayMetrics != null && displayMetrics.densityDpi != bitmapLoadAssetBitmap.getDensity())) {
                        Bitmap bitmapCreateBitmapCompat = ExtensionsKt.createBitmapCompat(displayMetrics, (int) fRoundToPixels, (int) fRoundToPixels2, config, bitmapLoadAssetBitmap.hasAlpha(), bitmapLoadAssetBitmap.getColorSpace());
                        RectF rectF = new RectF(0.0f, 0.0f, width, height);
                        rectF.left += 162.0f;
                        rectF.top += 21.0f;
                        rectF.right -= 135.0f;
                        rectF.bottom -= 225.0f;
                        RectF rectF2 = new RectF(0.0f, 0.0f, fRoundToPixels, fRoundToPixels2);
                        Canvas canvas = new Canvas(bitmapCreateBitmapCompat);
                        Rect rect = new Rect();
                        rectF.roundOut(rect);
                        // roundOut grows the fractional source rectangle to whole pixels, Paint
                        // flag 1 is ANTI_ALIAS_FLAG, and the cropped bitmap then replaces the
                        // asset for the scaling step.
                        canvas.drawBitmap(bitmapLoadAssetBitmap, rect, rectF2, new Paint(1));
                        bitmapLoadAssetBitmap = bitmapCreateBitmapCompat;
                    }
                }
            }
            // The image is scaled into a square of 320 dp for ordinal 0 or 370 dp for ordinal 1,
            // and the result is stored so later instances reuse it under the same key.
            int i2 = previewStore.getButtonSize().ordinal();
            float iconSize;
            if (i2 != 0) {
                if (i2 != 1) {
                    throw new NoWhenBranchException();
                }
                iconSize = 370.0f;
            } else {
                iconSize = 320.0f;
            }
            float sizePx = AppUtilsKt.dpToPx(context, iconSize);
            bitmapLoad = ClientUtils.scaleBitmap(context, bitmapLoadAssetBitmap, new SizeF(sizePx, sizePx), new FillScale(true));
            previewStore.store(bitmapLoad, "passport");
        }
        AppUtils.fitBitmapToView(appIconView, bitmapLoad);
        this.firstChild = appIconView;
        AppIconView appIconView2 = new AppIconView(context);
        int i3 = previewStore.getButtonSize().ordinal();
        float markerDp;
        if (i3 != 0) {
            if (i3 != 1) {
                throw new NoWhenBranchException();
            }
            markerDp = 54.0f;
        } else {
            markerDp = 46.0f;
        }
        // Marker size is three quarters of the 46 or 54 dp button size, e.g. 34.5 dp for ordinal
        // 0, with half of it passed as the third argument; its colors come from the DO status
        // color and the DEFAULT background color.
        float markerSize = AppUtilsKt.dpToPx(context, markerDp) * 0.75f;
        AppUtils.fitBitmapToView(appIconView2, ImageUtils.createMarkerBitmap(markerSize, StatusUiUtils.getStatusColor(context, DialogAction.DO), markerSize / 2, StatusUiUtils.getBackgroundColor(context, ItemRole.DEFAULT)));
        this.secondChild = appIconView2;
        // Both children are added after both fields are set; the marker is added second, so it
        // draws above the image where they overlap.
        addView(this.firstChild);
        addView(this.secondChild);
    }

    /**
     * Each branch converts this view's pixel size and padding to dp, shrinks the rectangle by the
     * padding, and places the children inside the remaining content rectangle through
     * DataUtils2.layoutInRect, using sizes measured in the constructors or onMeasure.
     */
    @Override // android.view.ViewGroup
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        DPRect dPRectWithSize;
        DPRect childRect;
        switch (this.variant) {
            case 0:
                DPRect dPRect = new DPRect(AppUtilsKt.pxToDpInt(getContext(), getWidth()), AppUtilsKt.pxToDpInt(getContext(), getHeight()));
                float fPxToDpInt = AppUtilsKt.pxToDpInt(getContext(), getPaddingLeft());
                float fPxToDpInt2 = AppUtilsKt.pxToDpInt(getContext(), getPaddingTop());
                float fPxToDpInt3 = AppUtilsKt.pxToDpInt(getContext(), getPaddingRight());
                float fPxToDpInt4 = AppUtilsKt.pxToDpInt(getContext(), getPaddingBottom());
                dPRect.originX += fPxToDpInt;
                dPRect.originY += fPxToDpInt2;
                dPRect.sizeWidth -= fPxToDpInt + fPxToDpInt3;
                dPRect.sizeHeight -= fPxToDpInt2 + fPxToDpInt4;
                AppTextView appTextView = (AppTextView) this.secondChild;
                Context textContext = appTextView.getContext();
                // The label's measured size in dp becomes its rectangle, which is centered
                // horizontally; a content width of 200 dp and a label of 120 dp give an x offset
                // of 40 dp.
                float textWidth = StringUtils.measuredWidthInDp(textContext, "getContext(...)", appTextView, textContext);
                Context textContext2 = appTextView.getContext();
                float textHeight = StringUtils.measuredHeightInDp(textContext2, "getContext(...)", appTextView, textContext2);
                dPRectWithSize = ViewUtils.withSize(dPRect, new DPSize(textWidth, textHeight));
                float half = 2;
                dPRectWithSize.originX = (dPRect.sizeWidth - dPRectWithSize.sizeWidth) / half + dPRectWithSize.originX;
                dPRectWithSize.originY = ConstraintUtils.centerOffset(dPRect.sizeHeight, dPRectWithSize.sizeHeight, half, dPRectWithSize.originY);
                DataUtils2.layoutInRect(appTextView, dPRectWithSize);
                // The button size is read again to recompute the pen-to-label gap, so it yields
                // the same padding that the constructor and onMeasure used.
                int ordinal = ((PreviewStore) getContext()).getButtonSize().ordinal();
                DPSize buttonContentPadding;
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        throw new NoWhenBranchException();
                    }
                    buttonContentPadding = new DPSize(8.0f, 3.0f);
                } else {
                    buttonContentPadding = new DPSize(4.0f, 2.0f);
                }
                PenView penView = (PenView) this.firstChild;
                // Worked example for the x below: with a label offset of 40 dp, a 16 dp pen and a
                // 4 dp gap, the pen starts 40 − (4 + 16) = 20 dp into the content and ends 4 dp
                // before the label.
                childRect = ViewUtils.withSize(dPRect, new DPSize(AppUtilsKt.pxToDpInt(penView.getContext(), penView.getMeasuredWidth()), AppUtilsKt.pxToDpInt(penView.getContext(), penView.getMeasuredHeight())));
                // Place the icon left of the centered text, separated by the content padding
                childRect.originX = (dPRect.sizeWidth - dPRectWithSize.sizeWidth) / half - (buttonContentPadding.width + childRect.sizeWidth) + childRect.originX;
                childRect.originY = ConstraintUtils.centerOffset(dPRect.sizeHeight, childRect.sizeHeight, half, childRect.originY);
                DataUtils2.layoutInRect(penView, childRect);
                return;
            case 1:
                DPRect dPRect2 = new DPRect(AppUtilsKt.pxToDpInt(getContext(), getWidth()), AppUtilsKt.pxToDpInt(getContext(), getHeight()));
                float fPxToDpInt5 = AppUtilsKt.pxToDpInt(getContext(), getPaddingLeft());
                float fPxToDpInt6 = AppUtilsKt.pxToDpInt(getContext(), getPaddingTop());
                float fPxToDpInt7 = AppUtilsKt.pxToDpInt(getContext(), getPaddingRight());
                float fPxToDpInt8 = AppUtilsKt.pxToDpInt(getContext(), getPaddingBottom());
                dPRect2.originX += fPxToDpInt5;
                dPRect2.originY += fPxToDpInt6;
                dPRect2.sizeWidth -= fPxToDpInt5 + fPxToDpInt7;
                dPRect2.sizeHeight -= fPxToDpInt6 + fPxToDpInt8;
                // Both children are centered independently in the content rectangle; the
                // background uses the minimum size set in onMeasure and the icon the size measured
                // in the constructor.
                RoundedColorView roundedColorView = (RoundedColorView) this.firstChild;
                childRect = ViewUtils.withSize(dPRect2, new DPSize(AppUtilsKt.pxToDpInt(roundedColorView.getContext(), roundedColorView.getMeasuredWidth()), AppUtilsKt.pxToDpInt(roundedColorView.getContext(), roundedColorView.getMeasuredHeight())));
                float half2 = 2;
                childRect.originX = (dPRect2.sizeWidth - childRect.sizeWidth) / half2 + childRect.originX;
                childRect.originY = ConstraintUtils.centerOffset(dPRect2.sizeHeight, childRect.sizeHeight, half2, childRect.originY);
                DataUtils2.layoutInRect(roundedColorView, childRect);
                IconView iconView = (IconView) this.secondChild;
                dPRectWithSize = ViewUtils.withSize(dPRect2, new DPSize(AppUtilsKt.pxToDpInt(iconView.getContext(), iconView.getMeasuredWidth()), AppUtilsKt.pxToDpInt(iconView.getContext(), iconView.getMeasuredHeight())));
                dPRectWithSize.originX = ConstraintUtils.centerOffset(dPRect2.sizeWidth, dPRectWithSize.sizeWidth, half2, dPRectWithSize.originX);
                dPRectWithSize.originY = ConstraintUtils.centerOffset(dPRect2.sizeHeight, dPRectWithSize.sizeHeight, half2, dPRectWithSize.originY);
                DataUtils2.layoutInRect(iconView, dPRectWithSize);
                return;
            default:
                DPRect dPRect3 = new DPRect(AppUtilsKt.pxToDpInt(getContext(), getWidth()), AppUtilsKt.pxToDpInt(getContext(), getHeight()));
                float fPxToDpInt9 = AppUtilsKt.pxToDpInt(getContext(), getPaddingLeft());
                float fPxToDpInt10 = AppUtilsKt.pxToDpInt(getContext(), getPaddingTop());
                float fPxToDpInt11 = AppUtilsKt.pxToDpInt(getContext(), getPaddingRight());
                float fPxToDpInt12 = AppUtilsKt.pxToDpInt(getContext(), getPaddingBottom());
                dPRect3.originX += fPxToDpInt9;
                dPRect3.originY += fPxToDpInt10;
                dPRect3.sizeWidth -= fPxToDpInt9 + fPxToDpInt11;
                dPRect3.sizeHeight -= fPxToDpInt10 + fPxToDpInt12;
                AppIconView appIconView = (AppIconView) this.firstChild;
                Context iconContext = appIconView.getContext();
                // The image size comes from StringUtils.widthInDp and heightInDp rather than from
                // the measured-size conversions the other variants use, and the image is then
                // centered in the content rectangle.
                float iconWidth = StringUtils.widthInDp(iconContext, "getContext(...)", appIconView, iconContext);
                Context iconContext2 = appIconView.getContext();
                float iconHeight = StringUtils.heightInDp(iconContext2, "getContext(...)", appIconView, iconContext2);
                childRect = ViewUtils.withSize(dPRect3, new DPSize(iconWidth, iconHeight));
                float half3 = 2;
                childRect.originX = (dPRect3.sizeWidth - childRect.sizeWidth) / half3 + childRect.originX;
                childRect.originY = ConstraintUtils.centerOffset(dPRect3.sizeHeight, childRect.sizeHeight, half3, childRect.originY);
                DataUtils2.layoutInRect(appIconView, childRect);
                AppIconView appIconView2 = (AppIconView) this.secondChild;
                Context markerContext = appIconView2.getContext();
                float markerWidth = StringUtils.widthInDp(markerContext, "getContext(...)", appIconView2, markerContext);
                Context markerContext2 = appIconView2.getContext();
                float markerHeight = StringUtils.heightInDp(markerContext2, "getContext(...)", appIconView2, markerContext2);
                dPRectWithSize = ViewUtils.withSize(childRect, new DPSize(markerWidth, markerHeight));
                // Marker sits at the bottom-right corner of the passport image
                dPRectWithSize.originX = childRect.sizeWidth - dPRectWithSize.sizeWidth * 1.5f + dPRectWithSize.originX;
                // The marker's bottom edge meets the image's bottom edge, and the 1.5 factor
                // leaves half a marker width to its right; a 320 dp image and a 34.5 dp marker
                // give an x offset of 320 − 51.75 = 268.25 dp from that rectangle's origin.
                dPRectWithSize.originY = childRect.sizeHeight - dPRectWithSize.sizeHeight + dPRectWithSize.originY;
                DataUtils2.layoutInRect(appIconView2, dPRectWithSize);
                return;
        }
    }

    /**
     * Variant 0 sizes itself from its content, variant 1 from its minimum size and variant 2 from
     * the image's measured size; variants 1 and 2 pass the wanted size with the incoming spec to
     * ViewHelpers.resolveSize.
     */
    @Override // android.view.ViewGroup
    public final void onMeasure(int i, int i2) {
        switch (this.variant) {
            case 0:
                int size = View.MeasureSpec.getSize(i);
                int size2 = View.MeasureSpec.getSize(i2);
                int availableWidth = size - (getPaddingRight() + getPaddingLeft());
                int availableHeight = size2 - (getPaddingBottom() + getPaddingTop());
                // A negative height is clamped to zero before it becomes the AT_MOST limit for the
                // label.
                if (availableHeight < 0) {
                    availableHeight = 0;
                }
                Context context = getContext();
                int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
                DPSize contentPadding;
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        throw new NoWhenBranchException();
                    }
                    contentPadding = new DPSize(8.0f, 3.0f);
                } else {
                    contentPadding = new DPSize(4.0f, 2.0f);
                }
                Size paddingSize = AppUtilsKt.dpSizeToSize(context, contentPadding);
                PenView penView = (PenView) this.firstChild;
                // The pen width plus gap is reserved on both sides, leaving room for the pen at
                // the label's left and equal space at its right; 300 px available, an 8 px gap and
                // a 24 px pen leave at most 300 − 64 = 236 px.
                int width = availableWidth - ((paddingSize.getWidth() + penView.getMeasuredWidth()) * 2);
                int heightSpec = ViewHelpers.makeAtMostSpec(availableHeight);
                AppTextView appTextView = (AppTextView) this.secondChild;
                appTextView.measure(ViewHelpers.makeAtMostSpec(width), heightSpec);
                // Measured width adds the same doubled reservation back to the label's actual
                // width, and height is the taller of pen and label plus vertical padding.
                setMeasuredDimension(getPaddingLeft() + getPaddingRight() + appTextView.getMeasuredWidth() + ((paddingSize.getWidth() + penView.getMeasuredWidth()) * 2), getPaddingTop() + getPaddingBottom() + Math.max(penView.getMeasuredHeight(), appTextView.getMeasuredHeight()));
                return;
            case 1:
                int minimumWidth = getMinimumWidth();
                int minimumHeight = getMinimumHeight();
                ((RoundedColorView) this.firstChild).measure(View.MeasureSpec.makeMeasureSpec(minimumWidth, 1073741824), View.MeasureSpec.makeMeasureSpec(minimumHeight, 1073741824));
                setMeasuredDimension(ViewHelpers.resolveSize(getPaddingLeft() + getPaddingRight() + minimumWidth, i), ViewHelpers.resolveSize(getPaddingTop() + getPaddingBottom() + minimumHeight, i2));
                return;
            default:
                AppIconView appIconView = (AppIconView) this.firstChild;
                // The image child is not measured here; its current measured size plus padding is
                // the wanted size.
                setMeasuredDimension(ViewHelpers.resolveSize(appIconView.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), i), ViewHelpers.resolveSize(appIconView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), i2));
                return;
        }
    }

    /**
     * Returns false for every variant, so a child's pressed state is shown without delay.
     */
    @Override // android.view.ViewGroup
    public final boolean shouldDelayChildPressedState() {
        switch (this.variant) {
            case 0:
            case 1:
                return false;
            default:
                return false;
        }
    }
}
