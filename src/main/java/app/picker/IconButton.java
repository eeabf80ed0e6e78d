/*
 * A clickable button made of an icon view (RoundedColorView) with a single-line text label drawn
 * over it, whose sizes come from the button-size setting read off the hosting Context. onMeasure
 * caps the width, measures the label inside the inner insets, derives the height from the label
 * with a minimum, then measures the icon to exactly fill that content box. onLayout reads those
 * measured sizes back in dp to place the icon and then the label inside the icon's rect. Each size
 * switch handles ordinals 0 and 1 only and throws NoWhenBranchException for any other.
 */
package app.picker;

import app.anim.ConstraintUtils;
import app.callback.NoWhenBranchException;
import kotlin.jvm.internal.Intrinsics;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.selection.PreviewStore;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.StateColors;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.widget.TextView;
import android.view.Gravity;

public final class IconButton extends TitledGroup {
    public final RoundedColorView icon;
    public final TextView label;

    public IconButton(Context context) {
        super(context);
        icon = new RoundedColorView(context);
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setSingleLine(true);
        // This text appearance sets the font, but the colour is replaced in drawableStateChanged
        // on every state change.
        textView.setTextAppearance(android.R.style.TextAppearance_Material_Widget_Button_Inverse);
        label = textView;
        // The icon is added before the label so the label draws over it, since a ViewGroup draws
        // its children in the order they were added.
        addView(icon);
        addView(label);
        setClickable(true);
        setSoundEffectsEnabled(true);
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs on each drawable-state change, such as pressed or enabled, so the label colour
        // follows the button's current state through StateColors.
        label.setTextColor(StateColors.textColorFor(this));
    }

    @Override
    public int getSuggestedMinimumHeight() {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        float minHeightDp;
        // The cast requires the Context to be a PreviewStore; any other Context fails with
        // ClassCastException. Ordinal 0 gives 46 dp and ordinal 1 gives 54 dp, the same values
        // onMeasure uses as its height floor.
        switch ((((PreviewStore) context).getButtonSize()).ordinal()) {
            case 0: {
                minHeightDp = 46.0f;
                return AppUtilsKt.dpToPx(context, minHeightDp);
            }
            case 1: {
                minHeightDp = 54.0f;
                return AppUtilsKt.dpToPx(context, minHeightDp);
            }
        }
        throw new NoWhenBranchException();
    }

    @Override
    public int getSuggestedMinimumWidth() {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        float minWidthDp;
        // Uses the same 46/54 dp table as the height, so the suggested minimum is square.
        switch ((((PreviewStore) context).getButtonSize()).ordinal()) {
            case 0: {
                minWidthDp = 46.0f;
                return AppUtilsKt.dpToPx(context, minWidthDp);
            }
            case 1: {
                minWidthDp = 54.0f;
                return AppUtilsKt.dpToPx(context, minWidthDp);
            }
        }
        throw new NoWhenBranchException();
    }

