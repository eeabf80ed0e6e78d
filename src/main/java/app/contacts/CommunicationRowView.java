/*
 * Lays out one contact row: a title line stacked above an info line, with an optional
 * CommunicationView pinned to the right edge. setTitle, setInfo and setCommunication fill the
 * children. onMeasure sizes the CommunicationView first, then the info line, then the title, so
 * the text gets whatever width is left. onLayout repeats the same geometry in dp to place them.
 * The inset and spacing in both passes depend on the button size from the hosting Context, which
 * must implement ButtonSizeProvider or both passes fail with a ClassCastException.
 */
package app.contacts;

import app.anim.ConstraintUtils;

import app.callback.NoWhenBranchException;
import app.contextmenu.DispatchingClickListener;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.selection.ButtonSizeProvider;
import app.selection.CommunicationType;
import app.selection.SyncRole;
import app.ui.util.StatusUiUtils;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;
import widget.AppTextView;
import request.Action;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

/**
 * Owns the two text children for its whole life; the CommunicationView is created and removed on
 * demand, so communicationView is null whenever no communication is set.
 */
public final class CommunicationRowView extends ViewGroup {
    public CommunicationView communicationView;
    public Action communicationSelectedHandler;
    public final AppTextView infoView;
    public final AppTextView titleView;

