/*
 * Draws a rounded, status-colored panel holding a bold title, a large faint counter, an info text
 * and a labeled indicator, all sized and placed by hand. The constructor builds and styles the
 * five children and adds them in paint order, and refresh, run again by setStatus, recolors them
 * and relabels the indicator from the current StepState. onMeasure sizes the indicator first and
 * then fits the info text, counter and title into what is left. onLayout places them in the same
 * order: indicator at bottom right, counter at top right, title at top left and info below the
 * counter's band. Both passes read the button size from the context, so the context must be a
 * PreviewStore.
 */
package app.status;

import app.anim.ConstraintUtils;

import app.callback.NoWhenBranchException;

import app.selection.PreviewStore;
import app.selection.DialogAction;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.Gravity;

import widget.AppTextView;

import app.util5.ViewUtils;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.AppUtilsKt;
import app.util5.DataUtils;

import app.auth.outer.PageUtils;

import app.picker.RoundedColorView;

import app.wizard.StepState;

import app.selection.ItemRole;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

public final class StatusView extends ViewGroup {
    public final RoundedColorView background;
    public final AppTextView counter;
    public final LabeledItemView indicator;
    public final AppTextView info;
    /**
     * Height of one Headline text line, treated as pixels: onMeasure subtracts half of it in px,
     * and onLayout converts half of it to dp.
     */
    public final float lineHeight;
    /**
     * Current step state. refresh maps it to colors and indicator content, and setStatus runs
     * refresh only when the value changes.
     */
    public StepState status;
    public final AppTextView title;

    public StatusView(Context context) {
        super(context);
        RoundedColorView roundedColorView = new RoundedColorView(context);
        Context context1 = roundedColorView.getContext();
        Intrinsics.checkNotNullExpressionValue(context1, "getContext(...)");
        float cornerRadius;
        // The cast requires the context to be a PreviewStore. Button-size ordinal 0 gives a 46
        // radius, 1 gives 54, and any other ordinal throws NoWhenBranchException.
        switch (((PreviewStore) context1).getButtonSize().ordinal()) {
            case 0:
                cornerRadius = 46.0f;
                break;
            case 1:
                cornerRadius = 54.0f;
                break;
            default:
                throw new NoWhenBranchException();
        }
        roundedColorView.setCornerRadius(cornerRadius);
        roundedColorView.setBackgroundColor(ItemRole.HELPER);
        this.background = roundedColorView;
        AppTextView appTextView = new AppTextView(context, null);
        appTextView.setEllipsize(TextUtils.TruncateAt.END);
        Context context2 = appTextView.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        int dpToPx = AppUtilsKt.dpToPx(context2, 0.0f);
        int dpToPixels = ConstraintUtils.dpToPixels(appTextView, "getContext(...)", 0.0f);
        int dpToPixels2 = ConstraintUtils.dpToPixels(appTextView, "getContext(...)", 0.0f);
        appTextView.setPadding(dpToPx, dpToPixels, dpToPixels2, ConstraintUtils.dpToPixels(appTextView, "getContext(...)", 0.0f));
        // The title is fixed at three lines, and longer text is cut with an ellipsis at the end.
        appTextView.setLines(3);
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(context, android.R.style.TextAppearance_Material_Headline);
        // Style 1 is Typeface.BOLD, applied to the Headline font family. Unit 0 below is
        // COMPLEX_UNIT_PX, so the span's pixel size is used unchanged.
        Typeface create = Typeface.create(textAppearanceSpan.getFamily(), 1);
        float textSize = textAppearanceSpan.getTextSize();
        appTextView.setTypeface(create);
        appTextView.setTextSize(0, textSize);
        this.title = appTextView;
        AppTextView appTextView2 = new AppTextView(context, null);
        appTextView2.setEllipsize(TextUtils.TruncateAt.END);
        int dpToPixels3 = ConstraintUtils.dpToPixels(appTextView2, "getContext(...)", 0.0f);
        int dpToPixels4 = ConstraintUtils.dpToPixels(appTextView2, "getContext(...)", 0.0f);
        appTextView2.setPadding(dpToPixels3, dpToPixels4, ConstraintUtils.dpToPixels(appTextView2, "getContext(...)", 0.0f), ConstraintUtils.dpToPixels(appTextView2, "getContext(...)", 0.0f));
        appTextView2.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        this.info = appTextView2;
        // The counter is end-aligned, single-line and scrolls as a marquee instead of wrapping.
        AppTextView createWithGravity = ConstraintUtils.createWithGravity(context, null, Gravity.END);
        createWithGravity.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        Context context9 = createWithGravity.getContext();
        Intrinsics.checkNotNullExpressionValue(context9, "getContext(...)");
        int dpToPx2 = AppUtilsKt.dpToPx(context9, 0.0f);
        int dpToPixels5 = ConstraintUtils.dpToPixels(createWithGravity, "getContext(...)", 0.0f);
        int dpToPixels6 = ConstraintUtils.dpToPixels(createWithGravity, "getContext(...)", 0.0f);
        createWithGravity.setPadding(dpToPx2, dpToPixels5, dpToPixels6, ConstraintUtils.dpToPixels(createWithGravity, "getContext(...)", 0.0f));
        createWithGravity.setSingleLine(true);
        createWithGravity.setAlpha(0.2f);
        TextAppearanceSpan textAppearanceSpan2 = new TextAppearanceSpan(context, android.R.style.TextAppearance_Material_Headline);
        Typeface create2 = Typeface.create(textAppearanceSpan2.getFamily(), 1);
        // The counter is drawn at five times the Headline size and at 0.2 alpha, so it shows as a
        // large faint figure that the title overlaps.
        float textSize2 = 5 * textAppearanceSpan2.getTextSize();
        createWithGravity.setTypeface(create2);
        createWithGravity.setTextSize(0, textSize2);
        this.counter = createWithGravity;
        this.indicator = new LabeledItemView(context);
        this.lineHeight = DataUtils.getTextLineHeight(context, android.R.style.TextAppearance_Material_Headline);
        // Children paint in the order they are added, so the background is drawn lowest and the
        // title and info are drawn over the counter.
        addView(this.background);
        addView(this.counter);
        addView(this.title);
        addView(this.info);
        addView(this.indicator);
        // The field is assigned directly rather than through setStatus, so refresh is called
        // explicitly to apply the initial colors and label.
        this.status = StepState.DISABLE;
        refresh();
    }

