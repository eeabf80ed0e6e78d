/*
 * A horizontal settings row that lays out a multi-line title on the left and a SwitchCompat at the
 * trailing edge, both vertically centred inside padding. The host Context must implement
 * PreviewStore: its button size picks one of two spacing presets, which set the row padding, the
 * gap between title and switch, and the separator inset. onMeasure measures the switch first and
 * gives the title whatever width is left, and onLayout then places both children from those
 * measured sizes. setChecked raises updatingChecked around programmatic switch updates, and the
 * checked-change listener added in the constructor observes those updates.
 */
package app.picker;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.Gravity;

import kotlin.jvm.internal.Intrinsics;
import app.anim.ConstraintUtils;
import app.callback.NoWhenBranchException;
import app.geometry2.DPInsets;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.selection.PreviewStore;
import app.selection.SyncRole;
import app.ui.util.StatusUiUtils;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.NetworkAndIntentUtils;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;
import request.Callback;
import widget.AppTextView;
import androidx.appcompat.widget.SwitchCompat;

public final class SwitchRow extends ViewGroup {

    /**
     * Created once in the constructor and added as the second child, so it is drawn after the
     * title.
     */
    public final SwitchCompat switchView;

    public final AppTextView titleView;

    /**
     * Handler stored by setCheckedChangeHandler; this class only assigns it.
     */
    public Callback checkedChangeHandler;

    /**
     * True only while setChecked is changing the switch, so a listener called during that change
     * can tell it apart from a user toggle.
     */
    public boolean updatingChecked;

