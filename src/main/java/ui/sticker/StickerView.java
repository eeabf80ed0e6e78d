/*
 * Custom ViewGroup showing one ellipsized text label whose style follows a StickerState and whose
 * size and place depend on the button size read from the hosting context. setSticker restyles
 * through applyStyle. onMeasure caps the width at a button-size dp limit, reserves insets around
 * the label and measures it. onLayout works in dp: it removes padding, shifts by the large button
 * size plus an inset and centres the label horizontally. The context is cast to PreviewStore in
 * both passes, so any other context fails with ClassCastException.
 */
package ui.sticker;

import app.anim.ConstraintUtils;

import A2.o_2;

import kotlin.jvm.internal.Intrinsics;

import app.document2.StickerState;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

import app.selection.DialogAction;
import app.selection.PreviewStore;
import app.selection.SyncRole;

import app.ui.util.StatusUiUtils;

import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.LayoutUtils;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import widget.AppTextView;

public final class StickerView extends ViewGroup {
    public final AppTextView label;
    /**
     * Never null: setSticker rejects null, and the constructor starts it at PROGRESS.
     */
    public StickerState sticker;

    public StickerView(Context context) {
        super(context);
        AppTextView textView = new AppTextView(context, null);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // Top, horizontally centred.
        textView.setGravity(49);
        this.label = textView;
        addView(textView);
        this.sticker = StickerState.PROGRESS;
        // Runs after the label exists, because it styles the label; setSticker repeats it so
        // appearance and colour always match sticker.
        applyStyle();
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        // Returning false means pressed state on the label is shown without delay.
        return false;
    }

    public final StickerState getSticker() {
        return this.sticker;
    }

    public final void setSticker(StickerState stickerState) {
        Intrinsics.checkNotNullParameter(stickerState, "value");
        this.sticker = stickerState;
        applyStyle();
    }

    public final String getText() {
        CharSequence text = this.label.getText();
        if (text != null) {
            return text.toString();
        }
        // Null only when the label holds no text object at all.
        return null;
    }

    public final void setText(String str) {
        this.label.setText(str);
    }

