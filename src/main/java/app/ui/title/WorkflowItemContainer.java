/*
 * Wraps a WorkflowItemView over a rounded color bar of exactly the same size and fills both from a
 * list entry. setWorkflowItem reads the entry's sticker, title, presentation title and contractor
 * name and passes them to the item view; it colors the bar with DO only when the sticker is done.
 * onMeasure measures the item at the full available width first, then sizes the bar exactly to the
 * item's measured size. onLayout centers both children in the padded area, and the bar is added
 * first, so the item is drawn on top of it.
 */
package app.ui.title;

import app.anim.ConstraintUtils;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

import app.onboarding.StickerKt;

import app.picker.RoundedColorView;

import app.selection.DialogAction;
import app.selection.ItemRole;

import app.callback2.PresentedEntity;

import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import app.document2.StickerState;

import forms.model.GroupedListEntry;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

public final class WorkflowItemContainer extends ViewGroup {
    /**
     * A background strip whose color marks a done sticker; onMeasure sizes it to the item view's
     * measured size.
     */
    public final RoundedColorView colorBar;
    public final WorkflowItemView itemView;

    public WorkflowItemContainer(Context ctx) {
        super(ctx);
        RoundedColorView colorBar = new RoundedColorView(ctx);
        colorBar.setBackgroundColor(ItemRole.HELPER);
        this.colorBar = colorBar;
        this.itemView = new WorkflowItemView(ctx);
        addView(this.colorBar);
        addView(this.itemView);
    }

    @Override // android.view.ViewGroup
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    public final void setWorkflowItem(GroupedListEntry entry) {
        StickerState sticker2;
        Boolean done;
        WorkflowItemView itemView2;
        // A null entry, or one with no sticker, leaves done null. A non-null entry must be a
        // PresentedEntity or the cast throws.
        if (entry != null && (sticker2 = ((PresentedEntity) entry).getPresentation().sticker) != null) {
            done = StickerKt.isDone(sticker2);
        } else {
            done = null;
        }
        RoundedColorView barView = this.colorBar;
        // Only an explicit TRUE gives the DO color; false and null both clear the color.
        barView.setColor(Intrinsics.areEqual(done, Boolean.TRUE) ? DialogAction.DO : null);
        itemView2 = this.itemView;
        Intrinsics.checkNotNullParameter(itemView2, "<this>");
        // For a null entry every item field is set to null, which clears the sticker and texts.
        itemView2.setSticker(entry != null
            ? ((PresentedEntity) entry).getPresentation().sticker
            : null);
        itemView2.setTitle(entry != null
            ? ((PresentedEntity) entry).getTitle()
            : null);
        itemView2.setInfo(entry != null
            ? ((PresentedEntity) entry).getPresentation().title
            : null);
        // A null contractor name removes the contractor line from the item view; a non-null name
        // creates or updates it.
        itemView2.setContractor(entry != null
            ? ((PresentedEntity) entry).entity.contractorName
            : null);
    }

