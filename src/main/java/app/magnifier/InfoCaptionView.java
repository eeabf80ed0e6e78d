/*
 * Lays out a caption, an info text and an action stack above the info text, sized for one of two
 * button-size modes read from the context. onMeasure decides whether the action stack fits and
 * sets its visibility, and onLayout then places the children in dp according to that visibility,
 * so layout depends on a preceding measure pass. Content width is capped at 520 dp or 680 dp by
 * mode, and the caption stays hidden until setCaption gets a non-null string.
 */
package app.magnifier;

import app.hash.StringUtils;

import app.anim.ConstraintUtils;

import app.callback.NoWhenBranchException;

import app.selection.Captionable;
import app.selection.ItemRole;
import app.selection.PreviewStore;
import app.selection.SyncRole;

import app.coroutine.Intrinsics;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.ui.util.StatusUiUtils;
import app.util5.DataUtils2;
import app.util5.RectUtils;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;
import app.view.InsetsFrameLayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.Gravity;

import widget.AppTextView;

public final class InfoCaptionView extends InsetsFrameLayout implements Captionable {
    /**
     * Its visibility is owned by onMeasure and is overwritten on every measure pass.
     */
    public final DocumentStackView actionView;
    /**
     * Hidden at construction and toggled only by setCaption; while hidden it takes no vertical
     * space in measure or layout.
     */
    public final AppTextView captionView;
    public final AppTextView infoView;