    @Override
    public String getTitle() {
        CharSequence text = label.getText();
        // Returns null only when the label reports null text; otherwise it returns a String copy
        // of the CharSequence.
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Work in dp: the content rect is the view bounds minus padding.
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
        // The origin moves by the left and top padding and the size shrinks by both sides. For
        // example, a 300 dp wide view with 8 dp padding on each side gives x += 8 and width 284.
        dPRect.originX += pxToDpInt3;
        dPRect.originY += pxToDpInt4;
        dPRect.sizeWidth -= pxToDpInt3 + pxToDpInt5;
        dPRect.sizeHeight -= pxToDpInt4 + pxToDpInt6;
        Context context7 = getContext();
        Intrinsics.checkNotNullExpressionValue(context7, "getContext(...)");
        DPSize dPSize;
        // These inner insets must stay equal to the table in onMeasure, because the label was
        // measured against the space they leave.
        switch ((((PreviewStore) context7).getButtonSize()).ordinal()) {
            case 0: {
                dPSize = new DPSize(4.0f, 2.0f);
                break;
            }
            case 1: {
                dPSize = new DPSize(8.0f, 3.0f);
                break;
            }
            default: {
                throw new NoWhenBranchException();
            }
        }
        // Center the icon in the content rect.
        View view = this.icon;
        Context context8 = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context8, "getContext(...)");
        // Reads the icon's measured size, so correct placement depends on onMeasure having run
        // first.
        float pxToDpInt7 = AppUtilsKt.pxToDpInt(context8, view.getMeasuredWidth());
        Context context9 = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context9, "getContext(...)");
        DPRect withSize = ViewUtils.withSize(dPRect, new DPSize(pxToDpInt7, AppUtilsKt.pxToDpInt(context9, view.getMeasuredHeight())));
        // Centres horizontally: with content width 300 and icon width 280, the x offset grows by
        // (300 - 280) / 2 = 10.
        withSize.originX += (dPRect.sizeWidth - withSize.sizeWidth) / 2;
        withSize.originY = ConstraintUtils.scaleValue(dPRect.sizeHeight, withSize.sizeHeight, 2, withSize.originY);
        DataUtils2.layoutInRect(view, withSize);
        // Center the label inside the icon's rect, shrunk by the inner insets.
        ViewUtils.shiftBySize(withSize, dPSize);
        TextView textView = this.label;
        // The label is placed from its measured size, which onMeasure limited to the space left
        // inside the insets.
        float measuredWidthInDp = ConstraintUtils.measuredWidthInDp(textView.getContext(), "getContext(...)", textView, textView.getContext());
        float measuredHeightInDp = ConstraintUtils.measuredHeightInDp(textView.getContext(), "getContext(...)", textView, textView.getContext());
        DPRect withSize2 = ViewUtils.withSize(withSize, new DPSize(measuredWidthInDp, measuredHeightInDp));
        withSize2.originX = ConstraintUtils.scaleValue(withSize.sizeWidth, withSize2.sizeWidth, 2, withSize2.originX);
        withSize2.originY = ConstraintUtils.scaleValue(withSize.sizeHeight, withSize2.sizeHeight, 2, withSize2.originY);
        // The label rect comes from the icon rect after the shift, so moving the icon moves the
        // label with it.
        DataUtils2.layoutInRect(textView, withSize2);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the sizes are taken from the specs here; the specs themselves are passed to
        // resolveSize at the end.
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int size2 = View.MeasureSpec.getSize(heightMeasureSpec);
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        DPSize dPSize;
        switch ((((PreviewStore) context).getButtonSize()).ordinal()) {
            case 0: {
                // Maximum content size per button size: 320×46 dp for ordinal 0 and 370×54 dp for
                // ordinal 1.
                dPSize = new DPSize(320.0f, 46.0f);
                break;
            }
            case 1: {
                dPSize = new DPSize(370.0f, 54.0f);
                break;
            }
            default: {
                throw new NoWhenBranchException();
            }
        }
        Size dpSizeToSize = AppUtilsKt.dpSizeToSize(context, dPSize);
        int paddingLeft = getPaddingLeft();
        // Clamped at 0 so padding larger than the available space cannot give a negative content
        // size.
        int max = Math.max(size - (getPaddingRight() + paddingLeft), 0);
        int paddingTop = getPaddingTop();
        int max2 = Math.max(size2 - (getPaddingBottom() + paddingTop), 0);
        // Caps the width at the maximum. For example, 900 px of available space becomes the px
        // value of 320 dp when the size is ordinal 0.
        if (max > dpSizeToSize.getWidth()) {
            max = dpSizeToSize.getWidth();
        }
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        DPSize dPSize2;
        // This is the same inset table as in onLayout, and the two must change together.
        switch ((((PreviewStore) context2).getButtonSize()).ordinal()) {
            case 0: {
                dPSize2 = new DPSize(4.0f, 2.0f);
                break;
            }
            case 1: {
                dPSize2 = new DPSize(8.0f, 3.0f);
                break;
            }
            default: {
                throw new NoWhenBranchException();
            }
        }
        Size dpSizeToSize2 = AppUtilsKt.dpSizeToSize(context2, dPSize2);
        // The label may use only the width and height left after the insets, and it is measured at
        // most to those values.
        int remainingWidth = ConstraintUtils.remainingWidth(dpSizeToSize2, dpSizeToSize2.getWidth(), max);
        int remainingHeight = ConstraintUtils.remainingHeight(dpSizeToSize2, dpSizeToSize2.getHeight(), max2);
        int makeAtMostSpec = ViewHelpers.makeAtMostSpec(remainingWidth);
        int makeAtMostSpec2 = ViewHelpers.makeAtMostSpec(remainingHeight);
        View view = this.label;
        // The label must be measured before the height is computed, because the height depends on
        // the label's measured height.
        view.measure(makeAtMostSpec, makeAtMostSpec2);
        // Insets above and below plus the label: with a 6 px inset and a 30 px label, height = 6 +
        // 6 + 30 = 42 px, which is then raised to the 46/54 dp floor if that is larger.
        int height = dpSizeToSize2.getHeight() + (dpSizeToSize2.getHeight() + view.getMeasuredHeight());
        if (height < dpSizeToSize.getHeight()) {
            height = dpSizeToSize.getHeight();
        }
        int makeExactSpec = ViewHelpers.makeExactSpec(max);
        int makeExactSpec2 = ViewHelpers.makeExactSpec(height);
        View view2 = this.icon;
        // The icon is measured exactly to the content box, so it fills the whole button inside the
        // padding.
        view2.measure(makeExactSpec, makeExactSpec2);
        int paddingLeft2 = getPaddingLeft() + max;
        int paddingBottom = getPaddingBottom() + (getPaddingTop() + height);
        // The padding is added back before each dimension is resolved against the parent's spec.
        setMeasuredDimension(ViewHelpers.resolveSize(getPaddingRight() + paddingLeft2, widthMeasureSpec), ViewHelpers.resolveSize(paddingBottom, heightMeasureSpec));
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);
        // Propagates the enabled state so the icon's own drawable state matches the button's.
        icon.setEnabled(isEnabled);
    }

    @Override
    public void setTitle(String str) {
        // The new text only takes its effect on size after the next measure pass.
        label.setText(str);
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        // Returning false makes the pressed state show at once instead of waiting for a possible
        // scroll.
        return false;
    }
}
