/*
 * Lays out a row of filter item controls side by side and turns their state into a WorkflowFilter.
 * The row holds a single StateItemView, so getFilter and setFilter just read and write that
 * control's workflow state. Padding and the minimum row height depend on the button size read from
 * the context, which must be a PreviewStore. onMeasure and onLayout both walk the order from
 * getOrderedItemControls, which puts controls that have a value first, and they separate controls
 * by a gap equal to the left padding.
 */
package app.filter.view;

import app.callback.NoWhenBranchException;

import app.coroutine.Intrinsics;

import app.common.util.CollectionUtilsKt;

import app.selection.ItemRole;
import app.selection.PreviewStore;

import request.Callback;

import app.velrilor.CallbackDispatcher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

import android.app.WorkflowFilter;

import app.ui.util.StatusUiUtils;

public final class FilterContainer
        extends ViewGroup
{
    /**
     * This class's code only stores and returns the handler; it never invokes it directly.
     */
    public Callback filterChangedHandler;
    /**
     * The only item control: it is both the filter's source of state and the sole child that is
     * measured and laid out.
     */
    public final StateItemView stateControl;

    public FilterContainer(final Context context) {
        super(context);
        this.addView((View) (this.stateControl = new StateItemView(context)));
        this.setBackgroundColor(StatusUiUtils.getBackgroundColor(context, ItemRole.DEFAULT));
        final Context context1 = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context1);
        // Casting the context to PreviewStore throws ClassCastException for any other context.
        // Ordinal 0 gives 12 dp horizontal and 8 dp vertical padding, ordinal 1 gives 16 and 12,
        // and any other ordinal throws NoWhenBranchException.
        final int ordinal = ((PreviewStore) context1).getButtonSize().ordinal();
        DPSize dpSize;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            dpSize = new DPSize(16.0f, 12.0f);
        }
        else {
            dpSize = new DPSize(12.0f, 8.0f);
        }
        final float width = dpSize.width;
        final float height = dpSize.height;
        final Context context2 = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context2);
        final int dpToPx = AppUtilsKt.dpToPx(context2, width);
        final Context context3 = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context3);
        final int dpToPx2 = AppUtilsKt.dpToPx(context3, height);
        final Context context4 = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context4);
        final int dpToPx3 = AppUtilsKt.dpToPx(context4, width);
        final Context context5 = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context5);
        // Left and right padding both use the width, and top and bottom use the height; for
        // ordinal 0 that is 12, 8, 12, 8 dp converted to pixels.
        this.setPadding(dpToPx, dpToPx2, dpToPx3, AppUtilsKt.dpToPx(context5, height));
        // Registers a CallbackDispatcher built with this container as the state control's change
        // handler, so a state picked from the control's menu is routed through that dispatcher.
        this.stateControl.setCurrentStateChangedHandler(new CallbackDispatcher(11, (Object)this));
    }

    // Controls that have a value are moved to the front, keeping their relative order.
    private final List<ItemControl> getOrderedItemControls() {
        // This is a stable partition over a fresh list. Each control with a value is pulled from
        // its index and inserted at insertIndex, which shifts the skipped controls right by one.
        // Example: [A(null), B(v), C(v)] moves B to 0 and then C to 1, giving [B, C, A]. Each
        // removal is paired with an insertion, so the size stays constant and the fixed loop bound
        // stays valid.
        final ArrayList list = CollectionUtilsKt.arrayListOf(new StateItemView[] { this.stateControl });
        final int size = list.size();
        int insertIndex = 0;
        for (int index = 0; index < size; index++) {
            if (((StateItemView)list.get(index)).getValue() != null) {
                if (index != insertIndex) {
                    list.add(insertIndex, (StateItemView)list.remove(index));
                }
                ++insertIndex;
            }
        }
        return list;
    }

    public final WorkflowFilter getFilter() {
        // Builds a new WorkflowFilter on every call from the state control's current state, which
        // may be null; the second argument, 14, is passed as is.
        return new WorkflowFilter(this.stateControl.getCurrentState(), 14);
    }

    public final Callback getFilterChangedHandler() {
        return this.filterChangedHandler;
    }

    @Override
    public final void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        final Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
        // Layout works in dp: the view's size is converted from pixels, then the rect is inset by
        // the four paddings to get the content area.
        final float pxToDpInt = AppUtilsKt.pxToDpInt(context, this.getWidth());
        final Context context2 = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context2);
        final DPRect dpRect = new DPRect(pxToDpInt, AppUtilsKt.pxToDpInt(context2, this.getHeight()));
        final Context context3 = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context3);
        final float pxToDpInt2 = AppUtilsKt.pxToDpInt(context3, this.getPaddingLeft());
        final Context context4 = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context4);
        final float pxToDpInt3 = AppUtilsKt.pxToDpInt(context4, this.getPaddingTop());
        final Context context5 = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context5);
        final float pxToDpInt4 = AppUtilsKt.pxToDpInt(context5, this.getPaddingRight());
        final Context context6 = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context6);
        final float pxToDpInt5 = AppUtilsKt.pxToDpInt(context6, this.getPaddingBottom());
        dpRect.originX = dpRect.originX + pxToDpInt2;
        dpRect.originY = dpRect.originY + pxToDpInt3;
        dpRect.sizeWidth = dpRect.sizeWidth - (pxToDpInt2 + pxToDpInt4);
        dpRect.sizeHeight = dpRect.sizeHeight - (pxToDpInt3 + pxToDpInt5);
        final Context context7 = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context7);
        // The left padding in dp doubles as the gap between neighbouring controls, matching the
        // spacing that onMeasure adds.
        final float pxToDpInt6 = AppUtilsKt.pxToDpInt(context7, this.getPaddingLeft());
        final Context context8 = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context8);
        AppUtilsKt.pxToDpInt(context8, this.getPaddingTop());
        final Context context9 = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context9);
        AppUtilsKt.pxToDpInt(context9, this.getPaddingRight());
        final Context context10 = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context10);
        AppUtilsKt.pxToDpInt(context10, this.getPaddingBottom());
        final Iterator<ItemControl> iterator = this.getOrderedItemControls().iterator();
        float offset = 0.0f;
        while (iterator.hasNext()) {
            final ItemControl itemControl = iterator.next();
            final Context context11 = itemControl.getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context11);
            final float pxToDpInt7 = AppUtilsKt.pxToDpInt(context11, itemControl.getMeasuredWidth());
            final Context context12 = itemControl.getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context12);
            final DPRect withSize = ViewUtils.withSize(dpRect, new DPSize(pxToDpInt7, AppUtilsKt.pxToDpInt(context12, itemControl.getMeasuredHeight())));
            // Each control starts at the content rect's left plus the widths and gaps already
            // placed, and is centred vertically. Example: with a content height of 40 dp, a 30 dp
            // child moves down (40 - 30) / 2 = 5 dp.
            withSize.originX = withSize.originX + offset;
            withSize.originY = withSize.originY + (dpRect.sizeHeight - withSize.sizeHeight) / 2;
            DataUtils2.layoutInRect((View)itemControl, withSize);
            // The gap is added after every control, including the last, but nothing is placed
            // after the last one.
            offset += withSize.sizeWidth + pxToDpInt6;
        }
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int size = View.MeasureSpec.getSize(widthMeasureSpec);
        final int size2 = View.MeasureSpec.getSize(heightMeasureSpec);
        // These are the sizes left for children after padding, clamped at 0 so that a spec smaller
        // than the padding cannot go negative.
        final int availableWidth = Math.max(size - (this.getPaddingLeft() + this.getPaddingRight()), 0);
        final int max = Math.max(size2 - (this.getPaddingTop() + this.getPaddingBottom()), 0);
        final int spacing = this.getPaddingLeft();
        final int atMostSpec = ViewHelpers.makeAtMostSpec(availableWidth);
        final int atMostSpec2 = ViewHelpers.makeAtMostSpec(max);
        int totalWidth = 0;
        int maxHeight = 0;
        final Iterator<ItemControl> iterator = this.getOrderedItemControls().iterator();
        while (iterator.hasNext()) {
            final View element = iterator.next();
            // Each child gets at-most specs covering the whole content area, not only the width
            // left over after earlier children.
            element.measure(atMostSpec, atMostSpec2);
            totalWidth += element.getMeasuredWidth() + spacing;
            int height;
            if (maxHeight < element.getMeasuredHeight()) {
                height = element.getMeasuredHeight();
            }
            else {
                height = maxHeight;
            }
            maxHeight = height;
        }
        // Every child added one trailing gap, and removing the last one leaves n widths plus n - 1
        // gaps. Example: children of 100 px and 80 px with a 36 px gap sum to 252, then 216.
        if (totalWidth > 0) {
            totalWidth -= spacing;
        }
        // Keep at least the minimum row height for the current button size.
        final Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
        final int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        float minHeight = 46.0f;
        float threshold;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            threshold = 54.0f;
        }
        else {
            threshold = 46.0f;
        }
        // The threshold and the fallback height are both 46 dp for ordinal 0 and 54 dp for ordinal
        // 1. A tallest child below that height is raised to exactly that height.
        if (maxHeight < AppUtilsKt.dpToPx(context, threshold)) {
            final Context context2 = this.getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context2);
            final int ordinal2 = ((PreviewStore) context2).getButtonSize().ordinal();
            if (ordinal2 != 0) {
                if (ordinal2 != 1) {
                    throw new NoWhenBranchException();
                }
                minHeight = 54.0f;
            }
            maxHeight = AppUtilsKt.dpToPx(context2, minHeight);
        }
        // Padding is added back before resolveSize reconciles the wanted size with the parent's
        // spec.
        final int resolveSize = ViewHelpers.resolveSize(totalWidth + this.getPaddingLeft() + this.getPaddingRight(), widthMeasureSpec);
        final int resolveSize2 = ViewHelpers.resolveSize(maxHeight + this.getPaddingTop() + this.getPaddingBottom(), heightMeasureSpec);
        this.setMeasuredDimension(resolveSize, resolveSize2);
    }

    public final void setFilter(final WorkflowFilter workflowFilter) {
        // Only the filter's state is copied. This updates the control's label but, unlike a pick
        // from the menu, does not call the state control's change handler.
        Intrinsics.checkNotNullParameter("value", workflowFilter);
        this.stateControl.setCurrentState(workflowFilter.state);
    }

    public final void setFilterChangedHandler(final Callback filterChangedHandler) {
        this.filterChangedHandler = filterChangedHandler;
    }
}
