/*
 * Shows a horizontal row of ring views, with at most one ring marked by index. setNumberOfDots
 * rebuilds the rings, setSelectedDot moves the mark, and setColored pushes the colored flag into
 * every ring. onMeasure and onLayout use the same gap between rings, a quarter of the 46 or 54 dp
 * button side, so the laid-out row matches the measured width. The context must implement
 * PreviewStore, because measuring and layout both cast it.
 */
package app.illustration;

import app.callback.NoWhenBranchException;

import app.common.util.CollectionUtils2;

import kotlin.jvm.internal.Intrinsics;

import app.geometry2.DPRect;

import app.selection.PreviewStore;

import app.util.range.IndexProgression;

import app.util5.DataUtils2;
import app.util5.AppUtilsKt;
import app.util5.LayoutUtils;
import app.util5.ViewHelpers;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A horizontal row of SelectableRingView dots. Every entry in `dots` is also a child view, and
 * list order is left-to-right order. `dots` starts as an empty List and must stay a List, because
 * every method casts it.
 */
public final class DotIndicator extends ViewGroup {
    public Object dots = new ArrayList();
    /**
     * This is the index into dots of the marked ring, or null when none is marked. Change it only
     * through setSelectedDot, which also clears the previously marked ring.
     */
    public Integer selectedDot;
    /**
     * This flag is copied into each ring's selected field, both for the current rings and for
     * rings that setNumberOfDots creates later.
     */
    public boolean colored;

    public final int getNumberOfDots() {
        return ((List) dots).size();
    }

