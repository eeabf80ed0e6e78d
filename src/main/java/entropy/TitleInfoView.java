/*
 * Lays out a title line above an info line inside padding, both ellipsized at the end, with
 * dimensions driven by the button size class. For class ordinal 0 or 1 the switches give outer
 * padding of 16 by 14 or 22 by 20 dp, a content width limit of 520 or 680 dp, and a 2 or 3 dp
 * vertical gap between title and info. onMeasure and onLayout each repeat these switches and must
 * agree: measure caps the width and reserves the gap, while layout narrows and centers the content
 * and stacks info below title with the same gap. Both cast getContext() to PreviewStore, so the
 * context must implement it.
 */
package entropy;

import app.anim.ConstraintUtils;

import app.callback.NoWhenBranchException;

import app.selection.PreviewStore;
import app.selection.SyncRole;
import app.selection.SceneContextWrapper;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import widget.AppTextView;

import app.util5.ViewUtils;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

import app.ui.util.StatusUiUtils;

public final class TitleInfoView extends ViewGroup {
    public final AppTextView infoView;
    public final AppTextView titleView;

    public TitleInfoView(SceneContextWrapper sceneContext) {
        super(sceneContext);
        AppTextView titleTextView = new AppTextView(sceneContext, null);
        titleTextView.setGravity(176);
        TextUtils.TruncateAt at = TextUtils.TruncateAt.END;
        titleTextView.setEllipsize(at);
        // The title uses the Material headline appearance in the MASTER section color; the info
        // line below uses the small appearance in the SLAVE color.
        titleTextView.setTextAppearance(android.R.style.TextAppearance_Material_Headline);
        titleTextView.setTextColor(StatusUiUtils.getSectionColor(sceneContext, SyncRole.MASTER));
        this.titleView = titleTextView;
        AppTextView infoTextView = new AppTextView(sceneContext, null);
        infoTextView.setGravity(176);
        infoTextView.setEllipsize(at);
        infoTextView.setTextAppearance(android.R.style.TextAppearance_Material_Small);
        infoTextView.setTextColor(StatusUiUtils.getSectionColor(sceneContext, SyncRole.SLAVE));
        this.infoView = infoTextView;
        addView(this.titleView);
        addView(this.infoView);
        DPSize paddingDp;
        // The outer padding comes from the same button-size switch and values that
        // StickerKt.stickerBitmap uses for its bitmap size, converted to pixels here.
        switch (sceneContext.getButtonSize().ordinal()) {
            case 0:
                paddingDp = new DPSize(16.0f, 14.0f);
                break;
            case 1:
                paddingDp = new DPSize(22.0f, 20.0f);
                break;
            default:
                throw new NoWhenBranchException();
        }
        ViewHelpers.setPaddingSize(this, AppUtilsKt.dpSizeToSize(sceneContext, paddingDp));
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    public final String getInfo() {
        CharSequence infoText = this.infoView.getText();
        // A null text gives null rather than an empty string; otherwise the CharSequence is turned
        // into a plain String, dropping any spans.
        if (infoText == null) {
            return null;
        }
        return infoText.toString();
    }

    public final String getTitle() {
        CharSequence titleText = this.titleView.getText();
        if (titleText == null) {
            return null;
        }
        return titleText.toString();
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        float widthDp = AppUtilsKt.pxToDpInt(context, getWidth());
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        float heightDp = AppUtilsKt.pxToDpInt(context2, getHeight());
        // Bounds start from the view's own width and height in dp and are then shrunk by the
        // padding, also converted to dp.
        DPRect rect = new DPRect(widthDp, heightDp);

        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        float paddingLeftDp = AppUtilsKt.pxToDpInt(context3, getPaddingLeft());
        Context context4 = getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
        float paddingTopDp = AppUtilsKt.pxToDpInt(context4, getPaddingTop());
        Context context5 = getContext();
        Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
        float paddingRightDp = AppUtilsKt.pxToDpInt(context5, getPaddingRight());
        Context context6 = getContext();
        Intrinsics.checkNotNullExpressionValue(context6, "getContext(...)");
        float paddingBottomDp = AppUtilsKt.pxToDpInt(context6, getPaddingBottom());
        rect.originX += paddingLeftDp;
        rect.originY += paddingTopDp;
        rect.sizeWidth -= paddingLeftDp + paddingRightDp;
        rect.sizeHeight -= paddingTopDp + paddingBottomDp;

        // Content wider than the size class allows is narrowed and centered.
        float availableWidthDp = rect.sizeWidth;
        Context context7 = getContext();
        Intrinsics.checkNotNullExpressionValue(context7, "getContext(...)");
        float maxWidthDp;
        switch (((PreviewStore) context7).getButtonSize().ordinal()) {
            case 0:
                maxWidthDp = 520.0f;
                break;
            case 1:
                maxWidthDp = 680.0f;
                break;
            default:
                throw new NoWhenBranchException();
        }
        // The width check uses the padded width, e.g. 900 dp in class 0 exceeds 520 and is
        // narrowed to 520, leaving (900 - 520) / 2 = 190 dp on each side, while 500 dp is left
        // unchanged.
        if (availableWidthDp > maxWidthDp) {
            Context context8 = getContext();
            Intrinsics.checkNotNullExpressionValue(context8, "getContext(...)");
            float centeredWidthDp;
            // Repeats the switch above and must give the same value, or the limit check and the
            // applied width would disagree.
            switch (((PreviewStore) context8).getButtonSize().ordinal()) {
                case 0:
                    centeredWidthDp = 520.0f;
                    break;
                case 1:
                    centeredWidthDp = 680.0f;
                    break;
                default:
                    throw new NoWhenBranchException();
            }
            ViewUtils.centerHorizontal(rect, centeredWidthDp);
        }

        Context context9 = getContext();
        Intrinsics.checkNotNullExpressionValue(context9, "getContext(...)");
        // Only the height of this size is used in layout, as the gap below the title; it must
        // match the gap onMeasure reserves from the same switch.
        DPSize innerPaddingDp;
        switch (((PreviewStore) context9).getButtonSize().ordinal()) {
            case 0:
                innerPaddingDp = new DPSize(4.0f, 2.0f);
                break;
            case 1:
                innerPaddingDp = new DPSize(8.0f, 3.0f);
                break;
            default:
                throw new NoWhenBranchException();
        }

        AppTextView titleTextView = this.titleView;
        Context context10 = titleTextView.getContext();
        float titleWidth = ConstraintUtils.measuredWidthInDp(context10, "getContext(...)", titleTextView, context10);
        Context context11 = titleTextView.getContext();
        float titleHeight = ConstraintUtils.measuredHeightInDp(context11, "getContext(...)", titleTextView, context11);
        DPSize titleSize = new DPSize(titleWidth, titleHeight);
        // The title gets its measured size within the content rect, placed by ViewUtils.withSize
        // at the top of what remains.
        DPRect layoutRect = ViewUtils.withSize(rect, titleSize);
        DataUtils2.layoutInRect(titleTextView, layoutRect);

        // Moves the top of rect below the title and the gap and shrinks its height by the same
        // amount, e.g. a 32 dp title in class 1 moves it down 32 + 3 = 35 dp.
        rect.originY += layoutRect.sizeHeight + innerPaddingDp.height;
        rect.sizeHeight -= layoutRect.sizeHeight + innerPaddingDp.height;

        AppTextView infoTextView = this.infoView;
        Context context12 = infoTextView.getContext();
        float infoWidth = ConstraintUtils.measuredWidthInDp(context12, "getContext(...)", infoTextView, context12);
        Context context13 = infoTextView.getContext();
        float infoHeight = ConstraintUtils.measuredHeightInDp(context13, "getContext(...)", infoTextView, context13);
        DPSize infoSize = new DPSize(infoWidth, infoHeight);
        // The info line is placed the same way in the area left below the title and gap.
        DPRect infoLayoutRect = ViewUtils.withSize(rect, infoSize);
        DataUtils2.layoutInRect(infoTextView, infoLayoutRect);
    }

    @Override
    public final void onMeasure(int w, int h) {
        int availableWidth;
        int availableHeight;
        // Sizes are read whatever the spec mode; under UNSPECIFIED they may be 0, which leaves the
        // children 0 to work with after padding.
        int containerWidth = View.MeasureSpec.getSize(w);
        int containerHeight = View.MeasureSpec.getSize(h);

        int paddingLeftPx = this.getPaddingLeft();
        int paddingRightPx = this.getPaddingRight();
        availableWidth = containerWidth - (paddingLeftPx + paddingRightPx);
        // Padding larger than the offered size is floored at 0, so the child specs never get a
        // negative size.
        if (availableWidth < 0) {
            availableWidth = 0;
        }
        int paddingTopPx = this.getPaddingTop();
        int paddingBottomPx = this.getPaddingBottom();
        availableHeight = containerHeight - (paddingTopPx + paddingBottomPx);
        if (availableHeight < 0) {
            availableHeight = 0;
        }

        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        float maxWidthDp;
        switch (((PreviewStore) context).getButtonSize().ordinal()) {
            case 0:
                maxWidthDp = 520.0f;
                break;
            case 1:
                maxWidthDp = 680.0f;
                break;
            default:
                throw new NoWhenBranchException();
        }
        int maxWidthPx = AppUtilsKt.dpToPx(context, maxWidthDp);
        // Only the width is capped at the size-class limit, compared in pixels; the height is left
        // as offered.
        if (availableWidth > maxWidthPx) {
            availableWidth = maxWidthPx;
        }

        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        DPSize paddingDp;
        switch (((PreviewStore) context2).getButtonSize().ordinal()) {
            case 0:
                paddingDp = new DPSize(4.0f, 2.0f);
                break;
            case 1:
                paddingDp = new DPSize(8.0f, 3.0f);
                break;
            default:
                throw new NoWhenBranchException();
        }
        // The gap between the lines is converted to pixels; only its height is used below.
        Size paddingSize = AppUtilsKt.dpSizeToSize(context2, paddingDp);

        int containerWidthSpec = ViewHelpers.makeAtMostSpec(availableWidth);
        int containerHeightSpec = ViewHelpers.makeAtMostSpec(availableHeight);
        AppTextView titleTextView = titleView;
        titleTextView.measure(containerWidthSpec, containerHeightSpec);

        // The info line gets the height left after the title and the gap, as computed by
        // ConstraintUtils.remainingHeight.
        int remainingHeight = ConstraintUtils.remainingHeight(paddingSize, titleTextView.getMeasuredHeight(), availableHeight);
        int infoWidthSpec = ViewHelpers.makeAtMostSpec(availableWidth);
        int infoHeightSpec = ViewHelpers.makeAtMostSpec(remainingHeight);
        AppTextView infoTextView = this.infoView;
        infoTextView.measure(infoWidthSpec, infoHeightSpec);

        // Width is the wider of the two lines, and height stacks title, gap and info, e.g. 40 + 6
        // + 20 = 66 px before the padding is added back.
        int contentWidth = Math.max(titleTextView.getMeasuredWidth(), infoTextView.getMeasuredWidth());
        int contentHeight = titleTextView.getMeasuredHeight() + paddingSize.getHeight() + infoTextView.getMeasuredHeight();

        int finalWidth = contentWidth + this.getPaddingLeft() + this.getPaddingRight();
        int finalHeight = contentHeight + this.getPaddingTop() + this.getPaddingBottom();
        // resolveSize reconciles the wanted size, content plus padding, with each incoming spec.
        this.setMeasuredDimension(ViewHelpers.resolveSize(finalWidth, w), ViewHelpers.resolveSize(finalHeight, h));
    }

    public final void setInfo(String value) {
        this.infoView.setText(value);
    }

    public final void setTitle(String value) {
        this.titleView.setText(value);
    }
}
