/*
 * Lays out a header with a horizontal line at the top, a close button at the right and an
 * ellipsized title in the remaining space. The Context must implement PreviewStore. Its button
 * size sets the line's length and height, the close button's size, and the spacing table that
 * onMeasure and onLayout both use, so the two passes agree. onMeasure measures the line and the
 * title within the spec and sizes itself around them. onLayout places the line, then the close
 * button, then shrinks the content rect past both before placing the title.
 */
package app.contacts;

import app.anim.ConstraintUtils;

import app.callback.NoWhenBranchException;

import app.selection.DialogAction;
import app.selection.ItemRole;
import app.selection.PreviewStore;
import app.selection.SyncRole;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import widget.AppTextView;

import app.util5.AppUtilsKt;
import app.util5.ViewUtils;
import app.util5.PassportUtils;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;

import app.ui.util.StatusUiUtils;

import app.events.Orientation;

import app.view.LineView;

import request.Action;

import app.contextmenu.DispatchingClickListener;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

public final class TitleBar extends ViewGroup {

    /**
     * Line drawn at the top; onLayout reserves its measured height above the title area.
     */
    public final LineView progressBar;
    public Action closeHandler;
    /**
     * Plain view used as the close button. It gets an exact size in the constructor, and both
     * onMeasure and onLayout only read that measured size.
     */
    public final View closeButton;
    public final AppTextView titleView;

    public TitleBar(Context context) {
        super(context);

        LineView lineView = new LineView(context);
        Context lineContext = lineView.getContext();
        Intrinsics.checkNotNullExpressionValue(lineContext, "getContext(...)");
        PreviewStore lineStore = (PreviewStore) lineContext;
        float lineButtonSizeDp;
        int ordinal = lineStore.getButtonSize().ordinal();
        float factor = 2;
        // Ordinal 0 means 46 dp and ordinal 1 means 54 dp, doubled by factor, so the line length
        // is 92 or 108 dp; other ordinals throw NoWhenBranchException.
        switch (ordinal) {
            case 0:
                lineButtonSizeDp = 46.0F;
                break;
            case 1:
                lineButtonSizeDp = 54.0F;
                break;
            default:
                throw new NoWhenBranchException();
        }
        float lengthDp = factor * lineButtonSizeDp;
        lineView.setLength(lengthDp);
        PreviewStore previewStore = (PreviewStore) context;
        float maxHeightDp;
        switch (previewStore.getButtonSize().ordinal()) {
            case 0:
                maxHeightDp = 46.0F;
                break;
            case 1:
                maxHeightDp = 54.0F;
                break;
            default: {
                throw new NoWhenBranchException();
            }
        }
        int maxHeightPx = AppUtilsKt.dpToPx(context, maxHeightDp);
        // Minimum height is half the button size in px, using integer division. For example, 92 px
        // becomes 46 px.
        lineView.setMinimumHeight(maxHeightPx / 2);
        lineView.setThickness(6.0F);
        lineView.setOrientation(Orientation.HORIZONTAL);
        lineView.setColor(StatusUiUtils.getBackgroundColor(context, ItemRole.SELECTED));
        this.progressBar = lineView;

        View view = new View(context);
        float closeSizeDp;
        switch (previewStore.getButtonSize().ordinal()) {
            case 0:
                closeSizeDp = 46.0F;
                break;
            case 1:
                closeSizeDp = 54.0F;
                break;
            default: {
                throw new NoWhenBranchException();
            }
        }
        // The close button is three quarters of the button size: 46 dp gives 34.5 dp and 54 dp
        // gives 40.5 dp before conversion to px.
        float paddedSizeDp = closeSizeDp * 0.75F;
        int paddedSizePx = AppUtilsKt.dpToPx(context, paddedSizeDp);
        view.setMinimumWidth(paddedSizePx);
        view.setMinimumHeight(paddedSizePx);
        int widthSpec = ViewHelpers.makeExactSpec(view.getMinimumWidth());
        int heightSpec = ViewHelpers.makeExactSpec(view.getMinimumHeight());
        // Measured exactly here because onMeasure never measures this child; it only reads the
        // size set now.
        view.measure(widthSpec, heightSpec);
        PassportUtils.applySelectableBackground(view);
        // The foreground icon comes from a drawable resource. checkNotNull throws if it cannot be
        // loaded, and the tint recolors it with the DialogAction.NONE status color.
        Drawable drawable = context.getDrawable(2131165359);
        Intrinsics.checkNotNull(drawable);
        int statusColor = StatusUiUtils.getStatusColor(context, DialogAction.NONE);
        drawable.setTint(statusColor);
        view.setForeground(drawable);
        // Gravity 17 is Gravity.CENTER, so the icon sits in the middle of the close button.
        view.setForegroundGravity(17);
        this.closeButton = view;

        AppTextView textView = ConstraintUtils.createWithGravity(context, null, android.view.Gravity.START);
        // The title starts at the leading edge and is cut with an ellipsis at the end when the
        // width given in onMeasure is too small.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextAppearance(android.R.style.TextAppearance_Material_Widget_Toolbar_Title);
        int sectionColor = StatusUiUtils.getSectionColor(context, SyncRole.MASTER);
        textView.setTextColor(sectionColor);
        this.titleView = textView;

        // Children are added in this order, so the close button is drawn last, above the others.
        addView(progressBar);
        addView(titleView);
        addView(closeButton);

        int backgroundColor = StatusUiUtils.getBackgroundColor(context, ItemRole.DEFAULT);
        setBackgroundColor(backgroundColor);
        closeButton.setOnClickListener(new DispatchingClickListener(2, this));
    }

