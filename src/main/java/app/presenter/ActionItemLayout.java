/*
 * Hosts exactly one child view chosen by the type of the current action item: a spinning progress
 * indicator for the loading item, a row of icon buttons for a source item, a single text button
 * for a text item, or a search field for a plain action item. setActionItem removes whatever child
 * is present, stores the item and builds the matching child. onMeasure sizes the layout from that
 * child plus padding, and onLayout centres it horizontally inside the padded area, working in dp.
 * Only one of the four child fields is non-null after each setActionItem call.
 */
package app.presenter;

import app.anim.ConstraintUtils;

import app.callback.NoWhenBranchException;

import app.contextmenu.DispatchingClickListener;

import kotlin.Unit;

import app.common.util.CollectionUtils2;

import app.selection.PreviewStore;

import app.coroutine.Intrinsics;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import widget.DropDownAutoComplete;

import app.util5.QueryLocator;
import app.util5.ViewUtils;
import app.util5.PassportUtils;
import app.util5.ImageCertUtil;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;

import app.events.ActionSource;
import app.events.ActionItem;
import app.events.ActionItem2;
import app.events.ItemEntry;
import app.events.ActionLoading;
import app.events.ActionTextItem;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

import app.version.VersionHolder;
import app.contractors.ViewListener;
import app.window.ActionButtonGroup;

import progress.CircularProgress;

public final class ActionItemLayout extends ViewGroup {

    /**
     * Set only for the loading item and measured once when it is created.
     */
    public CircularProgress progressIndicator;

    /**
     * Set only for a source item; measured anew on each onMeasure.
     */
    public ActionButtonGroup actionGroup;

    /**
     * Set only for a text item and measured once when it is created.
     */
    public ActionTextButton textButton;

    /**
     * Set only for a plain action item; measured anew on each onMeasure.
     */
    public DropDownAutoComplete searchView;

    /**
     * Last value given to setActionItem, null included.
     */
    public ActionItem2 actionItem;

    public ActionItemLayout(Context context) {
        super(context);
    }