    /**
     * Derives one DialogAction from the status and uses it to tint the background and the
     * indicator. It also resolves one theme color for all three texts, then sets the indicator's
     * label, state and bounding flag.
     */
    public final void refresh() {
        DialogAction actionType = PageUtils.toActionType(this.status);
        this.background.setColor(actionType);
        LabeledItemView labeledItemView = this.indicator;
        labeledItemView.setColor(actionType);
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        int resolveThemeColor = PageUtils.resolveThemeColor(context, actionType);
        this.title.setTextColor(resolveThemeColor);
        this.info.setTextColor(resolveThemeColor);
        this.counter.setTextColor(resolveThemeColor);
        // Map the status to the indicator's label, state and bounding flag
        boolean z = true;
        IndicatorState indicatorState = null;
        String str = null;
        // Ordinal 0 gets a label with no indicator state and bounding on. Ordinals 1 and 4 get no
        // label, no state and bounding off. Ordinals 2, 3 and 5 get a label and a failure or
        // complete state with bounding off. Ordinal 6 gets a label with a progress state and keeps
        // bounding on.
        switch (this.status.ordinal()) {
            case 0:
                str = "Продолжить";
                break;
            case 1:
            case 4:
                indicatorState = null;
                z = false;
                break;
            case 2:
                indicatorState = IndicatorState.FAILURE;
                str = "Отменено";
                z = false;
                break;
            case 3:
                indicatorState = IndicatorState.COMPLETE;
                str = "Выполнено";
                z = false;
                break;
            case 5:
                indicatorState = IndicatorState.FAILURE;
                str = "Ошибка";
                z = false;
                break;
            case 6:
                indicatorState = IndicatorState.PROGRESS;
                str = "Ожидайте";
                break;
            default:
                throw new NoWhenBranchException();
        }
        // A null title or indicator state is passed through as is for the ordinals that set none.
        labeledItemView.setTitle(str);
        labeledItemView.setIndicator(indicatorState);
        labeledItemView.setBounding(z);
    }

