/*
 * Lays out a busy indicator with an optional line of text beneath it, centred as one group inside
 * the padded area. Every size comes from the button-size ordinal of the Context, which must be a
 * PreviewStore: ordinal 0 picks the smaller values, ordinal 1 the larger, and any other ordinal
 * throws NoWhenBranchException. onMeasure sizes the indicator first and gives the text the height
 * left over. onLayout then converts those measured sizes to dp to place both children, so it
 * depends on a prior measure pass. getInfo and setInfo read and write the caption as a String.
 */
package app.ui.captioned;

import app.anim.ConstraintUtils;
import app.callback.NoWhenBranchException;
import app.coroutine.Intrinsics;
import app.selection.DialogAction;
import app.selection.PreviewStore;
import app.selection.SyncRole;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewUtils;
import app.util5.ViewHelpers;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.ui.util.StatusUiUtils;
import app.view.LoadingIndicator;
import widget.AppTextView;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.Gravity;

public final class LoadingIndicatorView extends ViewGroup {
    public final LoadingIndicator indicator;
    public final AppTextView infoText;

    public LoadingIndicatorView(Context context) {
        super(context);

        LoadingIndicator indicatorView = new LoadingIndicator(context);
        Intrinsics.checkNotNullExpressionValue("getContext(...)", indicatorView.getContext());
        float indicatorSizeDp;
        // The Context is cast to PreviewStore here and again in every measure and layout pass, so
        // any other Context fails with ClassCastException.
        switch (((PreviewStore) indicatorView.getContext()).getButtonSize().ordinal()) {
            case 0:
                indicatorSizeDp = 46.0f;
                break;
            case 1:
                indicatorSizeDp = 54.0f;
                break;
            default:
                throw new NoWhenBranchException();
        }
        // Worked sizes: ordinal 0 gives 46 × 1.5 = 69 dp with 69 / 8 = 8.625 dp dots; ordinal 1
        // gives 81 dp with 10.125 dp dots.
        float indicatorSize = indicatorSizeDp * 1.5f;
        indicatorView.setIndicatorSize(new DPSize(indicatorSize, indicatorSize));
        float dotSize = indicatorSize / 8;
        indicatorView.setDotsSize(new DPSize(dotSize, dotSize));
        indicatorView.setDotsColor(StatusUiUtils.getStatusColor(context, DialogAction.DO));
        this.indicator = indicatorView;


        // Text is top-aligned, centred horizontally and clipped vertically, and is ellipsized at
        // the end when onMeasure's limits cut it short.
        AppTextView infoTextView = ConstraintUtils.createWithGravity(context, null, Gravity.TOP | Gravity.CENTER_HORIZONTAL | Gravity.CLIP_VERTICAL);
        infoTextView.setEllipsize(TextUtils.TruncateAt.END);
        infoTextView.setTextAppearance(android.R.style.TextAppearance_Material_Small);
        infoTextView.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.SLAVE));
        this.infoText = infoTextView;
        // The indicator is added first, so it is child 0 and the text child 1.
        addView(this.indicator);
        addView(this.infoText);
        DPSize paddingDp;
        // Padding uses the same dp pairs as the gap table in onMeasure and onLayout, converted to
        // pixels by AppUtilsKt.dpSizeToSize.
        switch (((PreviewStore) context).getButtonSize().ordinal()) {
            case 0:
                paddingDp = new DPSize(16.0f, 14.0f);
                break;
            case 1:
                paddingDp = new DPSize(22.0f, 20.0f);
                break;
            default:
                throw new NoWhenBranchException();
        }
        ViewHelpers.setPaddingSize(this, AppUtilsKt.dpSizeToSize(context, paddingDp));
    }

    /**
     * Returns null when the text view holds no text, otherwise its String form.
     */
    public final String getInfo() {
        CharSequence text = this.infoText.getText();
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
        // Works in dp from the view's own width and height, not from the left/top/right/bottom
        // arguments, then insets by the four paddings; for example, a 400 dp width with 16 dp on
        // each side leaves 368 dp.
        DPRect bounds = new DPRect(AppUtilsKt.pxToDpInt(context, getWidth()), AppUtilsKt.pxToDpInt(context, getHeight()));
        bounds.originX += AppUtilsKt.pxToDpInt(context, getPaddingLeft());
        bounds.originY += AppUtilsKt.pxToDpInt(context, getPaddingTop());
        bounds.sizeWidth -= AppUtilsKt.pxToDpInt(context, getPaddingRight()) + AppUtilsKt.pxToDpInt(context, getPaddingLeft());
        bounds.sizeHeight -= AppUtilsKt.pxToDpInt(context, getPaddingBottom()) + AppUtilsKt.pxToDpInt(context, getPaddingTop());
        float maxContentWidth;
        switch (((PreviewStore) context).getButtonSize().ordinal()) {
            case 0:
                maxContentWidth = 520.0f;
                break;
            case 1:
                maxContentWidth = 680.0f;
                break;
            default:
                throw new NoWhenBranchException();
        }
        // Bounds wider than the cap (520 or 680 dp, the same cap onMeasure applies) are passed
        // with the cap to ViewUtils.centerHorizontal.
        if (bounds.sizeWidth > maxContentWidth) {
            float maxContentWidth2;
            switch (((PreviewStore) context).getButtonSize().ordinal()) {
                case 0:
                    maxContentWidth2 = 520.0f;
                    break;
                case 1:
                    maxContentWidth2 = 680.0f;
                    break;
                default:
                    throw new NoWhenBranchException();
            }
            ViewUtils.centerHorizontal(bounds, maxContentWidth2);
        }
        // Gap between indicator and text; only its height is used below.
        DPSize spacing;
        switch (((PreviewStore) context).getButtonSize().ordinal()) {
            case 0:
                spacing = new DPSize(16.0f, 14.0f);
                break;
            case 1:
                spacing = new DPSize(22.0f, 20.0f);
                break;
            default:
                throw new NoWhenBranchException();
        }
        View indicatorView = this.indicator;
        Context indicatorContext = indicatorView.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", indicatorContext);
        // Both rects start from bounds but take the children's measured sizes in dp, so onMeasure
        // must have run first.
        DPRect indicatorRect = ViewUtils.withSize(bounds, new DPSize(
                AppUtilsKt.pxToDpInt(indicatorContext, indicatorView.getMeasuredWidth()),
                AppUtilsKt.pxToDpInt(indicatorContext, indicatorView.getMeasuredHeight())));
        AppTextView textView = this.infoText;
        Context textContext = textView.getContext();
        DPRect textRect = ViewUtils.withSize(bounds, new DPSize(
                ConstraintUtils.measuredWidthInDp(textContext, "getContext(...)", textView, textContext),
                ConstraintUtils.measuredHeightInDp(textContext, "getContext(...)", textView, textContext)));
        // topOffset is the height of the whole group: the indicator alone when the text measured
        // zero height, otherwise indicator + text + gap, e.g. 69 + 20 + 14 = 103 dp.
        float topOffset = indicatorRect.sizeHeight;
        if (textRect.sizeHeight > 0.0f) topOffset += textRect.sizeHeight + spacing.height;
        // Centres the indicator horizontally by adding half the spare width, e.g. (368 − 69) / 2 =
        // 149.5 dp.
        indicatorRect.originX += (bounds.sizeWidth - indicatorRect.sizeWidth) / 2;
        // The indicator's top comes from ConstraintUtils.scaleValue given bounds height, group
        // height and 2, the same call that sets the text's horizontal origin below.
        indicatorRect.originY = ConstraintUtils.scaleValue(bounds.sizeHeight, topOffset, 2, indicatorRect.originY);
        DataUtils2.layoutInRect(indicatorView, indicatorRect);
        textRect.originX = ConstraintUtils.scaleValue(bounds.sizeWidth, textRect.sizeWidth, 2, textRect.originX);
        // Puts the text's bottom at half of bounds height plus half the group height: with 300 dp
        // bounds, a 103 dp group and 20 dp text, (300 + 103) / 2 − 20 = 181.5 dp is added to the
        // origin.
        textRect.originY += (bounds.sizeHeight + topOffset) / 2 - textRect.sizeHeight;
        DataUtils2.layoutInRect(textView, textRect);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the spec sizes are read, not their modes; padding is then removed and negative
        // results are clamped to zero.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int contentWidth = widthSize - (getPaddingLeft() + getPaddingRight());
        int contentWidth2 = Math.max(contentWidth, 0);
        int contentHeight = heightSize - (getPaddingTop() + getPaddingBottom());
        int contentHeight2 = Math.max(contentHeight, 0);
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
        float maxContentWidth;
        switch (((PreviewStore) context).getButtonSize().ordinal()) {
            case 0:
                maxContentWidth = 520.0f;
                break;
            case 1:
                maxContentWidth = 680.0f;
                break;
            default:
                throw new NoWhenBranchException();
        }
        // Content wider than the cap, converted from dp by AppUtilsKt.dpToPx, is cut to it, so
        // both children are measured against at most 520 or 680 dp.
        int maxContentWidthPx = AppUtilsKt.dpToPx(context, maxContentWidth);
        if (contentWidth2 > maxContentWidthPx) contentWidth2 = maxContentWidthPx;
        DPSize spacing;
        switch (((PreviewStore) context).getButtonSize().ordinal()) {
            case 0:
                spacing = new DPSize(16.0f, 14.0f);
                break;
            case 1:
                spacing = new DPSize(22.0f, 20.0f);
                break;
            default:
                throw new NoWhenBranchException();
        }
        Size spacingSize = AppUtilsKt.dpSizeToSize(context, spacing);
        // Both children get limits built by ViewHelpers.makeAtMostSpec from the padded content
        // size.
        int indicatorWidthSpec = ViewHelpers.makeAtMostSpec(contentWidth2);
        int heightSize2 = ViewHelpers.makeAtMostSpec(contentHeight2);
        View indicatorView = this.indicator;
        indicatorView.measure(indicatorWidthSpec, heightSize2);
        // The indicator must be measured first, because the text's height limit is
        // ConstraintUtils.remainingHeight of the gap, the indicator's measured height and the
        // content height.
        int remainingTextHeight = ConstraintUtils.remainingHeight(spacingSize, indicatorView.getMeasuredHeight(), contentHeight2);
        int textWidthSpec = ViewHelpers.makeAtMostSpec(contentWidth2);
        int textHeightSpec = ViewHelpers.makeAtMostSpec(remainingTextHeight);
        View textView = this.infoText;
        textView.measure(textWidthSpec, textHeightSpec);
        int indicatorWidth = indicatorView.getMeasuredWidth();
        int textWidth = textView.getMeasuredWidth();
        // Width is the wider child; height adds the gap only when the text measured taller than
        // zero, matching the topOffset rule in onLayout.
        int measuredWidth = Math.max(indicatorWidth, textWidth);
        int indicatorHeight = indicatorView.getMeasuredHeight();
        int totalHeight = textView.getMeasuredHeight() > 0 ? ConstraintUtils.sumHeight(spacingSize, textView.getMeasuredHeight(), indicatorHeight) : indicatorHeight;
        int requestedWidth = getPaddingLeft() + measuredWidth;
        int requestedWidthWithPadding = requestedWidth + getPaddingRight();
        int requestedHeightWithPadding = getPaddingTop() + totalHeight;
        int requestedHeight = requestedHeightWithPadding + getPaddingBottom();
        // Padding is added back before ViewHelpers.resolveSize reconciles each wanted size with
        // its original spec.
        int resolvedWidth = ViewHelpers.resolveSize(requestedWidthWithPadding, widthMeasureSpec);
        int resolvedHeight = ViewHelpers.resolveSize(requestedHeight, heightMeasureSpec);
        setMeasuredDimension(resolvedWidth, resolvedHeight);
    }

    public final void setInfo(String value) {
        this.infoText.setText(value);
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        // Returning false tells the framework this container does not scroll, so children show
        // their pressed state without delay.
        return false;
    }
}