    public SwitchRow(final Context context) {
        super(context);

        AppTextView titleView2 = new AppTextView(context, null);
        titleView2.setEllipsize(TextUtils.TruncateAt.END);
        titleView2.setGravity(Gravity.TOP | Gravity.START);
        titleView2.setSingleLine(false);
        titleView2.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        // The title colour comes from the section colour for the MASTER sync role.
        titleView2.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.MASTER));

        this.titleView = titleView2;

        SwitchCompat switchView2 = new SwitchCompat(context);
        NetworkAndIntentUtils.applySwitchTints(switchView2);
        this.switchView = switchView2;

        addView(this.titleView);
        addView(this.switchView);

        DPSize spacing;
        // The cast needs the Context to be a PreviewStore, otherwise construction fails with
        // ClassCastException; ordinal 0 gives 12x8 dp spacing, ordinal 1 gives 16x12 dp, and any
        // other ordinal throws NoWhenBranchException.
        int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            spacing = new DPSize(16.0f, 12.0f);
        } else {
            spacing = new DPSize(12.0f, 8.0f);
        }
        // The spacing preset is converted to pixels and used as the row's padding, so onMeasure
        // and onLayout read it back through getPadding*.
        ViewHelpers.setPaddingSize(this, AppUtilsKt.dpSizeToSize(context, spacing));
        this.switchView.setOnCheckedChangeListener(
                new CheckedChangeListener(this, 0));
    }

    /**
     * Only the first inset component is non-zero and equals the horizontal spacing (12 dp or 16
     * dp), so a separator lines up with the padded content.
     */
    public final DPInsets getPreferredSeparatorInsets() {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");

        DPSize spacing;
        int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            spacing = new DPSize(16.0f, 12.0f);
        } else {
            spacing = new DPSize(12.0f, 8.0f);
        }
        return new DPInsets(spacing.width, 0.0f, 0.0f, 0.0f);
    }

    public final String getTitle() {
        return this.titleView.getText().toString();
    }

    /**
     * Returning false tells the framework the row does not scroll, so pressed state reaches its
     * children without a delay.
     */
    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // The same two-preset choice as in the constructor; onLayout needs its width as the gap
        // between switch and title.
        DPSize spacing;
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");

        int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            spacing = new DPSize(16.0f, 12.0f);
        } else {
            spacing = new DPSize(12.0f, 8.0f);
        }

        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        float widthDp = AppUtilsKt.pxToDpInt(context2, getWidth());

        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        float heightDp = AppUtilsKt.pxToDpInt(context3, getHeight());

        DPRect frame = new DPRect(widthDp, heightDp);

        Context context4 = getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
        float paddingLeftDp = AppUtilsKt.pxToDpInt(context4, getPaddingLeft());

        Context context5 = getContext();
        Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
        float paddingTopDp = AppUtilsKt.pxToDpInt(context5, getPaddingTop());

        Context context6 = getContext();
        Intrinsics.checkNotNullExpressionValue(context6, "getContext(...)");
        float paddingRightDp = AppUtilsKt.pxToDpInt(context6, getPaddingRight());

        Context context7 = getContext();
        Intrinsics.checkNotNullExpressionValue(context7, "getContext(...)");
        float paddingBottomDp = AppUtilsKt.pxToDpInt(context7, getPaddingBottom());

        // The frame is shrunk by the padding on every side, so all later placement is relative to
        // the content box.
        frame.originX += paddingLeftDp;
        frame.originY += paddingTopDp;
        frame.sizeWidth -= paddingLeftDp + paddingRightDp;
        frame.sizeHeight -= paddingTopDp + paddingBottomDp;

        SwitchCompat switchView = this.switchView;

        Context context8 = switchView.getContext();
        Intrinsics.checkNotNullExpressionValue(context8, "getContext(...)");

        float measuredWidthDp =
                AppUtilsKt.pxToDpInt(context8, switchView.getMeasuredWidth());

        Context context9 = switchView.getContext();
        Intrinsics.checkNotNullExpressionValue(context9, "getContext(...)");

        float measuredHeightDp =
                AppUtilsKt.pxToDpInt(context9, switchView.getMeasuredHeight());

        // Layout relies on onMeasure having already measured the switch; its measured size is
        // converted to dp and placed in a slot taken from the frame.
        DPRect slot2 = ViewUtils.rectWithSize(frame, new DPSize(measuredWidthDp, measuredHeightDp));

        // The switch sits at the trailing edge, vertically centred.
        float switchLeft = slot2.originX;

        // Right-aligns the switch in the content box: with a 360 dp row, 16 dp padding and a 52 dp
        // switch, the frame is 328 dp wide at origin 16, so originX = 328 - 52 + 16 = 292 and the
        // switch ends at 344 = 360 - 16.
        slot2.originX = frame.sizeWidth - slot2.sizeWidth +
                switchLeft;

        float switchTop = slot2.originY;

        slot2.originY = switchTop +
                (frame.sizeHeight - slot2.sizeHeight) / 2;

        DataUtils2.layoutInRect(switchView, slot2);

        // Takes the switch width and the gap off the frame: in the example 328 - 52 - 16 = 260 dp,
        // the area left of the switch where the title is placed.
        frame.sizeWidth -= slot2.sizeWidth + spacing.width;

        // The title takes the remaining width, vertically centred.
        AppTextView titleView = this.titleView;

        Context context10 = titleView.getContext();

        float titleWidthDp =
                ConstraintUtils.measuredWidthInDp(context10, "getContext(...)", titleView, context10);
        Context context11 = titleView.getContext();

        float titleHeightDp =
                ConstraintUtils.measuredHeightInDp(context11, "getContext(...)", titleView, context11);
        DPSize titleSize = new DPSize(titleWidthDp, titleHeightDp);

        // The title slot uses its measured size, which onMeasure already capped at the width left
        // beside the switch.
        DPRect slot = ViewUtils.rectWithSize(frame, titleSize);

        float titleTop = slot.originY;

        slot.originY = ConstraintUtils.centerOffset(
                frame.sizeHeight, slot.sizeHeight, 2, titleTop);

        DataUtils2.layoutInRect(titleView, slot);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the sizes of the incoming specs are read; the mode is handled later through
        // resolveSize.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        int contentWidth = (width - getPaddingRight()) - getPaddingLeft();
        int contentHeight = (height - getPaddingBottom()) - getPaddingTop();

        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");

        DPSize spacingDp;
        int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            spacingDp = new DPSize(16.0f, 12.0f);
        } else {
            spacingDp = new DPSize(12.0f, 8.0f);
        }

        Size spacing = AppUtilsKt.dpSizeToSize(context, spacingDp);

        // The switch is measured first, at most the content size, because its width decides how
        // much room the title gets.
        int l = ViewHelpers.makeAtMostSpec(contentWidth);
        int t = ViewHelpers.makeAtMostSpec(contentHeight);
        this.switchView.measure(l, t);

        int switchWidth = this.switchView.getMeasuredWidth();
        // Title budget: content width minus the switch and the gap; for 1080 px with 42 px padding
        // per side, a 150 px switch and a 42 px gap, that is 996 - 192 = 804 px.
        int maxWidth =
                (contentWidth - (spacing.getWidth() + switchWidth));
        int r = ViewHelpers.makeAtMostSpec(maxWidth);
        int b = ViewHelpers.makeAtMostSpec(contentHeight);
        AppTextView ownView = this.titleView;
        ownView.measure(r, b);
        int measuredWidth = ownView.getMeasuredWidth();
        int measuredHeight = ownView.getMeasuredHeight();
        int w = ConstraintUtils.sumWidth(spacing,
                this.switchView.getMeasuredWidth(), measuredWidth);
        // The row is as tall as its taller child plus vertical padding, so a one-line title never
        // clips the switch.
        if (measuredHeight < this.switchView.getMeasuredHeight()) {
            measuredHeight = this.switchView.getMeasuredHeight();
        }
        int h = (measuredHeight + getPaddingTop()) + getPaddingBottom();

        // The desired width and height are reconciled with the parent's specs through resolveSize
        // before being recorded.
        setMeasuredDimension(
                ViewHelpers.resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                ViewHelpers.resolveSize(h, heightMeasureSpec));
    }

    public final void setChecked(final boolean checked) {
        // The flag is set before the call and cleared after it, because CompoundButton calls its
        // checked-change listener from inside setChecked when the state changes.
        this.updatingChecked = true;
        this.switchView.setChecked(checked);
        this.updatingChecked = false;
    }

    public final void setCheckedChangeHandler(final Callback handler) {
        this.checkedChangeHandler = handler;
    }

    public final void setTitle(final String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.titleView.setText(value);
    }
}