    /**
     * Returns null when the counter has no text, otherwise its text as a String. getInfo and
     * getTitle follow the same rule.
     */
    public final String getCounter() {
        CharSequence text = this.counter.getText();
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    public final String getInfo() {
        CharSequence text = this.info.getText();
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    public final StepState getStatus() {
        return this.status;
    }

    public final String getTitle() {
        CharSequence text = this.title.getText();
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    /**
     * Works in dp throughout: the view bounds and padding are converted from px, children are
     * placed by DataUtils2.layoutInRect, and one rect is shrunk step by step as each child takes
     * its place.
     */
    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        float pxToDpInt = AppUtilsKt.pxToDpInt(context, getWidth());
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        float pxToDpInt2 = AppUtilsKt.pxToDpInt(context2, getHeight());
        DPRect dPRect = new DPRect(pxToDpInt, pxToDpInt2);
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        float pxToDpInt3 = AppUtilsKt.pxToDpInt(context3, getPaddingLeft());
        Context context4 = getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
        float pxToDpInt4 = AppUtilsKt.pxToDpInt(context4, getPaddingTop());
        Context context5 = getContext();
        Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
        float pxToDpInt5 = AppUtilsKt.pxToDpInt(context5, getPaddingRight());
        Context context6 = getContext();
        Intrinsics.checkNotNullExpressionValue(context6, "getContext(...)");
        float pxToDpInt6 = AppUtilsKt.pxToDpInt(context6, getPaddingBottom());
        // Removes the padding from the full-size rect. For example, a width of 300 dp with 10 dp
        // padding on each side leaves originX 10 and sizeWidth 280.
        dPRect.originX += pxToDpInt3;
        dPRect.originY += pxToDpInt4;
        dPRect.sizeWidth -= pxToDpInt3 + pxToDpInt5;
        dPRect.sizeHeight -= pxToDpInt4 + pxToDpInt6;
        // The background fills the whole padded area before the outer inset is applied.
        DataUtils2.layoutInRect(this.background, dPRect);
        Context context7 = getContext();
        Intrinsics.checkNotNullExpressionValue(context7, "getContext(...)");
        DPSize dPSize = null;
        // These two size tables must match the ones in onMeasure, or the children get placed
        // outside the space they were measured for.
        switch (((PreviewStore) context7).getButtonSize().ordinal()) {
            case 0:
                dPSize = new DPSize(16.0f, 14.0f);
                break;
            case 1:
                dPSize = new DPSize(22.0f, 20.0f);
                break;
            default:
                throw new NoWhenBranchException();
        }
        Context context8 = getContext();
        Intrinsics.checkNotNullExpressionValue(context8, "getContext(...)");
        DPSize dPSize2 = null;
        switch (((PreviewStore) context8).getButtonSize().ordinal()) {
            case 0:
                dPSize2 = new DPSize(12.0f, 8.0f);
                break;
            case 1:
                dPSize2 = new DPSize(16.0f, 12.0f);
                break;
            default:
                throw new NoWhenBranchException();
        }
        // Applies the outer inset to the content rect, so every child after the background sits
        // inside it.
        ViewUtils.shiftBySize(dPRect, dPSize);
        // Indicator sits in the bottom-right corner
        LabeledItemView labeledItemView = this.indicator;
        Context context9 = labeledItemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context9, "getContext(...)");
        float indicatorWidth = AppUtilsKt.pxToDpInt(context9, labeledItemView.getMeasuredWidth());
        Context context10 = labeledItemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context10, "getContext(...)");
        float indicatorHeight = AppUtilsKt.pxToDpInt(context10, labeledItemView.getMeasuredHeight());
        DPRect withSize = ViewUtils.withSize(dPRect, new DPSize(indicatorWidth, indicatorHeight));
        // Moves the indicator rect flush to the right and bottom of the content rect. With a
        // content width of 200 and an indicator width of 60, originX moves by 140.
        withSize.originX += dPRect.sizeWidth - withSize.sizeWidth;
        withSize.originY += dPRect.sizeHeight - withSize.sizeHeight;
        DataUtils2.layoutInRect(labeledItemView, withSize);
        // Cuts the indicator's height plus the vertical spacing off the bottom, so the counter,
        // title and info are placed only above the indicator.
        dPRect.sizeHeight -= withSize.sizeHeight + dPSize2.height;
        Context context11 = getContext();
        Intrinsics.checkNotNullExpressionValue(context11, "getContext(...)");
        // Half the line height in dp. With a 48 px line at density 2 this is 12 dp, so the counter
        // moves up 12 and the title moves down 18.
        float pxToDp = AppUtilsKt.pxToDp(context11, this.lineHeight / 2);
        AppTextView counterView = this.counter;
        Context context12 = counterView.getContext();
        float counterWidth = ConstraintUtils.measuredWidthInDp(context12, "getContext(...)", counterView, context12);
        Context context13 = counterView.getContext();
        float counterHeight = ConstraintUtils.measuredHeightInDp(context13, "getContext(...)", counterView, context13);
        DPRect withSize2 = ViewUtils.withSize(dPRect, new DPSize(counterWidth, counterHeight));
        withSize2.originX += dPRect.sizeWidth - withSize2.sizeWidth;
        // The counter is pinned to the top-right corner and raised by half a line so its large
        // glyphs sit higher than the title.
        withSize2.originY -= pxToDp;
        DataUtils2.layoutInRect(counterView, withSize2);
        AppTextView titleView = this.title;
        Context context14 = titleView.getContext();
        float titleWidth = ConstraintUtils.measuredWidthInDp(context14, "getContext(...)", titleView, context14);
        Context context15 = titleView.getContext();
        float titleHeight = ConstraintUtils.measuredHeightInDp(context15, "getContext(...)", titleView, context15);
        DPRect withSize3 = ViewUtils.withSize(dPRect, new DPSize(titleWidth, titleHeight));
        // The title stays at the left edge and is pushed down by one and a half times the
        // half-line offset.
        withSize3.originY = pxToDp / 2 + pxToDp + withSize3.originY;
        DataUtils2.layoutInRect(titleView, withSize3);
        // The info band starts below the counter, less the half line it was raised, plus the
        // spacing. For example, a 100 dp counter, a 12 dp offset and 8 dp spacing move the rect
        // down 96 dp. onMeasure uses the same sum for the height.
        float f = (withSize2.sizeHeight - pxToDp) + dPSize2.height;
        dPRect.originY += f;
        dPRect.sizeHeight -= f;
        AppTextView appTextView = this.info;
        Context context16 = appTextView.getContext();
        float infoWidth = ConstraintUtils.measuredWidthInDp(context16, "getContext(...)", appTextView, context16);
        Context context17 = appTextView.getContext();
        float infoHeight = ConstraintUtils.measuredHeightInDp(context17, "getContext(...)", appTextView, context17);
        // Info takes its measured size at the top-left of what remains.
        DataUtils2.layoutInRect((View) appTextView, ViewUtils.withSize(dPRect, new DPSize(infoWidth, infoHeight)));
    }