    public final Action getCloseHandler() {
        return closeHandler;
    }

    /**
     * Returns null when the title view has no text, and otherwise its text as a String.
     */
    public final String getTitle() {
        CharSequence titleText = titleView.getText();
        String title = null;
        if (titleText != null) {
            title = titleText.toString();
        }
        return title;
    }

    /**
     * Returning false shows a child's pressed state at once, since this view does not scroll.
     */
    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        float width = AppUtilsKt.pxToDpInt(context, getWidth());
        context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        float height = AppUtilsKt.pxToDpInt(context, getHeight());
        DPRect content = new DPRect(width, height);

        context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        width = AppUtilsKt.pxToDpInt(context, getPaddingLeft());
        context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        height = AppUtilsKt.pxToDpInt(context, getPaddingTop());
        float padRight;
        context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        padRight = AppUtilsKt.pxToDpInt(context, getPaddingRight());
        float padBot;
        context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        padBot = AppUtilsKt.pxToDpInt(context, getPaddingBottom());
        content.originX = content.originX + width;
        content.originY = content.originY + height;
        content.sizeWidth = content.sizeWidth - (width + padRight);
        content.sizeHeight = content.sizeHeight - (height + padBot);

        View lineView = this.progressBar;
        context = lineView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        width = AppUtilsKt.pxToDpInt(context, lineView.getMeasuredWidth());
        context = lineView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        height = AppUtilsKt.pxToDpInt(context, lineView.getMeasuredHeight());
        DPSize lineSize = new DPSize(width, height);
        DPRect lineRect = ViewUtils.withSize(content, lineSize);
        // Center.
        float baseX = lineRect.originX;
        // The line is centered horizontally and keeps the content top as its y.
        float freeSpaceW = content.sizeWidth - lineRect.sizeWidth;
        lineRect.originX = baseX + (freeSpaceW / 2);
        DataUtils2.layoutInRect(lineView, lineRect);

        Context contextAsset = getContext();
        Intrinsics.checkNotNullExpressionValue(contextAsset, "getContext(...)");
        PreviewStore previewStore = (PreviewStore) contextAsset;
        DPSize spacing = null;
        // Spacing is 12 by 8 dp for ordinal 0 and 16 by 12 dp for ordinal 1. onMeasure has the
        // same table, so change both together.
        switch (previewStore.getButtonSize().ordinal()) {
            case 0:
                spacing = new DPSize(12.0f, 8.0f);
                break;
            case 1:
                spacing = new DPSize(16.0f, 12.0f);
                break;
            default:
                throw new NoWhenBranchException();
        }

        View closeView = this.closeButton;
        context = closeView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        width = AppUtilsKt.pxToDpInt(context, closeView.getMeasuredWidth());
        context = closeView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        height = AppUtilsKt.pxToDpInt(context, closeView.getMeasuredHeight());
        DPSize closeSize = new DPSize(width, height);
        DPRect closeRect = ViewUtils.withSize(content, closeSize);
        // Place on right with spacing.
        float baseX2 = closeRect.originX;
        // Right-aligned with a gap. For a 360 dp content width, a 34.5 dp button and 12 dp
        // spacing, x becomes origin + 313.5. The y moves down by the spacing height from the
        // content top, not from below the line.
        float offsetX = (content.sizeWidth - (closeRect.sizeWidth + spacing.width)) + baseX2;
        closeRect.originX = offsetX;
        float baseY = closeRect.originY;
        float offsetY = baseY + spacing.height;
        closeRect.originY = offsetY;

        DataUtils2.layoutInRect(closeView, closeRect);

        float excessS = closeRect.sizeWidth + spacing.width;

        // Shrink the content rect past the close button and below the line, then inset it by the spacing.
        float sw = content.sizeWidth - excessS;
        // With the numbers above, the width loses 34.5 + 12 = 46.5 dp and leaves 313.5 dp before
        // the spacing inset.
        content.sizeWidth = sw;
        float sh = content.sizeHeight - lineRect.sizeHeight;
        content.sizeHeight = sh;
        float oy = content.originY + lineRect.sizeHeight;
        content.originY = oy;
        ViewUtils.shiftBySize(content, spacing);

