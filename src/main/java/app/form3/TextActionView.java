/*
 * Single tappable text row: a centered, single-line title that is the click target and changes
 * color when pressed. The constructor sets a minimum height from the configured button size.
 * onMeasure and onLayout both shrink the available area by the padding and by a size-dependent
 * spacing, so the measured size and the final frame agree. The context must implement
 * PreviewStore, because all three read its button size.
 */
package app.form3;

import A2.o_2;
import Ia.f_2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import app.anim.ConstraintUtils;
import app.contextmenu.DispatchingClickListener;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.selection.DialogAction;
import app.selection.PreviewStore;
import app.ui.util.StatusUiUtils;
import app.util5.AppUtils;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;
import widget.AppTextView;

public final class TextActionView extends ViewGroup {
    public final AppTextView titleView;
    /**
     * Null until set; exposed through the getter and setter.
     */
    public Function0 deleteHandler;

    public TextActionView(Context context) {
        super(context);
        // Gravity 17 is Gravity.CENTER, which centers the text inside its own bounds.
        AppTextView textView = ConstraintUtils.createWithGravity(context, null, 17);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setSingleLine();
        textView.setTextAppearance(android.R.style.TextAppearance_Material_Small);
        // The color list pairs the pressed state with one status color and the empty state set,
        // which matches every state, with another. The pressed entry is listed first, so it wins
        // while the title is pressed.
        textView.setTextColor(AppUtils.fromStatesAndColors(new f_2[]{new f_2(new int[]{android.R.attr.state_pressed}, StatusUiUtils.getStatusColor(context, DialogAction.NONE)), new f_2(new int[0], StatusUiUtils.getStatusColor(context, DialogAction.STOP))}));
        this.titleView = textView;
        addView(textView);
        // Minimum height (dp) depends on the configured button size.
        float f = 54.0f;
        // Ordinal 0 lowers the minimum height to 46 dp, ordinal 1 keeps 54 dp, and any other
        // ordinal throws.
        switch (((PreviewStore) context).getButtonSize().ordinal()) {
            case 0:
                f = 46.0f;
                break;
            case 1:
                break;
            default:
                throw new o_2();
        }
        int targetHeight = AppUtilsKt.dpToPx(context, f);
        this.titleView.setMinimumHeight(targetHeight);
        // Horizontal text padding is half the minimum height. For example, 46 dp at density 2
        // gives 92 px, so each side gets 46 px.
        int horizontalPadding = targetHeight / 2;
        this.titleView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        // The click listener is attached to the title, which acts as the tap target for the row.
        this.titleView.setClickable(true);
        this.titleView.setSoundEffectsEnabled(true);
        this.titleView.setOnClickListener(new DispatchingClickListener(27, this));
    }

    public final void setDeleteHandler(Function0 action) {
        this.deleteHandler = action;
    }

    public final Function0 getDeleteHandler() {
        return this.deleteHandler;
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

    @Override // android.view.ViewGroup
    public final boolean shouldDelayChildPressedState() {
        // Children show their pressed state at once instead of after the tap delay.
        return false;
    }

    @Override // android.view.ViewGroup
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Layout is computed in dp: inset the bounds by the padding, then by the size-dependent spacing.
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // Each padding edge is converted from px to dp separately before the frame is inset.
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
        Context context7 = getContext();
        Intrinsics.checkNotNullExpressionValue(context7, "getContext(...)");
        DPSize spacing;
        // Spacing is 12 by 8 dp for size 0 and 16 by 12 dp for size 1; any other ordinal throws.
        switch (((PreviewStore) context7).getButtonSize().ordinal()) {
            case 0:
                spacing = new DPSize(12.0f, 8.0f);
                break;
            case 1:
                spacing = new DPSize(16.0f, 12.0f);
                break;
            default:
                throw new o_2();
        }
        float horizontalSpacingDP = spacing.width;
        float verticalSpacingDP = spacing.height;
        frame.originX += horizontalSpacingDP;
        frame.originY += 0.0f;
        frame.sizeWidth -= horizontalSpacingDP + horizontalSpacingDP;
        // Horizontal spacing is removed from both sides, but vertical spacing only from the
        // bottom, so the top is not inset. Example with size 0, no padding and a 200 by 46 dp
        // view: the frame becomes x 12, width 176 and height 38.
        frame.sizeHeight -= 0.0f + verticalSpacingDP;
        AppTextView label = this.titleView;
        Context context8 = label.getContext();
        float measuredWidthDP = ConstraintUtils.measuredWidthInDp(context8, "getContext(...)", label, context8);
        Context context9 = label.getContext();
        DPRect lineFrame = ViewUtils.withSize(frame, new DPSize(measuredWidthDP, ConstraintUtils.measuredHeightInDp(context9, "getContext(...)", label, context9)));
        // Align the title to the trailing edge and center it vertically.
        lineFrame.originX = lineFrame.originX + (frame.sizeWidth - lineFrame.sizeWidth);
        // Continuing the example, a title 60 dp wide lands at x = 12 + 116 = 128 dp.
        lineFrame.originY = lineFrame.originY + ((frame.sizeHeight - lineFrame.sizeHeight) / 2);
        DataUtils2.layoutInRect(label, lineFrame);
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int paddingStart = getPaddingLeft() + getPaddingRight();
        // Available size is the spec size minus padding, clamped at 0.
        int effectiveWidth = Math.max(widthSize - paddingStart, 0);
        int effectiveHeight = Math.max(heightSize - (getPaddingTop() + getPaddingBottom()), 0);
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        DPSize spacing;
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
        AppTextView label = this.titleView;
        // The same dp spacing table that onLayout uses is converted to pixels here, so the measure
        // budget and the layout frame match.
        Size spacingPx = AppUtilsKt.dpSizeToSize(context, spacing);
        int spacingWidth = spacingPx.getWidth();
        int spacingHeight = spacingPx.getHeight();
        int titleWidthMax = ConstraintUtils.remainingWidth(spacingPx, spacingWidth, effectiveWidth);
        // The title's height budget leaves out the vertical spacing, the same amount that onLayout
        // removes from the bottom.
        int titleHeightMax = effectiveHeight - spacingHeight;
        label.measure(ViewHelpers.makeAtMostSpec(titleWidthMax), ViewHelpers.makeAtMostSpec(titleHeightMax));
        int measuredWidth = label.getMeasuredWidth();
        int measuredHeight = label.getMeasuredHeight();
        int titleWidth = ConstraintUtils.totalWidth(spacingPx, spacingPx.getWidth(), measuredWidth);
        // Desired height adds the vertical spacing back onto the measured title height.
        int titleHeight = spacingPx.getHeight() + measuredHeight;
        int contentWidth = titleWidth + getPaddingLeft() + getPaddingRight();
        int contentHeight = titleHeight + getPaddingTop() + getPaddingBottom();
        // Padding is added back on both axes, then each size is resolved against its measure spec.
        setMeasuredDimension(ViewHelpers.resolveSize(contentWidth, widthMeasureSpec), ViewHelpers.resolveSize(contentHeight, heightMeasureSpec));
    }
}