    public InfoCaptionView(Context context) {
        super(context);
        AppTextView textView = new AppTextView(context, null);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        textView.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        textView.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.MASTER));
        this.captionView = textView;
        AppTextView textView2 = new AppTextView(context, null);
        textView2.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL | Gravity.CLIP_VERTICAL);
        textView2.setEllipsize(TextUtils.TruncateAt.END);
        textView2.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        textView2.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.SLAVE));
        this.infoView = textView2;
        this.actionView = new DocumentStackView(context);
        setBackgroundColor(StatusUiUtils.getBackgroundColor(context, ItemRole.DEFAULT));
        // The context must implement PreviewStore or this cast throws; ordinal 0 selects 16 by 14
        // dp padding, 1 selects 22 by 20 dp, and any other ordinal throws NoWhenBranchException.
        // The same table is read again for spacing in measure and layout.
        int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        DPSize paddingSize;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            paddingSize = new DPSize(22.0f, 20.0f);
        } else {
            paddingSize = new DPSize(16.0f, 14.0f);
        }
        ViewHelpers.setPaddingSize(this, DataUtils2.dpSizeToSize(context, paddingSize));
        setClickable(true);
        // Children are added as caption, info, action; their positions come from onLayout, not
        // from this order.
        addView(textView);
        addView(textView2);
        addView(this.actionView);
        textView.setVisibility(View.GONE);
    }

    @Override // android.view.ViewGroup
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    /**
     * Returns null while the caption is hidden, even though its text may still be set.
     */
    public String getCaption() {
        AppTextView captionView = this.captionView;
        String caption = captionView.getText().toString();
        if (captionView.getVisibility() == View.VISIBLE) {
            return caption;
        }
        return null;
    }

    /**
     * Returns the text as a String, and null only if the view reports no text.
     */
    public final String getInfo() {
        CharSequence text = this.infoView.getText();
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    @Override // android.view.View
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
        // Works in dp: the whole view becomes a rect sized to its width and height in dp, and the
        // padding is then removed from it to leave the content area.
        float pxToDpInt = DataUtils2.pxToDpInt(context, getWidth());
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context2);
        DPRect dPRect = new DPRect(pxToDpInt, DataUtils2.pxToDpInt(context2, getHeight()));
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context3);
        float pxToDpInt2 = DataUtils2.pxToDpInt(context3, getPaddingLeft());
        Context context4 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context4);
        float pxToDpInt3 = DataUtils2.pxToDpInt(context4, getPaddingTop());
        Context context5 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context5);
        float pxToDpInt4 = DataUtils2.pxToDpInt(context5, getPaddingRight());
        Context context6 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context6);
        float pxToDpInt5 = DataUtils2.pxToDpInt(context6, getPaddingBottom());
        dPRect.originX += pxToDpInt2;
        dPRect.originY += pxToDpInt3;
        dPRect.sizeWidth -= pxToDpInt2 + pxToDpInt4;
        dPRect.sizeHeight -= pxToDpInt3 + pxToDpInt5;
        float sizeWidth = dPRect.sizeWidth;
        Context context7 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context7);
        int ordinal = ((PreviewStore) context7).getButtonSize().ordinal();
        float f = 520.0f;
        float maxWidth;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            maxWidth = 680.0f;
        } else {
            maxWidth = 520.0f;
        }
        // When the content area is wider than the mode's cap (520 or 680 dp), it is handed to
        // centerHorizontal with that cap, matching the width cap applied in onMeasure.
        if (sizeWidth > maxWidth) {
            Context context8 = getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context8);
            int ordinal2 = ((PreviewStore) context8).getButtonSize().ordinal();
            if (ordinal2 != 0) {
                if (ordinal2 != 1) {
                    throw new NoWhenBranchException();
                }
                f = 680.0f;
            }
            RectUtils.centerHorizontal(dPRect, f);
        }
        Context context9 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context9);
        // Spacing uses the same 16 by 14 or 22 by 20 dp table as the padding; only its height is
        // used below.
        int ordinal3 = ((PreviewStore) context9).getButtonSize().ordinal();
        DPSize dPSize;
        if (ordinal3 != 0) {
            if (ordinal3 != 1) {
                throw new NoWhenBranchException();
            }
            dPSize = new DPSize(22.0f, 20.0f);
        } else {
            dPSize = new DPSize(16.0f, 14.0f);
        }
        Context context10 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context10);
        int ordinal4 = ((PreviewStore) context10).getButtonSize().ordinal();
        DPSize dPSize2;
        if (ordinal4 != 0) {
            if (ordinal4 != 1) {
                throw new NoWhenBranchException();
            }
            dPSize2 = new DPSize(22.0f, 20.0f);
        } else {
            dPSize2 = new DPSize(16.0f, 14.0f);
        }
        View view = this.captionView;
        Context context11 = view.getContext();
        float measuredWidthInDp = StringUtils.measuredWidthInDp(context11, "getContext(...)", view, context11);
        Context context12 = view.getContext();
        // The caption gets its measured size at the top of the content area and is shifted right
        // by half the unused width, so it is horizontally centered; it is laid out even when
        // hidden.
        DPRect withSize = RectUtils.withSize(dPRect, new DPSize(measuredWidthInDp, StringUtils.measuredHeightInDp(context12, "getContext(...)", view, context12)));
        withSize.originX = withSize.originX + ((dPRect.sizeWidth - withSize.sizeWidth) / 2);
        ViewUtils.layoutInDp(view, withSize);
        // A visible caption consumes its height plus one spacing height from the top; for example,
        // a 30 dp caption with 14 dp spacing moves the top down 44 dp and shrinks the area by 44
        // dp.
        if (view.getVisibility() == View.VISIBLE) {
            dPRect.originY = dPRect.originY + (withSize.sizeHeight + dPSize.height);
            dPRect.sizeHeight = dPRect.sizeHeight - (withSize.sizeHeight + dPSize.height);
        }
        View view2 = this.infoView;
        Context context13 = view2.getContext();
        float measuredWidthInDp2 = StringUtils.measuredWidthInDp(context13, "getContext(...)", view2, context13);
        Context context14 = view2.getContext();
        DPRect withSize2 = RectUtils.withSize(dPRect, new DPSize(measuredWidthInDp2, StringUtils.measuredHeightInDp(context14, "getContext(...)", view2, context14)));
        withSize2.originX = ConstraintUtils.centerOrigin(dPRect.sizeWidth, withSize2.sizeWidth, 2.0f, withSize2.originX);
        // The info text starts at the vertical middle of what remains; with no action stack it is
        // moved up by half its height so that its center sits on that middle.
        withSize2.originY = withSize2.originY + (dPRect.sizeHeight / 2);
        View view3 = this.actionView;
        if (view3.getVisibility() != View.VISIBLE) {
            withSize2.originY = withSize2.originY - (withSize2.sizeHeight / 2);
        }
        ViewUtils.layoutInDp(view2, withSize2);
        Context context15 = view3.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context15);
        float pxToDpInt6 = DataUtils2.pxToDpInt(context15, view3.getMeasuredWidth());
        Context context16 = view3.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context16);
        DPRect withSize3 = RectUtils.withSize(dPRect, new DPSize(pxToDpInt6, DataUtils2.pxToDpInt(context16, view3.getMeasuredHeight())));
        withSize3.originX = ConstraintUtils.centerOrigin(dPRect.sizeWidth, withSize3.sizeWidth, 2.0f, withSize3.originX);
        // The action stack sits above the info text with two spacing heights between them; for
        // example, an info top of 120 dp, a stack height of 30 dp and spacing of 14 dp give a
        // stack top of 120 - 30 - 28 = 62 dp. It is laid out even when GONE.
        withSize3.originY = (withSize2.originY - withSize3.sizeHeight) - (2 * dPSize2.height);
        ViewUtils.layoutInDp(view3, withSize3);
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float f;
        DPSize dPSize;
        DPSize dPSize2;
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int size2 = View.MeasureSpec.getSize(heightMeasureSpec);
        // Available content size is the spec size minus padding, floored at zero so that large
        // padding cannot make it negative.
        int max = Integer.max(size - (getPaddingLeft() + getPaddingRight()), 0);
        int max2 = Integer.max(size2 - (getPaddingTop() + getPaddingBottom()), 0);
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
        int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            f = 680.0f;
        } else {
            f = 520.0f;
        }
        int dpToPx = DataUtils2.dpToPx(context, f);
        // Width is capped at the mode's limit converted to px, the same 520 or 680 dp used in
        // onLayout.
        if (max > dpToPx) {
            max = dpToPx;
        }
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context2);
        int ordinal2 = ((PreviewStore) context2).getButtonSize().ordinal();
        if (ordinal2 != 0) {
            if (ordinal2 != 1) {
                throw new NoWhenBranchException();
            }
            dPSize = new DPSize(22.0f, 20.0f);
        } else {
            dPSize = new DPSize(16.0f, 14.0f);
        }
        Size spacingSize = DataUtils2.dpSizeToSize(context2, dPSize);
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context3);
        int ordinal3 = ((PreviewStore) context3).getButtonSize().ordinal();
        if (ordinal3 != 0) {
            if (ordinal3 != 1) {
                throw new NoWhenBranchException();
            }
            dPSize2 = new DPSize(22.0f, 20.0f);
        } else {
            dPSize2 = new DPSize(16.0f, 14.0f);
        }
        Size spacingSize2 = DataUtils2.dpSizeToSize(context3, dPSize2);
        // Integer.MIN_VALUE is the value of MeasureSpec.AT_MOST, so children may be smaller than
        // the available size but not larger.
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(max, Integer.MIN_VALUE);
        int makeMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(max2, Integer.MIN_VALUE);
        AppTextView appTextView = this.captionView;
        appTextView.measure(makeMeasureSpec, makeMeasureSpec2);
        if (appTextView.getVisibility() == View.VISIBLE) {
            // A visible caption reduces the height left for the info text and action stack, using
            // the caption's measured height and the spacing.
            max2 = ConstraintUtils.remainingHeight(spacingSize2, appTextView.getMeasuredHeight(), max2);
        }
        int makeMeasureSpec3 = View.MeasureSpec.makeMeasureSpec(max, Integer.MIN_VALUE);
        int makeMeasureSpec4 = View.MeasureSpec.makeMeasureSpec(max2, Integer.MIN_VALUE);
        AppTextView appTextView2 = this.infoView;
        appTextView2.measure(makeMeasureSpec3, makeMeasureSpec4);
        DocumentStackView documentStackView = this.actionView;
        // Info and action are measured with the same specs, so both see only the height left after
        // the caption.
        documentStackView.measure(makeMeasureSpec3, makeMeasureSpec4);
        int measuredHeight = appTextView2.getMeasuredHeight();
        int measuredHeight2 = documentStackView.getMeasuredHeight();
        // Counts the stack with two spacing heights, matching the gap onLayout leaves between
        // stack and info text; for example, 300 px left gives a half of 150 px, and an info text
        // of 60 px and a stack of 40 + 2×14 = 68 px both fit, so the stack is shown.
        int actionHeight = spacingSize.getHeight() * 2 + measuredHeight2;
        int i = max2 / 2;
        // The action view is shown only when both it and the info text fit into half of the available height.
        documentStackView.setVisibility((measuredHeight > i || actionHeight > i) ? View.GONE : View.VISIBLE);
        // The desired size is the widest visible child and the sum of visible heights with their
        // spacing; a hidden stack or caption adds nothing.
        int measuredWidth = appTextView2.getMeasuredWidth();
        if (documentStackView.getVisibility() == View.VISIBLE) {
            if (measuredWidth < documentStackView.getMeasuredWidth()) {
                measuredWidth = documentStackView.getMeasuredWidth();
            }
            measuredHeight += actionHeight;
        }
        if (appTextView.getVisibility() == View.VISIBLE) {
            if (measuredWidth < appTextView.getMeasuredWidth()) {
                measuredWidth = appTextView.getMeasuredWidth();
            }
            measuredHeight += appTextView.getMeasuredHeight() + spacingSize2.getHeight();
        }
        // Padding is added back before ViewHelpers.resolveSize reconciles the desired size with
        // the incoming specs.
        setMeasuredDimension(ViewHelpers.resolveSize(measuredWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec), ViewHelpers.resolveSize(measuredHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override // app.selection.Captionable
    public void setCaption(String str) {
        AppTextView appTextView = this.captionView;
        appTextView.setText(str);
        // A null caption hides the view, so getCaption reports null and measure and layout skip
        // its height; any non-null string, including an empty one, shows it.
        appTextView.setVisibility(str == null ? View.GONE : View.VISIBLE);
    }

    public final void setInfo(String str) {
        // Visibility is not touched here; whether the action stack still fits beside the new text
        // is decided on the next measure pass.
        this.infoView.setText(str);
    }
}
