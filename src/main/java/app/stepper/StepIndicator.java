/*
 * Shows a horizontal row of step views, one per WizardButtonStates entry, and animates which step
 * is highlighted. setSteps rebuilds the child views when the step count changes and hands each
 * view its entry. setSelectedStepIndex and setTransitioningStep then drive each view's selected
 * level between 0 and 1, with a transition splitting the level between its target and the selected
 * step. onMeasure sizes the group from the children's measured sizes plus padding, and onLayout
 * places the children edge to edge in dp, shifted right by half the spare width. The selection
 * setters index straight into items, so setSteps must first have run with enough entries.
 */
package app.stepper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.anim.ConstraintUtils;
import app.common.util.CollectionUtils;
import app.common.util.CollectionUtils2;
import app.common.util.CollectionUtilsKt;
import cardstack.TransitioningCard;
import app.coroutine.Intrinsics;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;
import app.wizard.WizardButtonStates;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class StepIndicator extends ViewGroup {
    /**
     * Entry data for each step; null until setSteps is first called, and its size decides how many
     * StepView children exist.
     */
    public List steps;
    /**
     * Step currently animating towards selection, holding the target index and its progress; null
     * when no transition is under way.
     */
    public TransitioningCard transitioningStep;
    /**
     * Index of the fully selected step, or null for none; used directly as an index into items.
     */
    public Integer selectedIndex;
    /**
     * StepView children in the same order as steps, so one index addresses both a step and its
     * view.
     */
    public Object items;

    public final List<WizardButtonStates> getSteps() {
        return this.steps;
    }

    public final void setSteps(List<WizardButtonStates> value) {
        Intrinsics.checkNotNullParameter("value", value);
        // Selection and transition are forgotten because their indices refer to the old list.
        this.selectedIndex = null;
        this.transitioningStep = null;
        this.steps = value;
        // Views are rebuilt only when the count changes: every old child is removed and one fresh
        // StepView is added per step. With an equal count the existing views are kept and only get
        // new items below. Example: going from 3 to 4 steps removes 3 views and adds 4.
        if (((List) this.items).size() != this.steps.size()) {
            Iterator iterator1 = ((Iterable) this.items).iterator();
            while (iterator1.hasNext()) {
                removeView((View) iterator1.next());
            }
            Iterable iterable = (Iterable) this.steps;
            ArrayList destination = new ArrayList(CollectionUtils.sizeOrDefault(iterable));
            Iterator iterator2 = iterable.iterator();
            while (iterator2.hasNext()) {
                iterator2.next();
                Context context = getContext();
                Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
                StepView stepView = new StepView(context);
                addView(stepView);
                destination.add(stepView);
            }
            this.items = destination;
        }
        // Hands entry i to view i; the negative-index check throws if the counter has overflowed.
        int index = 0;
        for (Object step : this.steps) {
            int index1 = index + 1;
            if (index < 0) {
                CollectionUtilsKt.throwIndexOverflow();
                throw null;
            }
            ((StepView) ((List) this.items).get(index)).setItem((WizardButtonStates) step);
            index = index1;
        }
    }

    public final Integer getSelectedStepIndex() {
        return this.selectedIndex;
    }

    /**
     * Moves the full highlight to value, or clears it for null. The old selected view drops to
     * level 0 unless it has the same index as value, any transition view also drops to 0 and the
     * transition is cleared, then the new view gets level 1. An index outside items throws from
     * List.get.
     */
    public final void setSelectedStepIndex(Integer value) {
        Number selected = this.selectedIndex;
        if (selected != null) {
            int intValue = selected.intValue();
            if (value != null && intValue == value.intValue()) {
                selected = null;
            }
            if (selected != null) {
                int intValue2 = selected.intValue();
                ((StepView) ((List) this.items).get(intValue2)).setSelectedLevel(0.0f);
            }
        }
        TransitioningCard transitioningCard = this.transitioningStep;
        if (transitioningCard != null) {
            ((StepView) ((List) this.items).get(transitioningCard.index)).setSelectedLevel(0.0f);
        }
        transitioningStep = null;
        selectedIndex = value;
        if (value != null) {
            ((StepView) ((List) this.items).get(value.intValue())).setSelectedLevel(1.0f);
        }
    }

    public final TransitioningCard getTransitioningStep() {
        return this.transitioningStep;
    }

    /**
     * Sets a partial highlight: the target view gets the card's progress and the selected view
     * gets the rest. Example: selected 1 and a card for index 2 with progress 0.3 give view 2
     * level 0.3 and view 1 level 0.7.
     */
    public final void setTransitioningStep(TransitioningCard transitioningCard) {
        float progress = 0.0f;
        // The previous target view is reset to 0 unless the new card targets the same index, in
        // which case its level is overwritten below.
        TransitioningCard transitioning = this.transitioningStep;
        if (transitioning != null) {
            if (transitioningCard != null && transitioning.index == transitioningCard.index) {
                transitioning = null;
            }
            if (transitioning != null) {
                int indexNumber = transitioning.index;
                ((StepView) ((List) this.items).get(indexNumber)).setSelectedLevel(0.0f);
            }
        }
        // A card aimed at the already selected step clears the transition and returns, leaving the
        // selected view's level as it was.
        Number number = this.selectedIndex;
        if (number != null) {
            int id = number.intValue();
            if (transitioningCard != null && id == transitioningCard.index) {
                this.transitioningStep = null;
                return;
            }
        }
        this.transitioningStep = transitioningCard;
        if (transitioningCard != null) {
            progress = transitioningCard.progress;
        }
        if (transitioningCard != null) {
            ((StepView) ((List) this.items).get(transitioningCard.index)).setSelectedLevel(progress);
        }
        // With a null card progress stays 0, so the selected view goes back to level 1.
        Number selected = this.selectedIndex;
        if (selected != null) {
            ((StepView) ((List) this.items).get(selected.intValue())).setSelectedLevel(1.0f - progress);
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // With no children nothing is laid out, so first() below only ever sees a non-empty list.
        if (!((List) this.items).isEmpty()) {
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
            // Layout works in dp: the view size and each padding are converted from pixels, and
            // the container rect is inset by the padding.
            float containerWidth = AppUtilsKt.pxToDp(context, getWidth());
            Context context1 = getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context1);
            float containerHeight = AppUtilsKt.pxToDp(context1, getHeight());
            DPRect containerRect = new DPRect(containerWidth, containerHeight);
            Context context2 = getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context2);
            float l2 = AppUtilsKt.pxToDp(context2, getPaddingLeft());
            Context context3 = getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context3);
            float t2 = AppUtilsKt.pxToDp(context3, getPaddingTop());
            Context context4 = getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context4);
            float paddingRight = AppUtilsKt.pxToDp(context4, getPaddingRight());
            Context context5 = getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context5);
            float paddingBottom = AppUtilsKt.pxToDp(context5, getPaddingBottom());
            containerRect.originX += l2;
            containerRect.originY += t2;
            containerRect.sizeWidth -= l2 + paddingRight;
            containerRect.sizeHeight -= t2 + paddingBottom;
            // Every child is placed with the first child's measured size, so all steps share one
            // width and height.
            View itemView = (View) CollectionUtils2.first((List) this.items);
            Context context6 = itemView.getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context6);
            float itemWidth = AppUtilsKt.pxToDp(context6, itemView.getMeasuredWidth());
            Context context7 = itemView.getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context7);
            float itemHeight = AppUtilsKt.pxToDp(context7, itemView.getMeasuredHeight());
            DPRect itemRect = ViewUtils.withSize(containerRect, new DPSize(itemWidth, itemHeight));
            List list = (List) this.items;
            float count = list.size();
            // The row is shifted right by half the unused width. Example: an inner width of 300dp
            // and 4 items of 60dp give a 240dp total and a 30dp shift.
            float totalWidth = (itemRect.sizeWidth + 0.0f) * count;
            itemRect.originX += (containerRect.sizeWidth - totalWidth) / 2;
            float scaledHeight = itemRect.sizeHeight;
            itemRect.originY = ConstraintUtils.scaleValue(containerRect.sizeHeight, scaledHeight, 2, itemRect.originY);
            Iterator iterator1 = ((Iterable) this.items).iterator();
            while (iterator1.hasNext()) {
                View itemView1 = (View) iterator1.next();
                DataUtils2.layoutInRect(itemView1, itemRect);
                // Each next item starts where the previous one ends, with no gap.
                itemRect.originX = itemRect.originX + itemRect.sizeWidth + 0.0f;
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the sum of the children's current measured widths and height is the tallest
        // child; padding is added and the result is resolved against the specs. Example: widths
        // 40, 40, 40 and heights 30, 36, 32 with 8px padding on every side give 136 by 52 before
        // resolving.
        int w = 0;
        int h = 0;
        Iterator iterator1 = ((Iterable) this.items).iterator();
        while (iterator1.hasNext()) {
            View itemView = (StepView) iterator1.next();
            w = w + itemView.getMeasuredWidth();
            if (h < itemView.getMeasuredHeight()) {
                h = itemView.getMeasuredHeight();
            }
        }
        int contentW = w + getPaddingLeft();
        int contentW1 = contentW + getPaddingRight();
        int contentH = h + getPaddingTop();
        int contentH1 = contentH + getPaddingBottom();
        int measWidth = ViewHelpers.resolveSize(contentW1, widthMeasureSpec);
        int measHeight = ViewHelpers.resolveSize(contentH1, heightMeasureSpec);
        setMeasuredDimension(measWidth, measHeight);
    }

    /**
     * Returning false tells the framework not to delay the pressed state of children, as is usual
     * for containers that do not scroll.
     */
    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    public StepIndicator(Context context) {
        super(context);
        // items starts empty so setSteps, onMeasure and onLayout work before any steps are set.
        this.items = new ArrayList();
    }
}