        AppTextView titleView = this.titleView;
        context = titleView.getContext();
        float wDp = ConstraintUtils.measuredWidthInDp(context, "getContext(...)", titleView, context);
        Context heightCtx = titleView.getContext();
        float hDp = ConstraintUtils.measuredHeightInDp(heightCtx, "getContext(...)", titleView, heightCtx);
        DPSize titleDp = new DPSize(wDp, hDp);
        DPRect titleRect = ViewUtils.withSize(content, titleDp);
        // Center vertically.
        float cy = titleRect.originY;
        // Only y is adjusted here; x stays at the inset content origin.
        titleRect.originY = ConstraintUtils.scaleValue(content.sizeHeight, titleRect.sizeHeight, 2, cy);

        DataUtils2.layoutInRect(titleView, titleRect);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rawWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int rawHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int pl = getPaddingLeft();
        int pr = getPaddingRight();
        // Available size is clamped at zero, so padding larger than the spec cannot give a
        // negative spec.
        int availW = Math.max(rawWidth - (pl + pr), 0);
        int pt = getPaddingTop();
        int pb = getPaddingBottom();
        int availH = Math.max(rawHeight - (pt + pb), 0);

        Context contextAsset = getContext();
        Intrinsics.checkNotNullExpressionValue(contextAsset, "getContext(...)");
        PreviewStore previewStore = (PreviewStore) contextAsset;
        DPSize spacingSize = null;
        switch (previewStore.getButtonSize().ordinal()) {
            case 0:
                spacingSize = new DPSize(12.0f, 8.0f);
                break;
            case 1:
                spacingSize = new DPSize(16.0f, 12.0f);
                break;
            default:
                throw new NoWhenBranchException();
        }
        // Spacing is converted to px once, so all the sums below stay in px.
        Size spacePx = AppUtilsKt.dpSizeToSize(contextAsset, spacingSize);

        int wSpec1 = ViewHelpers.makeExactSpec(availW);
        int hSpec1 = ViewHelpers.makeAtMostSpec(availH);
        // The line gets the full available width exactly and at most the available height. Its
        // measured height is then taken out of the height left for the title.
        this.progressBar.measure(wSpec1, hSpec1);
        int progressH = this.progressBar.getMeasuredHeight();
        availH = availH - progressH;

        View closeView = this.closeButton;
        int closeW = closeView.getMeasuredWidth();
        int availW2 = ConstraintUtils.remainingWidth(spacePx, closeW, availW);
        int availW3 = ConstraintUtils.remainingWidth(spacePx, spacePx.getWidth(), availW2);
        int availH2 = ConstraintUtils.remainingHeight(spacePx, spacePx.getHeight(), availH);

        int spec1 = ViewHelpers.makeAtMostSpec(availW3);
        int spec2 = ViewHelpers.makeAtMostSpec(availH2);
        AppTextView titleView = this.titleView;
        // AT_MOST specs let the title be narrower than the room left; when its text is wider, the
        // ellipsis applies.
        titleView.measure(spec1, spec2);

        // The title block adds spacing on both sides of each axis. For example, a 100 px wide
        // title with 24 px spacing uses 148 px.
        int usedW = spacePx.getWidth() + titleView.getMeasuredWidth();
        usedW += spacePx.getWidth();
        int usedH = spacePx.getHeight() + titleView.getMeasuredHeight();
        usedH += spacePx.getHeight();

        int contentW = ConstraintUtils.sumWidth(spacePx, closeW, usedW);
        int pw = progressBar.getMeasuredWidth();
        // Width never drops below the line's measured width, which was set to the full available
        // width above.
        if (contentW < pw) {
            contentW = progressBar.getMeasuredWidth();
        }

        int contentH = usedH + this.progressBar.getMeasuredHeight();
        int ch = spacePx.getHeight() + closeView.getMeasuredHeight();
        ch += spacePx.getHeight();
        // Height never drops below the close button plus spacing above and below. For example, at
        // density 2 with ordinal 0 this is 16 + 69 + 16 = 101 px.
        if (contentH < ch) {
            int h1 = spacePx.getHeight() + closeView.getMeasuredHeight();
            h1 += spacePx.getHeight();
            contentH = h1;
        }

        int finalW = getPaddingLeft() + getPaddingRight() + contentW;
        int finalH = getPaddingTop() + getPaddingBottom() + contentH;
        // resolveSize lets the parent's spec override the wanted size when it must.
        int w = ViewHelpers.resolveSize(finalW, widthMeasureSpec);
        int h = ViewHelpers.resolveSize(finalH, heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    public final void setCloseHandler(Action action) {
        closeHandler = action;
    }

    public final void setTitle(String value) {
        titleView.setText(value);
    }
}