    /**
     * The title is created with the small text appearance and the SLAVE section colour, and the
     * info with the medium appearance and the MASTER colour. Both ellipsize at the end, so long
     * text is truncated rather than wrapped when the measure pass caps their width. Adding the
     * title first and the info second fixes their child indices; the CommunicationView, when
     * present, is always added after them.
     */
    public CommunicationRowView(final Context context) {
        super(context);
        AppTextView appTextView = ConstraintUtils.createWithGravity(context, null, 176);
        appTextView.setEllipsize(TextUtils.TruncateAt.END);
        appTextView.setTextAppearance(android.R.style.TextAppearance_Material_Small);
        appTextView.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.SLAVE));
        this.titleView = appTextView;
        final AppTextView appTextView2 = new AppTextView(context, null);
        appTextView2.setGravity(176);
        appTextView2.setEllipsize(TextUtils.TruncateAt.END);
        appTextView2.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        appTextView2.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.MASTER));
        this.infoView = appTextView2;
        this.addView(this.titleView);
        this.addView(this.infoView);
    }

    /**
     * Returns null when no communication is set, because the row keeps no copy of its own and
     * delegates to the child view.
     */
    public final CommunicationType getCommunication() {
        CommunicationView communicationView = this.communicationView;
        if (communicationView != null) {
            return communicationView.getCommunication();
        }
        return null;
    }

    public final Action getCommunicationSelectedHandler() {
        return this.communicationSelectedHandler;
    }

    /**
     * Reads the text back from the view rather than from a field, so a null text gives null and
     * any other text is converted with toString.
     */
    public final String getInfo() {
        CharSequence text = this.infoView.getText();
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    public final String getTitle() {
        CharSequence text = this.titleView.getText();
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    /**
     * Works entirely in dp: it converts the row size and padding from pixels, shrinks the
     * rectangle by padding and the button-size inset, places the communication view at the right,
     * then stacks title and info in the width that remains.
     */
    @Override // android.view.ViewGroup
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        Context context2 = this.getContext();
        float widthDp = AppUtilsKt.pxToDpInt(context2, this.getWidth());
        Context context = this.getContext();
        float heightDp = AppUtilsKt.pxToDpInt(context, this.getHeight());
        DPRect bounds = new DPRect(widthDp, heightDp);
        Context context4 = this.getContext();
        float paddingLeftDp = AppUtilsKt.pxToDpInt(context4, this.getPaddingLeft());
        Context context3 = this.getContext();
        float paddingTopDp = AppUtilsKt.pxToDpInt(context3, this.getPaddingTop());
        Context context5 = this.getContext();
        float paddingRightDp = AppUtilsKt.pxToDpInt(context5, this.getPaddingRight());
        Context context6 = this.getContext();
        float paddingBottomDp = AppUtilsKt.pxToDpInt(context6, this.getPaddingBottom());
        bounds.originX = bounds.originX + paddingLeftDp;
        bounds.originY = bounds.originY + paddingTopDp;
        bounds.sizeWidth = bounds.sizeWidth - (paddingLeftDp + paddingRightDp);
        bounds.sizeHeight = bounds.sizeHeight - (paddingTopDp + paddingBottomDp);
        // inset and spacing depend on the host's button size
        Context context7 = this.getContext();
        // The ordinal checks below cover only the first two button sizes; any further constant
        // makes the layout throw NoWhenBranchException instead of picking a default. These inset
        // and spacing values must stay equal to the ones in onMeasure, or the children are placed
        // in space they were not measured for.
        int ordinal = ((ButtonSizeProvider) context7).getButtonSize().ordinal();
        DPSize inset;
        if (ordinal == 0) {
            inset = new DPSize(16f, 14f);
        } else if (ordinal == 1) {
            inset = new DPSize(22f, 20f);
        } else {
            throw new NoWhenBranchException();
        }
        Context context8 = this.getContext();
        ordinal = ((ButtonSizeProvider) context8).getButtonSize().ordinal();
        DPSize spacing;
        if (ordinal == 0) {
            spacing = new DPSize(4f, 2f);
        } else if (ordinal == 1) {
            spacing = new DPSize(8f, 3f);
        } else {
            throw new NoWhenBranchException();
        }
        // From here on bounds is the inset content area that every child rectangle is derived
        // from.
        ViewUtils.shiftBySize(bounds, inset);
        CommunicationView communicationView = this.communicationView;
        if (communicationView != null) {
            Context context9 = communicationView.getContext();
            float communicationWidth = AppUtilsKt.pxToDpInt(context9, communicationView.getMeasuredWidth());
            Context context10 = communicationView.getContext();
            float communicationHeight = AppUtilsKt.pxToDpInt(context10, communicationView.getMeasuredHeight());
            DPRect communicationRect = ViewUtils.withSize(bounds, new DPSize(communicationWidth, communicationHeight));
            // Pins the communication view to the right edge and centres it vertically. For
            // example, bounds.sizeHeight 60 and a height of 24 give an offset of 18.
            communicationRect.originX += bounds.sizeWidth - communicationRect.sizeWidth;
            communicationRect.originY += (bounds.sizeHeight - communicationRect.sizeHeight) / 2f;
            DataUtils2.layoutInRect(communicationView, communicationRect);
            // Removing the communication width plus the horizontal spacing from bounds is what
            // keeps the title and info from running under the right-hand view.
            bounds.sizeWidth = bounds.sizeWidth - (communicationRect.sizeWidth + spacing.width);
        }
        AppTextView appTextView = this.titleView;
        Context context11 = appTextView.getContext();
        float titleWidth = ConstraintUtils.measuredWidthInDp(context11, "getContext(...)", appTextView, context11);
        Context context13 = appTextView.getContext();
        float titleHeight = ConstraintUtils.measuredHeightInDp(context13, "getContext(...)", appTextView, context13);
        DPRect titleRect = ViewUtils.withSize(bounds, new DPSize(titleWidth, titleHeight));
        AppTextView appTextView2 = this.infoView;
        Context context15 = appTextView2.getContext();
        float infoWidth = ConstraintUtils.measuredWidthInDp(context15, "getContext(...)", appTextView2, context15);
        Context context17 = appTextView2.getContext();
        float infoHeight = ConstraintUtils.measuredHeightInDp(context17, "getContext(...)", appTextView2, context17);
        DPRect infoRect = ViewUtils.withSize(bounds, new DPSize(infoWidth, infoHeight));
        // Title and info are centred together as one block. For example, with a content height of
        // 60, a title of 20, an info line of 16 and spacing of 2, the block is 38 tall, the title
        // moves down (60 - 38) / 2 = 11, and the info moves down (60 + 20 + 2 - 16) / 2 = 33,
        // which is exactly 11 + 20 + 2, right below the title.
        titleRect.originY += (bounds.sizeHeight - (titleRect.sizeHeight + infoRect.sizeHeight + spacing.height)) / 2f;
        infoRect.originY += (bounds.sizeHeight + titleRect.sizeHeight + spacing.height - infoRect.sizeHeight) / 2f;
        DataUtils2.layoutInRect(appTextView, titleRect);
        DataUtils2.layoutInRect(appTextView2, infoRect);
    }

    /**
     * Measures children in a fixed order so each gets the space left by the one before: the
     * communication view gets the full content area, the info line the width left after it, and
     * the title the width and the height left after the info and spacing.
     */
    @Override // android.view.ViewGroup
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int availableWidth = Math.max(widthSize - (this.getPaddingRight() + this.getPaddingLeft()), 0);
        int availableHeight = Math.max(heightSize - (this.getPaddingBottom() + this.getPaddingTop()), 0);
        Context context = this.getContext();
        // Same button-size table as onLayout, but converted to pixels with dpSizeToSize because
        // measure specs are in pixels.
        int ordinal = ((ButtonSizeProvider) context).getButtonSize().ordinal();
        DPSize insetDp;
        if (ordinal == 0) {
            insetDp = new DPSize(16f, 14f);
        } else if (ordinal == 1) {
            insetDp = new DPSize(22f, 20f);
        } else {
            throw new NoWhenBranchException();
        }
        Size inset = AppUtilsKt.dpSizeToSize(context, insetDp);
        Context context1 = this.getContext();
        ordinal = ((ButtonSizeProvider) context1).getButtonSize().ordinal();
        DPSize spacingDp;
        if (ordinal == 0) {
            spacingDp = new DPSize(4f, 2f);
        } else if (ordinal == 1) {
            spacingDp = new DPSize(8f, 3f);
        } else {
            throw new NoWhenBranchException();
        }
        Size spacing = AppUtilsKt.dpSizeToSize(context1, spacingDp);
        int contentWidth = ConstraintUtils.remainingWidth(inset, inset.getWidth(), availableWidth);
        int contentHeight = ConstraintUtils.remainingHeight(inset, inset.getHeight(), availableHeight);
        CommunicationView communicationView = this.communicationView;
        if (communicationView != null) {
            // AT_MOST: children may be smaller than the offered space but never larger.
            communicationView.measure(View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(contentHeight, View.MeasureSpec.AT_MOST));
            contentWidth = ConstraintUtils.remainingWidth(spacing, communicationView.getMeasuredWidth(), contentWidth);
        }
        // The info line is measured before the title so that the title's height limit can subtract
        // the info height and the spacing; when space is tight, the title is squeezed first.
        this.infoView.measure(View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(contentHeight, View.MeasureSpec.AT_MOST));
        int titleHeight = ConstraintUtils.remainingHeight(spacing, this.infoView.getMeasuredHeight(), contentHeight);
        this.titleView.measure(View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(titleHeight, View.MeasureSpec.AT_MOST));
        // The desired content size is the wider of the two text lines and the sum of their heights
        // plus spacing; the communication view then adds its width beside them, and its height
        // wins only if it is taller than the text block.
        int measuredWidth = Math.max(this.titleView.getMeasuredWidth(), this.infoView.getMeasuredWidth());
        int measuredHeight = this.titleView.getMeasuredHeight() + spacing.getHeight() + this.infoView.getMeasuredHeight();
        CommunicationView communicationView2 = this.communicationView;
        if (communicationView2 != null) {
            measuredWidth = ConstraintUtils.sumWidth(spacing, communicationView2.getMeasuredWidth(), measuredWidth);
            measuredHeight = Math.max(measuredHeight, communicationView2.getMeasuredHeight());
        }
        int totalWidth = ConstraintUtils.sumWidth(inset, inset.getWidth(), measuredWidth);
        int totalHeight = ConstraintUtils.sumHeight(inset, inset.getHeight(), measuredHeight);
        // Padding is added back here because it was removed before measuring; resolveSize then
        // lets the parent's spec cap or fix the final size.
        int resolvedWidth = ViewHelpers.resolveSize(this.getPaddingLeft() + totalWidth + this.getPaddingRight(), widthMeasureSpec);
        int resolvedHeight = ViewHelpers.resolveSize(this.getPaddingTop() + totalHeight + this.getPaddingBottom(), heightMeasureSpec);
        this.setMeasuredDimension(resolvedWidth, resolvedHeight);
    }

    /**
     * A null argument removes the child view and clears the field, so a later non-null call builds
     * a fresh one.
     */
    public final void setCommunication(CommunicationType communication) {
        if (communication == null) {
            CommunicationView communicationView = this.communicationView;
            if (communicationView != null) {
                this.removeView(communicationView);
            }
            this.communicationView = null;
            return;
        }
        // The view is created once and reused on later calls, so its click listener and position
        // in the hierarchy are set up only on first use.
        if (this.communicationView == null) {
            CommunicationView communicationViewVar = new CommunicationView(this.getContext());
            communicationViewVar.setOnClickListener(new DispatchingClickListener(3, this));
            this.addView(communicationViewVar);
            this.communicationView = communicationViewVar;
        }
        this.communicationView.setCommunication(communication);
    }

    public final void setCommunicationSelectedHandler(Action action) {
        this.communicationSelectedHandler = action;
    }

    public final void setInfo(String string) {
        this.infoView.setText(string);
    }

    public final void setTitle(String string) {
        this.titleView.setText(string);
    }

    /**
     * Returning false tells Android this row does not scroll, so a child's pressed state shows at
     * once instead of after the tap delay.
     */
    @Override // android.view.ViewGroup
    public final boolean shouldDelayChildPressedState() {
        return false;
    }
}
