/*
 * Shows a contractor's name on one line after a small tinted icon, placed side by side with a
 * spacing taken from the hosting context's button size. The context must be a PreviewStore: the
 * measure and layout passes and updateIcon cast it, and updateIcon also uses it as a bitmap cache.
 * Inverted mode switches both the text color and the icon tint between two status colors, and
 * setInvertedMode reruns updateIcon only when the mode actually changes. Measuring gives the name
 * the width left after the icon and spacing, and layout centers both children vertically in the
 * padded area.
 */
package app.ui.title;

import app.anim.ConstraintUtils;

import app.cache.UserRole;

import app.common.util.AppUtils;

import app.data.FillScale;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

import app.hash.StringUtils;

import app.selection.DialogAction;
import app.selection.PreviewStore;

import app.ui.util.StatusUiUtils;

import app.util.ResourceUtils;

import app.util5.AppUtilsKt;
import app.util5.DataUtils;
import app.util5.DataUtils2;
import app.util5.ImageUtils;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Size;
import android.util.SizeF;
import android.view.View;
import android.view.ViewGroup;
import android.view.Gravity;

import kotlin.jvm.internal.Intrinsics;

import widget.AppIconView;
import widget.AppTextView;

import kotlin.NoWhenBranchMatchedException;

public final class ContractorView extends ViewGroup {
    /**
     * Sized in the constructor to a square whose side is the smaller of one small-text line height
     * and 18 dp in pixels; updateIcon scales its bitmap to the same side.
     */
    public final AppIconView icon;
    /**
     * When true, the text and icon use the DO status text color; when false, the NONE status
     * color. Change it through setInvertedMode so both are recolored.
     */
    public boolean invertedMode;
    public final AppTextView nameView;

    public ContractorView(Context ctx) {
        super(ctx);
        AppIconView icon;
        AppTextView nameView;
        icon = new AppIconView(ctx);
        // The icon side is the smaller of one small-text line and 18 dp, so the icon is never
        // taller than the name's line; updateIcon repeats this computation for the cached bitmap,
        // so the two must stay in step.
        float textLineHeight = DataUtils.getTextLineHeight(ctx, android.R.style.TextAppearance_Material_Small);
        float dpToPxFloat = AppUtilsKt.dpToPxFloat(ctx, 18.0f);
        float miniSize = Math.min(textLineHeight, dpToPxFloat);
        AppUtils.fitSizeToView(icon, new SizeF(miniSize, miniSize));
        this.icon = icon;
        nameView = new AppTextView(ctx, null);
        // With a single line and an end ellipsis, a long name is cut to fit the width limit that
        // onMeasure sets.
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setGravity(Gravity.TOP | Gravity.START);
        nameView.setSingleLine(true);
        nameView.setTextAppearance(android.R.style.TextAppearance_Material_Small);
        this.nameView = nameView;
        addView(this.icon);
        addView(this.nameView);
        // Applies the initial non-inverted text color and icon bitmap.
        updateIcon();
    }