    @Override // android.view.ViewGroup
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        Context ctx = getContext();
        Intrinsics.checkNotNullExpressionValue(ctx, "getContext(...)");
        float widthInDp = AppUtilsKt.pxToDpInt(ctx, getWidth());
        Context ctx1 = getContext();
        Intrinsics.checkNotNullExpressionValue(ctx1, "getContext(...)");
        float heightInDp = AppUtilsKt.pxToDpInt(ctx1, getHeight());
        // Layout works in dp, with the padding removed from the content rect before the children
        // are placed.
        DPRect contentRect = new DPRect(widthInDp, heightInDp);
        Context ctx2 = getContext();
        Intrinsics.checkNotNullExpressionValue(ctx2, "getContext(...)");
        float paddingLeft = AppUtilsKt.pxToDpInt(ctx2, getPaddingLeft());
        Context ctx3 = getContext();
        Intrinsics.checkNotNullExpressionValue(ctx3, "getContext(...)");
        float paddingTop = AppUtilsKt.pxToDpInt(ctx3, getPaddingTop());
        Context ctx4 = getContext();
        Intrinsics.checkNotNullExpressionValue(ctx4, "getContext(...)");
        float paddingRight = AppUtilsKt.pxToDpInt(ctx4, getPaddingRight());
        Context ctx5 = getContext();
        Intrinsics.checkNotNullExpressionValue(ctx5, "getContext(...)");
        float paddingBottom = AppUtilsKt.pxToDpInt(ctx5, getPaddingBottom());
        contentRect.originX += paddingLeft;
        contentRect.originY += paddingTop;
        contentRect.sizeWidth -= paddingLeft + paddingRight;
        contentRect.sizeHeight -= paddingTop + paddingBottom;
        View colorBar = this.colorBar;
        Context barCtx = colorBar.getContext();
        Intrinsics.checkNotNullExpressionValue(barCtx, "getContext(...)");
        float barWidth = AppUtilsKt.pxToDpInt(barCtx, colorBar.getMeasuredWidth());
        Context barCtx2 = colorBar.getContext();
        Intrinsics.checkNotNullExpressionValue(barCtx2, "getContext(...)");
        float barHeight = AppUtilsKt.pxToDpInt(barCtx2, colorBar.getMeasuredHeight());
        DPRect colorRect = ViewUtils.withSize(contentRect, new DPSize(barWidth, barHeight));
        // Both children are centered within the content area
        float colorX = colorRect.originX;
        float freeWidth = contentRect.sizeWidth - colorRect.sizeWidth;
        float divisor = 2;
        // For a 320 dp content width and a 300 dp bar, the bar moves right by (320 − 300) / 2 = 10
        // dp.
        colorRect.originX = freeWidth / divisor + colorX;
        float colorY = colorRect.originY;
        colorRect.originY = ConstraintUtils.centeredStart(contentRect.sizeHeight, colorRect.sizeHeight, divisor, colorY);
        DataUtils2.layoutInRect(colorBar, colorRect);
        View itemView = this.itemView;
        Context itemCtx = itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(itemCtx, "getContext(...)");
        float itemWidth = AppUtilsKt.pxToDpInt(itemCtx, itemView.getMeasuredWidth());
        Context itemCtx2 = itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(itemCtx2, "getContext(...)");
        float itemHeight = AppUtilsKt.pxToDpInt(itemCtx2, itemView.getMeasuredHeight());
        DPRect itemRect = ViewUtils.withSize(contentRect, new DPSize(itemWidth, itemHeight));
        float itemX = itemRect.originX;
        // The item view is centered the same way. Because the bar was measured to the item's exact
        // size, both end up with the same rect.
        itemRect.originX = ConstraintUtils.centeredStart(contentRect.sizeWidth, itemRect.sizeWidth, divisor, itemX);
        float itemY = itemRect.originY;
        itemRect.originY = ConstraintUtils.centeredStart(contentRect.sizeHeight, itemRect.sizeHeight, divisor, itemY);
        DataUtils2.layoutInRect(itemView, itemRect);
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int paddingLeft = getPaddingLeft();
        int availableWidth = width - (getPaddingRight() + paddingLeft);
        int paddingTop = getPaddingTop();
        int availableHeight = height - (getPaddingBottom() + paddingTop);
        // The item must fill the available width exactly, while its height may use up to the
        // available height.
        int widthSpec = ViewHelpers.makeExactSpec(availableWidth);
        int heightSpec = ViewHelpers.makeAtMostSpec(availableHeight);
        View itemView = this.itemView;
        itemView.measure(widthSpec, heightSpec);
        int measuredWidth = itemView.getMeasuredWidth();
        int measuredHeight = itemView.getMeasuredHeight();
        // Measured after the item, because the bar copies the item's measured width and height.
        int colorWidthSpec = ViewHelpers.makeExactSpec(measuredWidth);
        int colorHeightSpec = ViewHelpers.makeExactSpec(measuredHeight);
        this.colorBar.measure(colorWidthSpec, colorHeightSpec);
        // The container wraps the item plus its own padding, reconciled with the parent's specs.
        int totalWidth = getPaddingLeft() + measuredWidth;
        totalWidth = getPaddingRight() + totalWidth;
        int totalHeight = getPaddingTop() + measuredHeight;
        totalHeight = getPaddingBottom() + totalHeight;
        setMeasuredDimension(ViewHelpers.resolveSize(totalWidth, widthMeasureSpec), ViewHelpers.resolveSize(totalHeight, heightMeasureSpec));
    }
}