    @Override
    public final void onMeasure(int i, int i2) {
        Size dpSizeToSize;
        Size dpSizeToSize2;
        // Only the sizes of the specs are read, and the padding is taken off them, clamped at zero
        // so that tight specs cannot go negative.
        int size = View.MeasureSpec.getSize(i);
        int size2 = View.MeasureSpec.getSize(i2);
        int paddingRight = getPaddingRight() + getPaddingLeft();
        int max = Integer.max(size - paddingRight, 0);
        int paddingBottom = getPaddingBottom() + getPaddingTop();
        int max2 = Integer.max(size2 - paddingBottom, 0);
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        DPSize dPSize = null;
        // Same outer inset and spacing tables as onLayout, converted to pixels for measuring.
        switch (((PreviewStore) context).getButtonSize().ordinal()) {
            case 0:
                dPSize = new DPSize(16.0f, 14.0f);
                break;
            case 1:
                dPSize = new DPSize(22.0f, 20.0f);
                break;
            default:
                throw new NoWhenBranchException();
        }
        dpSizeToSize = AppUtilsKt.dpSizeToSize(context, dPSize);
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        DPSize dPSize2 = null;
        switch (((PreviewStore) context2).getButtonSize().ordinal()) {
            case 0:
                dPSize2 = new DPSize(12.0f, 8.0f);
                break;
            case 1:
                dPSize2 = new DPSize(16.0f, 12.0f);
                break;
            default:
                throw new NoWhenBranchException();
        }
        dpSizeToSize2 = AppUtilsKt.dpSizeToSize(context2, dPSize2);
        int remainingWidth$app_release = ConstraintUtils.remainingWidth(dpSizeToSize, dpSizeToSize.getWidth(), max);
        int remainingHeight$app_release = ConstraintUtils.remainingHeight(dpSizeToSize, dpSizeToSize.getHeight(), max2);
        // Integer.MIN_VALUE is MeasureSpec.AT_MOST, so each child may take up to the remaining
        // space but no more. The indicator is measured first because its height limits the other
        // children.
        this.indicator.measure(View.MeasureSpec.makeMeasureSpec(remainingWidth$app_release, Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(remainingHeight$app_release, Integer.MIN_VALUE));
        int remainingHeight$app_release2 = ConstraintUtils.remainingHeight(dpSizeToSize2, this.indicator.getMeasuredHeight(), remainingHeight$app_release);
        // Resets multi-line mode on each pass, so a single-line fallback from an earlier pass does
        // not stay in place once more room is available.
        this.info.setSingleLine(false);
        this.info.measure(View.MeasureSpec.makeMeasureSpec(remainingWidth$app_release, Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(remainingHeight$app_release2, Integer.MIN_VALUE));
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(remainingWidth$app_release, Integer.MIN_VALUE);
        int makeMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(remainingHeight$app_release2, Integer.MIN_VALUE);
        this.counter.measure(makeMeasureSpec, makeMeasureSpec2);
        // Counter and title get the same limits because they are laid out side by side in the band
        // above the indicator.
        this.title.measure(makeMeasureSpec, makeMeasureSpec2);
        // The counter's height minus the half line it is raised in layout, which is the vertical
        // space the band actually uses.
        int measuredHeight = this.counter.getMeasuredHeight() - ((int) (this.lineHeight / 2));
        int remainingHeight$app_release3 = ConstraintUtils.remainingHeight(dpSizeToSize2, measuredHeight, remainingHeight$app_release2);
        // Info falls back to a single line when it doesn't fit under the counter
        if (remainingHeight$app_release3 < this.info.getMeasuredHeight()) {
            this.info.setSingleLine(true);
            this.info.measure(View.MeasureSpec.makeMeasureSpec(remainingWidth$app_release, Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(remainingHeight$app_release3, Integer.MIN_VALUE));
        }
        // The width needed is the widest of title, counter, indicator and info.
        int max3 = Math.max(this.title.getMeasuredWidth(), this.counter.getMeasuredWidth());
        int measuredWidth = max3 < this.indicator.getMeasuredWidth() ? this.indicator.getMeasuredWidth() : max3;
        int measuredWidth2 = measuredWidth < this.info.getMeasuredWidth() ? this.info.getMeasuredWidth() : measuredWidth;
        int measuredHeight2 = this.indicator.getMeasuredHeight();
        int height = dpSizeToSize2.getHeight();
        // The height stacks the counter band, the spacing and the indicator. Info and its spacing
        // are added only when info has a nonzero height.
        int measuredHeight3 = measuredHeight + height + measuredHeight2;
        if (this.info.getMeasuredHeight() > 0) {
            measuredHeight3 = ConstraintUtils.sumHeight(dpSizeToSize2, this.info.getMeasuredHeight(), measuredHeight3);
        }
        // Adds the outer inset and padding back, then resolves each size against its spec through
        // ViewHelpers.resolveSize.
        setMeasuredDimension(ViewHelpers.resolveSize(ConstraintUtils.sumWidth(dpSizeToSize, dpSizeToSize.getWidth(), measuredWidth2) + paddingRight, i), ViewHelpers.resolveSize(ConstraintUtils.sumHeight(dpSizeToSize, dpSizeToSize.getHeight(), measuredHeight3) + paddingBottom, i2));
    }

    public final void setCounter(String str) {
        this.counter.setText(str);
    }

    public final void setInfo(String str) {
        this.info.setText(str);
    }

    /**
     * Null is rejected. Setting the same value again returns early and skips the recoloring.
     */
    public final void setStatus(StepState stepState) {
        Intrinsics.checkNotNullParameter(stepState, "value");
        if (this.status == stepState) {
            return;
        }
        this.status = stepState;
        refresh();
    }

    public final void setTitle(String str) {
        this.title.setText(str);
    }

    /**
     * Returns false because this panel does not scroll, so pressed states on its children appear
     * at once without a delay.
     */
    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

}