    public final Integer getSelectedDot() {
        return selectedDot;
    }

    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        // With no rings, layout does nothing.
        if (!((List) dots).isEmpty()) {
            float f2;
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            // Layout works in dp. The view's bounds become a DPRect, and the padding is then taken
            // off to get the content rect.
            float f = AppUtilsKt.pxToDp(context, getWidth());
            Context context2 = getContext();
            Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
            float f3 = AppUtilsKt.pxToDp(context2, getHeight());
            DPRect dPRect = new DPRect(f, f3);
            Context context3 = getContext();
            Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
            float f4 = AppUtilsKt.pxToDp(context3, getPaddingLeft());
            Context context4 = getContext();
            Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
            f = AppUtilsKt.pxToDp(context4, getPaddingTop());
            Context context5 = getContext();
            Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
            f3 = AppUtilsKt.pxToDp(context5, getPaddingRight());
            Context context6 = getContext();
            Intrinsics.checkNotNullExpressionValue(context6, "getContext(...)");
            float f5 = AppUtilsKt.pxToDp(context6, getPaddingBottom());
            dPRect.originX += f4;
            dPRect.originY += f;
            dPRect.sizeWidth -= f4 + f3;
            dPRect.sizeHeight -= f + f5;
            Context context7 = getContext();
            Intrinsics.checkNotNullExpressionValue(context7, "getContext(...)");
            float f6 = LayoutUtils.iconSize(((PreviewStore) context7).getButtonSize());
            Context context8 = getContext();
            Intrinsics.checkNotNullExpressionValue(context8, "getContext(...)");
            switch (((PreviewStore) context8).getButtonSize().ordinal()) {
                case 0:
                    f2 = 46.0f;
                    break;
                case 1:
                    f2 = 54.0f;
                    break;
                default:
                    throw new NoWhenBranchException();
            }
            // The gap between rings is 46/4 = 11.5 dp or 54/4 = 13.5 dp, the same value onMeasure
            // uses.
            f2 /= 4;
            DPRect dPRect2 = DPRect.copy(dPRect, f6, f6, 3);
            // Center the row of dots vertically
            dPRect2.originY += (dPRect.sizeHeight - dPRect2.sizeHeight) / 2;
            // Each ring is placed in the current rect, and the rect then moves right by one ring
            // width plus the gap.
            for (Object obj : (Iterable) dots) {
                DataUtils2.layoutInRect((SelectableRingView) obj, dPRect2);
                dPRect2.originX += dPRect2.sizeWidth + f2;
            }
        }
    }

    @Override
    public final void onMeasure(int i, int i2) {
        float f;
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        float f4 = LayoutUtils.iconSize(((PreviewStore) context).getButtonSize());
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        float f2 = 0.0f;
        switch (((PreviewStore) context2).getButtonSize().ordinal()) {
            case 0:
                f = 46.0f;
                break;
            case 1:
                f = 54.0f;
                break;
            default:
                throw new NoWhenBranchException();
        }
        f /= 4;
        // The width is n rings plus n−1 gaps, (icon + gap)·n − gap. If iconSize returned 24 dp at
        // ordinal 0, three dots would give 35.5·3 − 11.5 = 95 dp. With no dots the width stays 0,
        // while the height is still one icon.
        if (!((Collection) dots).isEmpty()) {
            f2 = f4 + f;
            f2 = ((f2 * ((List) dots).size()) - f);
        }
        float f3 = f2;
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        int i3 = DataUtils2.roundToPixels(AppUtilsKt.dpToPxFloat(context3, f3));
        Context context4 = getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
        int i4 = DataUtils2.roundToPixels(AppUtilsKt.dpToPxFloat(context4, f4));
        // The content size is converted from dp to rounded pixels, the padding is added, and
        // resolveSize reconciles each total with the parent's spec.
        setMeasuredDimension(ViewHelpers.resolveSize(getPaddingRight() + (getPaddingLeft() + i3), i), ViewHelpers.resolveSize(getPaddingBottom() + (getPaddingTop() + i4), i2));
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    /**
     * There is no early return here. Each ring is still touched only when its selected field
     * differs, and only then is updateColor called.
     */
    public final void setColored(boolean z) {
        this.colored = z;
        for (Object obj : (Iterable) dots) {
            SelectableRingView selectableRingView = (SelectableRingView) obj;
            boolean z2 = colored;
            if (selectableRingView.selected != z2) {
                selectableRingView.selected = z2;
                selectableRingView.updateColor();
            }
        }
    }

    public final void setNumberOfDots(int i) {
        // The same count is a no-op, which keeps the existing rings and the current selection.
        if (((List) dots).size() == i) {
            return;
        }
        for (Object obj : (Iterable) dots) {
            removeView((SelectableRingView) obj);
        }
        // The selection is cleared while dots still holds the old list, so the old index is looked
        // up in the list where it is valid.
        setSelectedDot(null);
        // One new ring is built, synced to colored, added as a child and collected for each step
        // of the progression from reverseRange(0, i). The progression's values themselves are
        // never read.
        IndexProgression indexProgression = AppUtilsKt.reverseRange(0, i);
        ArrayList arrayList = new ArrayList(CollectionUtils2.collectionSize(indexProgression));
        Iterator iterator = indexProgression.iterator();
        while (iterator.hasNext()) {
            iterator.next();
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            SelectableRingView selectableRingView = new SelectableRingView(context);
            boolean z = colored;
            if (selectableRingView.selected != z) {
                selectableRingView.selected = z;
                selectableRingView.updateColor();
            }
            addView(selectableRingView);
            arrayList.add(selectableRingView);
        }
        // dots now refers to a fresh ArrayList, whatever List it held before.
        dots = arrayList;
    }

    public final void setSelectedDot(Integer num) {
        // Equal values, including two nulls, change nothing. Both the old and the new index must
        // be valid positions in dots, because List.get throws otherwise.
        if (!Intrinsics.areEqual(num, selectedDot)) {
            Number number = selectedDot;
            if (number != null) {
                ((SelectableRingView) ((List) dots).get(number.intValue())).setSelected(false);
            }
            selectedDot = num;
            if (num != null) {
                ((SelectableRingView) ((List) dots).get(num.intValue())).setSelected(true);
            }
        }
    }

    public DotIndicator(Context context) {
        super(context);
    }
}