    public final ActionItem2 getActionItem() {
        return this.actionItem;
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
        // Width, height and the four paddings are all converted from pixels to dp so the content
        // rect and child size share one unit.
        float pxToDpInt = AppUtilsKt.pxToDpInt(context, getWidth());
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context2);
        float pxToDpInt2 = AppUtilsKt.pxToDpInt(context2, getHeight());
        DPRect dPRect = new DPRect(pxToDpInt, pxToDpInt2);
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context3);
        float pxToDpInt3 = AppUtilsKt.pxToDpInt(context3, getPaddingLeft());
        Context context4 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context4);
        float pxToDpInt4 = AppUtilsKt.pxToDpInt(context4, getPaddingTop());
        Context context5 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context5);
        float pxToDpInt5 = AppUtilsKt.pxToDpInt(context5, getPaddingRight());
        Context context6 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context6);
        float pxToDpInt6 = AppUtilsKt.pxToDpInt(context6, getPaddingBottom());
        // Insets the rect by the padding: with a size width of 100 and left and right paddings of
        // 8 and 4, originX grows by 8 and sizeWidth becomes 88.
        dPRect.originX += pxToDpInt3;
        dPRect.originY += pxToDpInt4;
        dPRect.sizeWidth -= pxToDpInt3 + pxToDpInt5;
        dPRect.sizeHeight -= pxToDpInt4 + pxToDpInt6;
        View view = this.progressIndicator;
        // Uses the first child present in the order progress, buttons, text, search; with none
        // there is nothing to lay out.
        if (view == null && (view = this.actionGroup) == null && (view = this.textButton) == null && (view = this.searchView) == null) {
            return;
        }
        Context context7 = view.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context7);
        float pxToDpInt7 = AppUtilsKt.pxToDpInt(context7, view.getMeasuredWidth());
        Context context8 = view.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context8);
        // The rect keeps its origin but takes the child's measured size, also in dp.
        DPRect withSize = ViewUtils.withSize(dPRect, new DPSize(pxToDpInt7, AppUtilsKt.pxToDpInt(context8, view.getMeasuredHeight())));
        float originX = withSize.originX;
        // Horizontal centring: with 88 dp of content width and a 36 dp child, originX moves right
        // by 26.
        withSize.originX = ((dPRect.sizeWidth - withSize.sizeWidth) / 2) + originX;
        float originY = withSize.originY;
        // The vertical position comes from ConstraintUtils.scaleValue given the content height,
        // the child height, the factor 2.0 and the current originY.
        withSize.originY = ConstraintUtils.scaleValue(dPRect.sizeHeight, withSize.sizeHeight, 2.0f, originY);
        DataUtils2.layoutInRect(view, withSize);
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Unit unit;
        Unit unit2 = null;
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int size2 = View.MeasureSpec.getSize(heightMeasureSpec);
        int width = 0;
        // Space left after padding, floored at zero so a spec smaller than the padding never
        // yields a negative size.
        int max = Math.max((size - getPaddingRight()) - getPaddingLeft(), 0);
        int max2 = Math.max((size2 - getPaddingBottom()) - getPaddingTop(), 0);
        View view = this.progressIndicator;
        // The progress indicator and text button reuse the sizes from their creation-time measure;
        // the button row and search field are measured again, capped at the space available.
        if (view != null) {
            width = view.getMeasuredWidth();
            max2 = view.getMeasuredHeight();
        } else {
            View view2 = this.actionGroup;
            if (view2 != null) {
                view2.measure(ViewHelpers.makeAtMostSpec(max), ViewHelpers.makeAtMostSpec(max2));
                width = view2.getMeasuredWidth();
                max2 = view2.getMeasuredHeight();
            } else {
                View view3 = this.textButton;
                if (view3 != null) {
                    max = view3.getMeasuredWidth();
                    max2 = view3.getMeasuredHeight();
                    unit = Unit.INSTANCE;
                } else {
                    unit = null;
                }
                // The Unit values only record whether a branch found its child; null here means no
                // text button.
                if (unit == null) {
                    DropDownAutoComplete dropDownAutoComplete = this.searchView;
                    if (dropDownAutoComplete != null) {
                        dropDownAutoComplete.measure(ViewHelpers.makeAtMostSpec(max), ViewHelpers.makeAtMostSpec(max2));
                        max = dropDownAutoComplete.getMeasuredWidth();
                        max2 = dropDownAutoComplete.getMeasuredHeight();
                        unit2 = Unit.INSTANCE;
                    }
                    // With no child at all, width stays 0 and height is set to 0, so the layout
                    // asks for its padding only.
                    if (unit2 == null) {
                        max2 = 0;
                    } else {
                        width = max;
                    }
                } else {
                    width = max;
                }
            }
        }
        // Child size plus padding is reconciled with the parent's specs; e.g. a 120 px button row
        // with 10 px padding each side asks for 140 px wide.
        setMeasuredDimension(ViewHelpers.resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec), ViewHelpers.resolveSize(max2 + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    public final void setActionItem(ActionItem2 actionItem2) {
        CircularProgress circularProgress = this.progressIndicator;
        if (circularProgress != null) {
            removeView(circularProgress);
        }
        this.progressIndicator = null;
        ActionButtonGroup actionButtonGroup = this.actionGroup;
        if (actionButtonGroup != null) {
            removeView(actionButtonGroup);
        }
        this.actionGroup = null;
        ActionTextButton actionTextButton = this.textButton;
        if (actionTextButton != null) {
            removeView(actionTextButton);
        }
        this.textButton = null;
        // The search field drops focus before it is detached.
        DropDownAutoComplete dropDownAutoComplete2 = this.searchView;
        if (dropDownAutoComplete2 != null) {
            dropDownAutoComplete2.clearFocus();
        }
        DropDownAutoComplete dropDownAutoComplete3 = this.searchView;
        if (dropDownAutoComplete3 != null) {
            removeView(dropDownAutoComplete3);
        }
        this.searchView = null;
        // A null item leaves the layout empty with no child.
        this.actionItem = actionItem2;
        if (actionItem2 == null) {
            return;
        }
        // The loading item is matched by equals and returns early, so the type checks below never
        // see it.
        boolean isLoading = actionItem2.equals(ActionLoading.INSTANCE);
        // Button base size in dp: 46 for the first button-size ordinal, 54 for the second, and any
        // other ordinal throws NoWhenBranchException.
        float baseSize = 46.0f;
        if (isLoading) {
            int[] colors = new int[1];
            Context context = getContext();
            CircularProgress circularProgress2 = new CircularProgress(context);
            Context context2 = circularProgress2.getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context2);
            colors[0] = ImageCertUtil.getColorForFlags(context2, 6);
            circularProgress2.setIndicatorColor(colors);
            circularProgress2.setProgress(99, true);
            Context context3 = circularProgress2.getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context3);
            // The context must be a PreviewStore, since it is cast to one to read the button size.
            int ordinal = ((PreviewStore) context3).getButtonSize().ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new NoWhenBranchException();
                }
                baseSize = 54.0f;
            }
            // Indicator size is two thirds of three quarters of the base size: 46 dp gives 34.5
            // dp, which is 69 px at density 2 and about 46 px after the two thirds, with a track
            // of 46 / 10 truncated to 4 px.
            float dpToPxFloat = AppUtilsKt.dpToPxFloat(context3, baseSize * 0.75f) * 0.6666667f;
            circularProgress2.setIndicatorSize((int) dpToPxFloat);
            circularProgress2.setTrackThickness((int) (dpToPxFloat / 10));
            circularProgress2.setIndeterminate(true);
            // Measuring with a zero spec lets the indicator take its own size, which onMeasure
            // then reuses.
            circularProgress2.measure(0, 0);
            circularProgress2.start();
            addView(circularProgress2);
            this.progressIndicator = circularProgress2;
            return;
        }
        if (actionItem2 instanceof ActionSource) {
            Context context3 = getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context3);
            ActionButtonGroup actionButtonGroup2 = new ActionButtonGroup(context3, 1);
            // Detaches any buttons the new group already lists before this item's buttons are
            // added.
            List buttons = actionButtonGroup2.buttons;
            if (buttons != null) {
                Iterator iter = buttons.iterator();
                while (iter.hasNext()) {
                    actionButtonGroup2.removeView((ActionButton) iter.next());
                }
            }
            List<ItemEntry> entries = ((ActionSource) actionItem2).items;
            ArrayList arrayList = new ArrayList(CollectionUtils2.sizeOrDefault(entries));
            // Builds one square button per entry, each with a minimum and exact measured size of
            // three quarters of the base size, in the entries' order.
            for (ItemEntry entry : entries) {
                Context context4 = actionButtonGroup2.getContext();
                Intrinsics.checkNotNullExpressionValue("getContext(...)", context4);
                ActionButton actionButton = new ActionButton(context4);
                PassportUtils.applySelectableBackground(actionButton);
                int ordinal = ((PreviewStore) context4).getButtonSize().ordinal();
                float itemSize;
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        throw new NoWhenBranchException();
                    }
                    itemSize = 54.0f;
                } else {
                    itemSize = 46.0f;
                }
                int dpToPx = AppUtilsKt.dpToPx(context4, itemSize * 0.75f);
                actionButton.setMinimumWidth(dpToPx);
                actionButton.setMinimumHeight(dpToPx);
                actionButton.measure(ViewHelpers.makeExactSpec(actionButton.getMinimumWidth()), ViewHelpers.makeExactSpec(actionButton.getMinimumHeight()));
                // 17 is Gravity.CENTER, so the icon sits centred in the button.
                actionButton.setForegroundGravity(17);
                actionButton.setOnClickListener(new DispatchingClickListener(20, actionButton));
                actionButton.setContentDescription(entry.label);
                Drawable drawable = entry.icon;
                Context context5 = actionButton.getContext();
                Intrinsics.checkNotNullExpressionValue("getContext(...)", context5);
                // The entry's own drawable is tinted and set as foreground, not a copy of it.
                drawable.setTint(ImageCertUtil.getColorForFlags(context5, 6));
                actionButton.setForeground(drawable);
                actionButton.action = entry.action;
                actionButtonGroup2.addView(actionButton);
                arrayList.add(actionButton);
            }
            // The group's list is replaced with the buttons just built.
            actionButtonGroup2.buttons = arrayList;
            addView(actionButtonGroup2);
            this.actionGroup = actionButtonGroup2;
            return;
        }
        if (actionItem2 instanceof ActionTextItem) {
            Context context5 = getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context5);
            ActionTextButton actionTextButton2 = new ActionTextButton(context5, null);
            actionTextButton2.setGravity(Gravity.CENTER);
            actionTextButton2.setSingleLine(true);
            actionTextButton2.setTextAppearance(android.R.style.TextAppearance_Material_Widget_Button_Inverse);
            // The label is always the platform cancel string; the item supplies only the action.
            actionTextButton2.setText(android.R.string.cancel);
            actionTextButton2.setContentDescription(actionTextButton2.getText());
            int minimumWidth = actionTextButton2.getMinimumWidth();
            PreviewStore previewStore = (PreviewStore) context5;
            int ordinal = previewStore.getButtonSize().ordinal();
            float widthSize;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new NoWhenBranchException();
                }
                widthSize = 54.0f;
            } else {
                widthSize = 46.0f;
            }
            // Each minimum is raised to at least three quarters of the base size, keeping a larger
            // existing minimum.
            actionTextButton2.setMinimumWidth(Math.max(minimumWidth, AppUtilsKt.dpToPx(context5, widthSize * 0.75f)));
            int minimumHeight = actionTextButton2.getMinimumHeight();
            int ordinal2 = previewStore.getButtonSize().ordinal();
            if (ordinal2 != 0) {
                if (ordinal2 != 1) {
                    throw new NoWhenBranchException();
                }
                // baseSize still holds 46 here, since only the returned loading branch could have
                // changed it.
                baseSize = 54.0f;
            }
            actionTextButton2.setMinimumHeight(Math.max(minimumHeight, AppUtilsKt.dpToPx(context5, baseSize * 0.75f)));
            // Measured once with zero specs; onMeasure reuses this size.
            actionTextButton2.measure(0, 0);
            actionTextButton2.setOnClickListener(new DispatchingClickListener(21, actionTextButton2));
            actionTextButton2.actionData = ((ActionTextItem) actionItem2).action;
            addView(actionTextButton2);
            this.textButton = actionTextButton2;
            return;
        }
        // Any item type other than the four handled raises NoWhenBranchException.
        if (!(actionItem2 instanceof ActionItem)) {
            throw new NoWhenBranchException();
        }
        DropDownAutoComplete dropDownAutoComplete4 = new DropDownAutoComplete(getContext());
        QueryLocator.applyFlag(dropDownAutoComplete4, true);
        // The search field is shown expanded, without a submit button, with hint and text taken
        // from the item.
        dropDownAutoComplete4.setIconifiedByDefault(false);
        dropDownAutoComplete4.setSubmitButtonEnabled(false);
        ActionItem actionItem = (ActionItem) actionItem2;
        dropDownAutoComplete4.setQueryHint(actionItem.queryHint);
        dropDownAutoComplete4.setSearchText(actionItem.hintText);
        // Both listeners are built around the item itself.
        dropDownAutoComplete4.setOnQueryTextListener(new VersionHolder(21, actionItem2));
        dropDownAutoComplete4.setOnCloseListener(new ViewListener(3, actionItem2));
        addView(dropDownAutoComplete4);
        this.searchView = dropDownAutoComplete4;
    }

    @Override // android.view.ViewGroup
    public final boolean shouldDelayChildPressedState() {
        // Returning false makes a child show its pressed state at once instead of after a delay.
        return false;
    }
}
