/*
 * Lays out a clickable button made of a RoundedColorView background and a single-line text label.
 * Every sizing and layout step reads the button size from the Context, which must be a
 * PreviewStore, and picks values for ordinal 0 or 1; any other ordinal throws
 * NoWhenBranchException. onMeasure caps the width at a per-size maximum, measures the label inside
 * a spacing inset, then measures the icon exactly to the chosen content box. onLayout then centres
 * the icon by that measured size and places the label relative to it, so it depends on onMeasure
 * having run first.
 */
package app.picker;

import app.callback.NoWhenBranchException;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.selection.PreviewStore;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.StateColors;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;
import app.anim.ConstraintUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;

import widget.AppTextView;

public final class TitledButton extends TitledGroup {
    /**
     * Background behind the label; it follows the button's enabled state and is measured to the
     * full content box.
     */
    public final RoundedColorView icon;
    /**
     * Single-line label that ends with an ellipsis when too wide; its text is the group's title.
     */
    public final AppTextView label;

    public TitledButton(Context context) {
        super(context);
        this.icon = new RoundedColorView(context);
        AppTextView appTextView = new AppTextView(context, null);
        appTextView.setEllipsize(TextUtils.TruncateAt.END);
        appTextView.setSingleLine(true);
        appTextView.setTextAppearance(android.R.style.TextAppearance_Material_Widget_Button_Inverse);
        this.label = appTextView;
        // The icon is added before the label, so with the default child drawing order the label is
        // drawn on top of it.
        addView(this.icon);
        addView(this.label);
        // Clickable so that presses set the pressed drawable state, which drawableStateChanged
        // turns into a label colour.
        setClickable(true);
        setSoundEffectsEnabled(true);
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs after super so the colour is picked from the freshly updated state, such as pressed
        // or disabled.
        this.label.setTextColor(StateColors.textColorFor(this));
    }

