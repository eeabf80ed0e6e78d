/*
 * Header row with a single-line title and an optional trailing switch, laid out by hand.
 * setSwitchAvailable adds or removes the switch and then calls updatePadding, because the top
 * padding depends on whether a switch is present. onMeasure sizes the switch first and gives the
 * title the width that is left, and onLayout repeats that split in dp. The context must implement
 * PreviewStore, since every spacing choice reads its button size.
 */
package app.form3;

import A2.o_2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.anim.ConstraintUtils;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.picker.CheckedChangeListener;
import app.selection.PreviewStore;
import app.selection.SyncRole;
import app.ui.util.StatusUiUtils;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.NetworkAndIntentUtils;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;
import widget.AppTextView;
import androidx.appcompat.widget.SwitchCompat;

public final class SwitchTitleView extends ViewGroup {
    /**
     * Null while no switch is shown; onMeasure, onLayout and updatePadding all branch on it.
     */
    public SwitchCompat switchView;
    public final AppTextView titleView;
    /**
     * Stored for outside code to read; this class only assigns it.
     */
    public Function1 enabledChangeHandler;

    public SwitchTitleView(Context context) {
        super(context);
        // Gravity 8388611 is Gravity.START, so the title hugs the leading edge.
        AppTextView textView = ConstraintUtils.createWithGravity(context, null, 8388611);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setSingleLine(true);
        textView.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        textView.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.MASTER));
        this.titleView = textView;
        addView(textView);
        // Padding is first set here for the no-switch case and is recomputed whenever the switch
        // is added or removed.
        updatePadding();
    }

    public final void setEnabledChangeHandler(Function1 callback) {
        this.enabledChangeHandler = callback;
    }

    public final void setTitle(String title) {
        CharSequence charSequence = title;
        this.titleView.setText(charSequence);
    }

    public final String getTitle() {
        CharSequence text = this.titleView.getText();
        // Returns null only when the text view reports no text.
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    public final void setSwitchAvailable(boolean available) {
        // The field is cleared before padding is recomputed, so the taller no-switch top padding
        // takes effect.
        if (!available) {
            SwitchCompat switchView = this.switchView;
            if (switchView != null) {
                removeView(switchView);
            }
            this.switchView = null;
            updatePadding();
            return;
        }
        // An existing switch is kept as it is, so repeated calls keep its checked state.
        if (this.switchView != null) {
            return;
        }
        SwitchCompat newSwitch = new SwitchCompat(getContext());
        NetworkAndIntentUtils.applySwitchTints(newSwitch);
        SwitchCompat prevSwitchView = this.switchView;
        // Because of the early return above, the field is always null at this point, so a new
        // switch always starts unchecked.
        newSwitch.setChecked(prevSwitchView != null ? prevSwitchView.isChecked() : false);
        newSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this, 3));
        addView(newSwitch);
        this.switchView = newSwitch;
        // Padding is recomputed after adding the switch so that the top padding drops to the
        // regular vertical spacing.
        updatePadding();
    }

    public final void setSwitchEnabled(boolean enabled) {
        SwitchCompat switchView = this.switchView;
        if (switchView != null) {
            switchView.setChecked(enabled);
        }
    }

    @Override // android.view.ViewGroup
    public final boolean shouldDelayChildPressedState() {
        // Children show their pressed state at once instead of after the tap delay.
        return false;
    }

    public final void updatePadding() {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        DPSize spacing;
        // Button size ordinal 0 gives 12 dp horizontal and 8 dp vertical spacing, ordinal 1 gives
        // 16 by 12 dp, and any other ordinal throws.
        switch (((PreviewStore) context).getButtonSize().ordinal()) {
            case 0:
                spacing = new DPSize(12.0f, 8.0f);
                break;
            case 1:
                spacing = new DPSize(16.0f, 12.0f);
                break;
            default:
                throw new o_2();
        }
        float horizontalSpacing = spacing.width;
        float verticalSpacing = spacing.height;
        // Without a switch the top padding uses a larger, size-dependent value; the bottom keeps the regular spacing.
        float topSpacing;
        if (this.switchView == null) {
            Context context2 = getContext();
            Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
            DPSize switchSize;
            switch (((PreviewStore) context2).getButtonSize().ordinal()) {
                case 0:
                    switchSize = new DPSize(16.0f, 14.0f);
                    break;
                case 1:
                    switchSize = new DPSize(22.0f, 20.0f);
                    break;
                default:
                    throw new o_2();
            }
            // Only the height of this pair is used. With size 0 the top padding becomes 14 dp
            // instead of 8, and with size 1 it becomes 20 dp instead of 12.
            topSpacing = switchSize.height;
        } else {
            topSpacing = verticalSpacing;
        }
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        int paddingStart = AppUtilsKt.dpToPx(context3, horizontalSpacing);
        Context context4 = getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
        int paddingTop = AppUtilsKt.dpToPx(context4, topSpacing);
        Context context5 = getContext();
        Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
        int paddingEnd = AppUtilsKt.dpToPx(context5, horizontalSpacing);
        Context context6 = getContext();
        Intrinsics.checkNotNullExpressionValue(context6, "getContext(...)");
        // Start and end padding are equal, and the bottom always uses the regular vertical
        // spacing.
        setPadding(paddingStart, paddingTop, paddingEnd, AppUtilsKt.dpToPx(context6, verticalSpacing));
    }

    @Override // android.view.ViewGroup
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // Layout works in dp: the view's own size is converted first, then reduced by the padding
        // on each edge to get the content frame.
        float widthInDp = AppUtilsKt.pxToDpInt(context, getWidth());
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        DPRect frame = new DPRect(widthInDp, AppUtilsKt.pxToDpInt(context2, getHeight()));
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        float paddingStart = AppUtilsKt.pxToDpInt(context3, getPaddingLeft());
        Context context4 = getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
        float paddingTop = AppUtilsKt.pxToDpInt(context4, getPaddingTop());
        Context context5 = getContext();
        Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
        float paddingEnd = AppUtilsKt.pxToDpInt(context5, getPaddingRight());
        Context context6 = getContext();
        Intrinsics.checkNotNullExpressionValue(context6, "getContext(...)");
        float paddingBottom = AppUtilsKt.pxToDpInt(context6, getPaddingBottom());
        frame.originX += paddingStart;
        frame.originY += paddingTop;
        frame.sizeWidth -= paddingStart + paddingEnd;
        frame.sizeHeight -= paddingTop + paddingBottom;
        // The switch sits at the trailing edge; the title gets the width left over.
        SwitchCompat switchView = this.switchView;
        if (switchView != null) {
            Context context7 = switchView.getContext();
            Intrinsics.checkNotNullExpressionValue(context7, "getContext(...)");
            float measuredWidthInDp = AppUtilsKt.pxToDpInt(context7, switchView.getMeasuredWidth());
            Context context8 = switchView.getContext();
            Intrinsics.checkNotNullExpressionValue(context8, "getContext(...)");
            DPRect lineFrame = ViewUtils.withSize(frame, new DPSize(measuredWidthInDp, AppUtilsKt.pxToDpInt(context8, switchView.getMeasuredHeight())));
            // Example: in a content frame 276 dp wide that starts at 12 dp, a 50 dp switch is
            // placed at 12 + 226 = 238 dp.
            lineFrame.originX = lineFrame.originX + (frame.sizeWidth - lineFrame.sizeWidth);
            // Adding half of the leftover height centers the switch vertically in the content
            // frame.
            lineFrame.originY = lineFrame.originY + ((frame.sizeHeight - lineFrame.sizeHeight) / 2);
            DataUtils2.layoutInRect(switchView, lineFrame);
            float f = frame.sizeWidth;
            float width = lineFrame.sizeWidth;
            Context context9 = getContext();
            Intrinsics.checkNotNullExpressionValue(context9, "getContext(...)");
            AppUtilsKt.pxToDpInt(context9, getPaddingLeft());
            Context context10 = getContext();
            Intrinsics.checkNotNullExpressionValue(context10, "getContext(...)");
            AppUtilsKt.pxToDpInt(context10, getPaddingTop());
            Context context11 = getContext();
            Intrinsics.checkNotNullExpressionValue(context11, "getContext(...)");
            float paddingEnd2 = AppUtilsKt.pxToDpInt(context11, getPaddingRight());
            Context context12 = getContext();
            Intrinsics.checkNotNullExpressionValue(context12, "getContext(...)");
            AppUtilsKt.pxToDpInt(context12, getPaddingBottom());
            // The title frame shrinks by the switch width plus the end padding, which leaves a gap
            // as wide as that padding; in the example the title gets 276 - (50 + 12) = 214 dp.
            frame.sizeWidth = f - (width + paddingEnd2);
        }
        AppTextView label = this.titleView;
        Context context13 = label.getContext();
        // The frame size comes from the title's measured size from onMeasure, converted to dp.
        float measuredWidthDP = ConstraintUtils.measuredWidthInDp(context13, "getContext(...)", label, context13);
        Context context14 = label.getContext();
        DPRect lineFrame2 = ViewUtils.withSize(frame, new DPSize(measuredWidthDP, ConstraintUtils.measuredHeightInDp(context14, "getContext(...)", label, context14)));
        // The title stays at the leading edge of the remaining frame and is only centered
        // vertically.
        lineFrame2.originY = lineFrame2.originY + ((frame.sizeHeight - lineFrame2.sizeHeight) / 2);
        DataUtils2.layoutInRect(label, lineFrame2);
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int paddingStart = getPaddingLeft() + getPaddingRight();
        // Available size is the spec size minus padding, clamped at 0 so a very small spec never
        // yields a negative budget.
        int effectiveWidth = Math.max(widthSize - paddingStart, 0);
        int effectiveHeight = Math.max(heightSize - (getPaddingTop() + getPaddingBottom()), 0);
        int effectiveWidth2 = effectiveWidth;
        int effectiveHeight2 = effectiveHeight;
        int switchWidth = 0;
        SwitchCompat switchView = this.switchView;
        if (switchView != null) {
            // The switch is measured first with an at-most budget, so it takes its natural size
            // before the title is measured.
            switchView.measure(ViewHelpers.makeAtMostSpec(effectiveWidth2), ViewHelpers.makeAtMostSpec(effectiveHeight2));
            switchWidth = switchView.getMeasuredWidth();
            int usedWidth = switchWidth + getPaddingRight();
            // The title's budget then loses the switch width plus one end padding as a gap, which
            // matches the split in onLayout.
            effectiveWidth2 -= usedWidth;
        }
        AppTextView label = this.titleView;
        label.measure(ViewHelpers.makeAtMostSpec(effectiveWidth2), ViewHelpers.makeAtMostSpec(effectiveHeight2));
        int titleWidth = label.getMeasuredWidth();
        int titleHeight = label.getMeasuredHeight();
        int contentWidth = titleWidth;
        int contentHeight = titleHeight;
        if (this.switchView != null) {
            // Desired width is title plus gap plus switch, and desired height is the taller of the
            // title and the switch.
            contentWidth += getPaddingRight() + switchWidth;
            contentHeight = Math.max(contentHeight, switchView.getMeasuredHeight());
        }
        int innerWidth = contentWidth + getPaddingLeft() + getPaddingRight();
        int innerHeight = contentHeight + getPaddingTop() + getPaddingBottom();
        // Padding is added back on both axes before each size is resolved against its measure
        // spec.
        setMeasuredDimension(ViewHelpers.resolveSize(innerWidth, widthMeasureSpec), ViewHelpers.resolveSize(innerHeight, heightMeasureSpec));
    }
}