    @Override // android.view.ViewGroup
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    public final String getName() {
        CharSequence text = this.nameView.getText();
        // Null is returned only when the text view holds no text object.
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    public final void setName(String str) {
        this.nameView.setText(str);
    }

    public final void setInvertedMode(boolean value) {
        // An unchanged mode skips the recoloring and the cache lookup.
        if (this.invertedMode == value) {
            return;
        }
        this.invertedMode = value;
        updateIcon();
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int paddingLeft = getPaddingLeft();
        // This is the space inside the padding, from which the name's width limit is derived.
        int availableWidth = width - (getPaddingRight() + paddingLeft);
        int paddingTop = getPaddingTop();
        int availableHeight = height - (getPaddingBottom() + paddingTop);
        Context ctx = getContext();
        Intrinsics.checkNotNullExpressionValue(ctx, "getContext(...)");
        DPSize spacing;
        // The cast throws ClassCastException if the context is not a PreviewStore. Ordinal 0 gives
        // a 4 × 2 dp spacing, ordinal 1 gives 8 × 3 dp, and any other ordinal throws; only the
        // horizontal part is used here.
        switch (((PreviewStore) ctx).getButtonSize().ordinal()) {
            case 0:
                spacing = new DPSize(4.0f, 2.0f);
                break;
            case 1:
                spacing = new DPSize(8.0f, 3.0f);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        Size spacingSize = AppUtilsKt.dpSizeToSize(ctx, spacing);
        View icon = this.icon;
        int iconWidth = icon.getMeasuredWidth();
        // The name may take at most the available width less the spacing and the icon. For
        // example, with 300 px available, a spacing that converts to 16 px and a 36 px icon, the
        // name is limited to 248 px.
        int widthSpec = ViewHelpers.makeAtMostSpec(availableWidth - (spacingSize.getWidth() + iconWidth));
        int heightSpec = ViewHelpers.makeAtMostSpec(availableHeight);
        View nameView = this.nameView;
        nameView.measure(widthSpec, heightSpec);
        int iconWidth2 = icon.getMeasuredWidth();
        int iconAndSpacing = spacingSize.getWidth() + iconWidth2;
        // The desired width is name plus spacing plus icon, and the height is the taller child,
        // each with padding added, then reconciled with the parent's specs by resolveSize.
        int sumWidth = nameView.getMeasuredWidth() + iconAndSpacing;
        int maxHeight = Math.max(icon.getMeasuredHeight(), nameView.getMeasuredHeight());
        int measuredWidth = getPaddingLeft() + sumWidth;
        measuredWidth = getPaddingRight() + measuredWidth;
        int measuredHeight = getPaddingTop() + maxHeight;
        measuredHeight = getPaddingBottom() + measuredHeight;
        setMeasuredDimension(ViewHelpers.resolveSize(measuredWidth, widthMeasureSpec), ViewHelpers.resolveSize(measuredHeight, heightMeasureSpec));
    }

    @Override // android.view.ViewGroup
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        Context ctx = getContext();
        Intrinsics.checkNotNullExpressionValue(ctx, "getContext(...)");
        // Layout works in dp: the view size and padding are converted, and the padding is removed
        // from the content rect.
        float widthInDp = AppUtilsKt.pxToDpInt(ctx, getWidth());
        Context ctx1 = getContext();
        Intrinsics.checkNotNullExpressionValue(ctx1, "getContext(...)");
        float heightInDp = AppUtilsKt.pxToDpInt(ctx1, getHeight());
        DPRect contentRect = new DPRect(widthInDp, heightInDp);
        Context ctx2 = getContext();
        Intrinsics.checkNotNullExpressionValue(ctx2, "getContext(...)");
        float paddingLeft = AppUtilsKt.pxToDpInt(ctx2, getPaddingLeft());
        Context ctx3 = getContext();
        Intrinsics.checkNotNullExpressionValue(ctx3, "getContext(...)");
        float paddingTop = AppUtilsKt.pxToDpInt(ctx3, getPaddingTop());
        Context ctx4 = getContext();
        Intrinsics.checkNotNullExpressionValue(ctx4, "getContext(...)");
        float paddingRight = AppUtilsKt.pxToDpInt(ctx4, getPaddingRight());
        Context ctx5 = getContext();
        Intrinsics.checkNotNullExpressionValue(ctx5, "getContext(...)");
        float paddingBottom = AppUtilsKt.pxToDpInt(ctx5, getPaddingBottom());
        contentRect.originX += paddingLeft;
        contentRect.originY += paddingTop;
        contentRect.sizeWidth -= paddingLeft + paddingRight;
        contentRect.sizeHeight -= paddingTop + paddingBottom;
        Context ctx6 = getContext();
        Intrinsics.checkNotNullExpressionValue(ctx6, "getContext(...)");
        DPSize spacing;
        // This is the same spacing table as in onMeasure; keep the two equal or the name may
        // overflow the width it was measured for.
        switch (((PreviewStore) ctx6).getButtonSize().ordinal()) {
            case 0:
                spacing = new DPSize(4.0f, 2.0f);
                break;
            case 1:
                spacing = new DPSize(8.0f, 3.0f);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        AppIconView icon = this.icon;
        Context iconCtx = icon.getContext();
        float iconWidth = StringUtils.measuredWidthInDp(iconCtx, "getContext(...)", icon, iconCtx);
        Context iconCtx2 = icon.getContext();
        float iconHeight = StringUtils.measuredHeightInDp(iconCtx2, "getContext(...)", icon, iconCtx2);
        DPRect iconRect = ViewUtils.withSize(contentRect, new DPSize(iconWidth, iconHeight));
        // Center the icon vertically within the content area
        float iconY = iconRect.originY;
        float freeHeight = contentRect.sizeHeight - iconRect.sizeHeight;
        float divisor = 2;
        // For example, a 24 dp content height and an 18 dp icon move the icon down by (24 − 18) /
        // 2 = 3 dp.
        iconRect.originY = freeHeight / divisor + iconY;
        DataUtils2.layoutInRect(icon, iconRect);
        // Moves the content rect past the icon and the horizontal spacing, so the name starts to
        // the right of the icon.
        float shift = iconRect.sizeWidth + spacing.width;
        contentRect.originX += shift;
        contentRect.sizeWidth -= shift;
        AppTextView nameView = this.nameView;
        Context nameCtx = nameView.getContext();
        float nameWidth = ConstraintUtils.measuredWidthInDp(nameCtx, "getContext(...)", nameView, nameCtx);
        Context nameCtx2 = nameView.getContext();
        float nameHeight = ConstraintUtils.measuredHeightInDp(nameCtx2, "getContext(...)", nameView, nameCtx2);
        DPRect nameRect = ViewUtils.withSize(contentRect, new DPSize(nameWidth, nameHeight));
        float nameY = nameRect.originY;
        // The name is centered vertically with the same divisor of 2 that the icon used.
        nameRect.originY = ConstraintUtils.centeredStart(contentRect.sizeHeight, nameRect.sizeHeight, divisor, nameY);
        DataUtils2.layoutInRect(nameView, nameRect);
    }

    public final void updateIcon() {
        Context ctx2 = getContext();
        Intrinsics.checkNotNullExpressionValue(ctx2, "getContext(...)");
        // The same color choice tints the icon bitmap below, so the text and icon always match.
        int itemPressedTextColor2 = this.invertedMode ? StatusUiUtils.getStatusTextColor(ctx2, DialogAction.DO) : StatusUiUtils.getStatusColor(ctx2, DialogAction.NONE);
        this.nameView.setTextColor(itemPressedTextColor2);
        Context ctx = getContext();
        Intrinsics.checkNotNullExpressionValue(ctx, "getContext(...)");
        boolean inverted = this.invertedMode;
        // The tinted icon is cached per mode in the hosting context
        String key = "actualworkflowcontractoricon".concat(inverted ? "inverted" : "");
        PreviewStore previewStore = (PreviewStore) ctx;
        // The key gains the inverted suffix in inverted mode. The store belongs to the context, so
        // every view on the same context reuses one bitmap per mode.
        Bitmap bitmap2 = previewStore.load(key);
        // On a cache miss, the contractor role icon is masked with the mode's color, scaled to the
        // same square side the constructor set and stored under the key for later calls.
        if (bitmap2 == null) {
            Bitmap bitmap = app.util4.AppUtilsKt.maskBitmapWithColor(ResourceUtils.getEdoIcon(ctx, UserRole.CONTRACTOR),
                    inverted ? StatusUiUtils.getStatusTextColor(ctx, DialogAction.DO) : StatusUiUtils.getStatusColor(ctx, DialogAction.NONE), ctx.getResources().getDisplayMetrics());
            float textLineHeight = DataUtils.getTextLineHeight(ctx, android.R.style.TextAppearance_Material_Small);
            float dpToPxFloat = AppUtilsKt.dpToPxFloat(ctx, 18.0f);
            float miniSize = Math.min(textLineHeight, dpToPxFloat);
            bitmap2 = ImageUtils.scaleBitmap(bitmap, new SizeF(miniSize, miniSize), new FillScale(false), ctx.getResources().getDisplayMetrics());
            previewStore.store(bitmap2, key);
        }
        this.icon.setImageBitmap(bitmap2);
    }
}