    public final void applyStyle() {
        Intrinsics.checkNotNullExpressionValue(getContext(), "getContext(...)");
        int ordinal = this.sticker.ordinal();
        int textAppearance = android.R.style.TextAppearance_Material_Medium;
        // Ordinal 4 gets the Headline appearance; ordinals 0–3, 5 and 6 keep Medium, and any other
        // ordinal throws. A new StickerState constant therefore needs a case in both switches.
        switch (ordinal) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
                break;
            case 4:
                textAppearance = android.R.style.TextAppearance_Material_Headline;
                break;
            default:
                throw new o_2();
        }
        TextView textView = this.label;
        textView.setTextAppearance(textAppearance);
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        int textColor;
        // Ordinals 1 and 5 take the status colour for DialogAction.NONE, 4 takes the MASTER
        // section colour, and 0, 2, 3 and 6 take the SLAVE section colour.
        switch (this.sticker.ordinal()) {
            case 0:
                textColor = StatusUiUtils.getSectionColor(context, SyncRole.SLAVE);
                break;
            case 1:
                textColor = StatusUiUtils.getStatusColor(context, DialogAction.NONE);
                break;
            case 2:
                textColor = StatusUiUtils.getSectionColor(context, SyncRole.SLAVE);
                break;
            case 3:
                textColor = StatusUiUtils.getSectionColor(context, SyncRole.SLAVE);
                break;
            case 4:
                textColor = StatusUiUtils.getSectionColor(context, SyncRole.MASTER);
                break;
            case 5:
                textColor = StatusUiUtils.getStatusColor(context, DialogAction.NONE);
                break;
            case 6:
                textColor = StatusUiUtils.getSectionColor(context, SyncRole.SLAVE);
                break;
            default:
                throw new o_2();
        }
        // Applied after setTextAppearance, because a text appearance can carry its own colour;
        // this order lets the switch's colour win.
        textView.setTextColor(textColor);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int size2 = View.MeasureSpec.getSize(heightMeasureSpec);
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        float maxWidthDp;
        // Width cap for the label area: 320 dp for button-size ordinal 0 and 370 dp for ordinal 1;
        // other ordinals throw.
        switch (((PreviewStore) context).getButtonSize().ordinal()) {
            case 0:
                maxWidthDp = 320.0f;
                break;
            case 1:
                maxWidthDp = 370.0f;
                break;
            default:
                throw new o_2();
        }
        int contentWidth = AppUtilsKt.dpToPx(context, maxWidthDp);
        int paddingLeft = getPaddingLeft();
        // Width left after horizontal padding, floored at 0; contentWidth becomes the smaller of
        // this and the cap. Example: a 1000 px spec with 20 px padding on each side leaves 960,
        // and a cap of 840 px keeps 840.
        int availableWidth = Math.max(size - (getPaddingRight() + paddingLeft), 0);
        if (availableWidth <= contentWidth) {
            contentWidth = availableWidth;
        }
        int paddingTop = getPaddingTop();
        // Height left after vertical padding, floored at 0, from which both vertical insets are
        // taken below.
        int availableHeight = Math.max(size2 - (getPaddingBottom() + paddingTop), 0);
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        Size sizeFromContext = LayoutUtils.getSizeFromContext(context2);
        int width = sizeFromContext.getWidth();
        int height = sizeFromContext.getHeight();
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        DPSize inset;
        switch (((PreviewStore) context3).getButtonSize().ordinal()) {
            case 0:
                inset = new DPSize(16.0f, 14.0f);
                break;
            case 1:
                inset = new DPSize(22.0f, 20.0f);
                break;
            default:
                throw new o_2();
        }
        // Per-side vertical inset in px: the inset height (14 or 20 dp) plus the context size's
        // height, used once above and once below the label. Example: 14 dp at density 2 is 28 px,
        // plus 10 gives 38 per side.
        int verticalInset = AppUtilsKt.dpSizeToSize(context3, inset).getHeight() + height;
        // The label may use the content width minus the context width on each side, and the free
        // height minus both vertical insets.
        int childWidthSpec = ViewHelpers.makeAtMostSpec(contentWidth - (width + width));
        int childHeightSpec = ViewHelpers.makeAtMostSpec(availableHeight - (verticalInset + verticalInset));
        View child = this.label;
        child.measure(childWidthSpec, childHeightSpec);
        // Own height wraps the measured label plus both insets, while own width is always
        // contentWidth plus padding, whatever width the label measured.
        int contentHeight = child.getMeasuredHeight() + verticalInset + verticalInset;
        int measuredWidth = getPaddingLeft() + contentWidth + getPaddingRight();
        int measuredHeight = getPaddingTop() + contentHeight + getPaddingBottom();
        // Each desired size is passed through ViewHelpers.resolveSize together with its incoming
        // spec before being set.
        setMeasuredDimension(ViewHelpers.resolveSize(measuredWidth, widthMeasureSpec), ViewHelpers.resolveSize(measuredHeight, heightMeasureSpec));
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // Layout arithmetic runs in dp. The view size seeds the rect, and each padding is
        // converted separately before it is applied.
        float widthDp = AppUtilsKt.pxToDp(context, getWidth());
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        float heightDp = AppUtilsKt.pxToDp(context2, getHeight());
        DPRect dPRect = new DPRect(widthDp, heightDp);
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        float paddingLeftDp = AppUtilsKt.pxToDp(context3, getPaddingLeft());
        Context context4 = getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
        float paddingTopDp = AppUtilsKt.pxToDp(context4, getPaddingTop());
        Context context5 = getContext();
        Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
        float paddingRightDp = AppUtilsKt.pxToDp(context5, getPaddingRight());
        Context context6 = getContext();
        Intrinsics.checkNotNullExpressionValue(context6, "getContext(...)");
        float paddingBottomDp = AppUtilsKt.pxToDp(context6, getPaddingBottom());
        // Moves the origin in by the left and top padding and shrinks each axis by both of its
        // paddings.
        dPRect.originX += paddingLeftDp;
        dPRect.originY += paddingTopDp;
        dPRect.sizeWidth -= paddingLeftDp + paddingRightDp;
        dPRect.sizeHeight -= paddingTopDp + paddingBottomDp;
        Context context7 = getContext();
        Intrinsics.checkNotNullExpressionValue(context7, "getContext(...)");
        DPSize largeSize = LayoutUtils.getLargeSize(((PreviewStore) context7).getButtonSize());
        float largeHeight = largeSize.height;
        Context context8 = getContext();
        Intrinsics.checkNotNullExpressionValue(context8, "getContext(...)");
        DPSize inset;
        switch (((PreviewStore) context8).getButtonSize().ordinal()) {
            case 0:
                inset = new DPSize(16.0f, 14.0f);
                break;
            case 1:
                inset = new DPSize(22.0f, 20.0f);
                break;
            default:
                throw new o_2();
        }
        // Overwrites the height of the object returned by getLargeSize with that height plus the
        // button-size inset height, then shifts the rect by this size.
        largeSize.height = largeHeight + inset.height;
        ViewUtils.shiftBySize(dPRect, largeSize);
        AppTextView textView = this.label;
        Context context9 = textView.getContext();
        float measuredWidthInDp = ConstraintUtils.measuredWidthInDp(context9, "getContext(...)", textView, context9);
        Context context10 = textView.getContext();
        float measuredHeightInDp = ConstraintUtils.measuredHeightInDp(context10, "getContext(...)", textView, context10);
        DPRect withSize = ViewUtils.withSize(dPRect, new DPSize(measuredWidthInDp, measuredHeightInDp));
        // Centres horizontally in the shifted rect: with 300 dp available and a 200 dp label,
        // originX grows by 50.
        withSize.originX += (dPRect.sizeWidth - withSize.sizeWidth) / 2;
        // The vertical origin comes from ConstraintUtils.centeredOrigin, given the available
        // height, the label height, 2.0 and the current origin.
        withSize.originY = ConstraintUtils.centeredOrigin(dPRect.sizeHeight, withSize.sizeHeight, 2.0f, withSize.originY);
        // Places the label at the final dp rect; measure must already have run, since that rect
        // uses the label's measured size.
        DataUtils2.layoutInRect(textView, withSize);
    }
}