    @Override
    public int getSuggestedMinimumHeight() {
        Context context = getContext();
        // The cast requires the Context to be a PreviewStore; any other Context fails here with
        // ClassCastException.
        int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        float f;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            f = 54.0f;
        } else {
            f = 46.0f;
        }
        // Ordinal 0 gives 46 × 1.3333334 ≈ 61.33 dp and ordinal 1 gives 54 × 1.3333334 ≈ 72 dp,
        // converted to pixels.
        return AppUtilsKt.dpToPx(context, f * 1.3333334f);
    }

    @Override
    public int getSuggestedMinimumWidth() {
        Context context = getContext();
        int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        float f;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            f = 54.0f;
        } else {
            f = 46.0f;
        }
        // Same value as the minimum height, so the suggested minimum is square.
        return AppUtilsKt.dpToPx(context, f * 1.3333334f);
    }

    @Override
    public String getTitle() {
        CharSequence text = this.label.getText();
        if (text != null) {
            return text.toString();
        }
        // Returns null rather than an empty string when the label has no text.
        return null;
    }

    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        Context context = getContext();
        float pxToDpInt = AppUtilsKt.pxToDpInt(context, getWidth());
        Context context2 = getContext();
        float pxToDpInt2 = AppUtilsKt.pxToDpInt(context2, getHeight());
        // The rect starts as the whole view in dp and is then shrunk by the padding on each side.
        DPRect dPRect = new DPRect(pxToDpInt, pxToDpInt2);
        Context context3 = getContext();
        float pxToDpInt3 = AppUtilsKt.pxToDpInt(context3, getPaddingLeft());
        Context context4 = getContext();
        float pxToDpInt4 = AppUtilsKt.pxToDpInt(context4, getPaddingTop());
        Context context5 = getContext();
        float pxToDpInt5 = AppUtilsKt.pxToDpInt(context5, getPaddingRight());
        Context context6 = getContext();
        float pxToDpInt6 = AppUtilsKt.pxToDpInt(context6, getPaddingBottom());
        dPRect.originX += pxToDpInt3;
        dPRect.originY += pxToDpInt4;
        dPRect.sizeWidth -= pxToDpInt3 + pxToDpInt5;
        dPRect.sizeHeight -= pxToDpInt4 + pxToDpInt6;
        Context context7 = getContext();
        int ordinal = ((PreviewStore) context7).getButtonSize().ordinal();
        DPSize dPSize;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            // Spacing pair for the larger size; ordinal 0 uses 4 × 2 dp. onMeasure picks the same
            // pairs, so layout and measurement agree.
            dPSize = new DPSize(8.0f, 3.0f);
        } else {
            dPSize = new DPSize(4.0f, 2.0f);
        }
        RoundedColorView roundedColorView = this.icon;
        Context context8 = roundedColorView.getContext();
        float pxToDpInt7 = AppUtilsKt.pxToDpInt(context8, roundedColorView.getMeasuredWidth());
        Context context9 = roundedColorView.getContext();
        // The icon keeps the size set in onMeasure (content width by content height), so centring
        // it in the padded rect normally leaves offsets near zero.
        DPRect withSize = ViewUtils.withSize(dPRect, new DPSize(pxToDpInt7, AppUtilsKt.pxToDpInt(context9, roundedColorView.getMeasuredHeight())));
        // Horizontal centring: in a 300 dp wide rect, a 280 dp icon moves right by (300 − 280) / 2
        // = 10 dp.
        withSize.originX = ((dPRect.sizeWidth - withSize.sizeWidth) / 2) + withSize.originX;
        withSize.originY = ConstraintUtils.scaleValue(dPRect.sizeHeight, withSize.sizeHeight, 2, withSize.originY);
        DataUtils2.layoutInRect(roundedColorView, withSize);
        // withSize is handed to shiftBySize with the spacing pair before the label rect is derived
        // from it.
        ViewUtils.shiftBySize(withSize, dPSize);
        // The label is centred inside the inset background.
        AppTextView appTextView = this.label;
        Context context10 = appTextView.getContext();
        // Reads the label's measured size in dp, so it relies on the label.measure call made in
        // onMeasure.
        float measuredWidthInDp = ConstraintUtils.measuredWidthInDp(context10, "getContext(...)", appTextView, context10);
        Context context11 = appTextView.getContext();
        DPRect withSize2 = ViewUtils.withSize(withSize, new DPSize(measuredWidthInDp, ConstraintUtils.measuredHeightInDp(context11, "getContext(...)", appTextView, context11)));
        withSize2.originX = ConstraintUtils.scaleValue(withSize.sizeWidth, withSize2.sizeWidth, 2, withSize2.originX);
        withSize2.originY = ConstraintUtils.scaleValue(withSize.sizeHeight, withSize2.sizeHeight, 2, withSize2.originY);
        DataUtils2.layoutInRect(appTextView, withSize2);
    }

    @Override
    public final void onMeasure(int i, int i2) {
        DPSize dPSize;
        int size = View.MeasureSpec.getSize(i);
        int size2 = View.MeasureSpec.getSize(i2);
        Context context = getContext();
        int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            dPSize = new DPSize(370.0f, 54.0f);
        } else {
            dPSize = new DPSize(320.0f, 46.0f);
        }
        // Only the height is scaled: 46 dp becomes about 61.33 dp and 54 dp becomes 72 dp, while
        // the 320 and 370 dp widths stay as they are.
        dPSize.height *= 1.3333334f;
        Size dpSizeToSize = AppUtilsKt.dpSizeToSize(context, dPSize);
        // Only the spec sizes are read; padding is removed and negative results are clamped to 0.
        // The spec modes reach only resolveSize at the end.
        int max = Math.max(size - (getPaddingRight() + getPaddingLeft()), 0);
        int max2 = Math.max(size2 - (getPaddingBottom() + getPaddingTop()), 0);
        // Width is capped at the button's maximum width.
        int width = max;
        if (width > dpSizeToSize.getWidth()) {
            width = dpSizeToSize.getWidth();
        }
        Context context2 = getContext();
        int ordinal2 = ((PreviewStore) context2).getButtonSize().ordinal();
        DPSize dPSize2;
        if (ordinal2 != 0) {
            if (ordinal2 != 1) {
                throw new NoWhenBranchException();
            }
            dPSize2 = new DPSize(8.0f, 3.0f);
        } else {
            dPSize2 = new DPSize(4.0f, 2.0f);
        }
        Size dpSizeToSize2 = AppUtilsKt.dpSizeToSize(context2, dPSize2);
        // The capped width and the available height are passed through the spacing helpers, and
        // the label is measured AT_MOST, so it may come out narrower.
        int remainingWidth = ConstraintUtils.remainingWidth(dpSizeToSize2, dpSizeToSize2.getWidth(), width);
        int remainingHeight = ConstraintUtils.remainingHeight(dpSizeToSize2, dpSizeToSize2.getHeight(), max2);
        int makeAtMostSpec = ViewHelpers.makeAtMostSpec(remainingWidth);
        int makeAtMostSpec2 = ViewHelpers.makeAtMostSpec(remainingHeight);
        AppTextView appTextView = this.label;
        appTextView.measure(makeAtMostSpec, makeAtMostSpec2);
        // Spacing height goes above and below the label; at a density of 1, a 40 px label gives 2
        // + 40 + 2 = 44 px. This is then raised to the scaled height if smaller, so only tall
        // labels make the button grow past it.
        int measuredHeight = dpSizeToSize2.getHeight() + appTextView.getMeasuredHeight() + dpSizeToSize2.getHeight();
        int i3 = measuredHeight;
        if (i3 < dpSizeToSize.getHeight()) {
            i3 = dpSizeToSize.getHeight();
        }
        RoundedColorView roundedColorView = this.icon;
        // The icon is measured exactly to the content box so onLayout can lay it over the whole
        // padded area.
        roundedColorView.measure(ViewHelpers.makeExactSpec(width), ViewHelpers.makeExactSpec(i3));
        // Padding is added back before resolveSize reconciles the result with the parent's specs.
        setMeasuredDimension(ViewHelpers.resolveSize(getPaddingRight() + getPaddingLeft() + width, i), ViewHelpers.resolveSize(getPaddingBottom() + getPaddingTop() + i3, i2));
    }

    @Override
    public void setEnabled(boolean z) {
        super.setEnabled(z);
        // Keeps the background's enabled state in step with the button's.
        this.icon.setEnabled(z);
    }

    @Override
    public void setTitle(String str) {
        this.label.setText(str);
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }
}
