/*
 * Builds a search header with three children stacked top to bottom: a thin horizontal line, a
 * one-line title with fixed text, and a search field with a fixed hint. The constructor creates
 * and styles these children using the context's button size. The accessors expose the search text
 * and a Callback field. onMeasure measures the line first, then the search field in the height
 * left over, then the title in what remains inside the margins. onLayout places the children in
 * the same top-to-bottom order, using up the content rectangle as it goes; both passes pick the
 * margin pair from the same button-size ordinal, so they agree on spacing.
 */
package app.points;

import app.anim.ConstraintUtils;
import app.callback.NoWhenBranchException;
import app.contextmenu.DispatchingClickListener;
import app.events.Orientation;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.installer.MultiTypeHolder;
import app.selection.ItemRole;
import app.selection.PreviewStore;
import app.selection.SceneContextWrapper;
import app.selection.SyncRole;
import app.ui.util.StatusUiUtils;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.QueryLocator;
import app.util5.RectUtils;
import app.util5.ViewUtils;
import app.view.LineView;
import widget.AppTextView;
import widget.DropDownAutoComplete;
import request.Callback;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.view.Gravity;

public final class SearchHeaderView extends ViewGroup {

    /**
     * Search input, created not iconified, with expanding turned off and no submit button.
     */
    public final DropDownAutoComplete searchView;

    public final AppTextView titleView;

    /**
     * Drawn as a 6-unit-thick horizontal line in the selected-item background color. It is
     * measured at the exact content width and placed centered at the top.
     */
    public final LineView loadingBar;

    /**
     * In this class, this field is only read and written through the keyword-handler accessors
     * below.
     */
    public Callback searchKeywordListener;

    public SearchHeaderView(SceneContextWrapper sceneContextWrapper) {
        super(sceneContextWrapper);
        LineView lineView = new LineView(sceneContextWrapper);
        Context context = lineView.getContext();
        // The line's context is cast to PreviewStore, so the view must be built on a context that
        // implements it, or this throws ClassCastException. Only ordinals 0 and 1 are accepted;
        // any other button size throws NoWhenBranchException.
        int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        float minHeightDp = 46.0f;
        float lengthDp;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            lengthDp = 54.0f;
        } else {
            lengthDp = 46.0f;
        }
        // The length is twice the per-size value: 92 for ordinal 0 and 108 for ordinal 1.
        lineView.setLength(2 * lengthDp);
        // The same size choice is repeated here, read straight from the wrapper to pick the line's
        // minimum height.
        int ordinal1 = sceneContextWrapper.getButtonSize().ordinal();
        if (ordinal1 != 0) {
            if (ordinal1 != 1) {
                throw new NoWhenBranchException();
            }
            minHeightDp = 54.0f;
        }
        // The minimum height is half the per-size height in pixels, for example half of dpToPx(46)
        // for ordinal 0 or half of dpToPx(54) for ordinal 1.
        lineView.setMinimumHeight(AppUtilsKt.dpToPx(sceneContextWrapper, minHeightDp) / 2);
        lineView.setThickness(6.0f);
        lineView.setOrientation(Orientation.HORIZONTAL);
        lineView.setColor(StatusUiUtils.getBackgroundColor(sceneContextWrapper, ItemRole.SELECTED));
        this.loadingBar = lineView;
        AppTextView appTextView = new AppTextView(sceneContextWrapper, (AttributeSet) null);
        appTextView.setGravity(Gravity.START);
        appTextView.setEllipsize(TextUtils.TruncateAt.END);
        appTextView.setTextAppearance(android.R.style.TextAppearance_Material_Widget_Toolbar_Title);
        appTextView.setTextColor(StatusUiUtils.getSectionColor(sceneContextWrapper, SyncRole.MASTER));
        appTextView.setText((java.lang.CharSequence) "Центры обслуживания");
        this.titleView = appTextView;
        DropDownAutoComplete dropDownAutoComplete = new DropDownAutoComplete(sceneContextWrapper);
        // With expansion off and iconified-by-default false, the field shows a text box rather
        // than a collapsed icon.
        QueryLocator.setExpandingAllowed(dropDownAutoComplete, false);
        dropDownAutoComplete.setIconifiedByDefault(false);
        dropDownAutoComplete.setSubmitButtonEnabled(false);
        dropDownAutoComplete.setQueryHint((java.lang.CharSequence) "Город, адрес или метро");
        dropDownAutoComplete.setOnQueryTextListener(new MultiTypeHolder(6, this));
        this.searchView = dropDownAutoComplete;
        // The children are added in this order, but onMeasure and onLayout reach them through the
        // fields, not by child index.
        setBackgroundColor(StatusUiUtils.getBackgroundColor(sceneContextWrapper, ItemRole.DEFAULT));
        addView(this.loadingBar);
        addView(this.titleView);
        addView(this.searchView);
        ((ImageView) this.searchView.findViewById(R.id.search_close_btn)).setOnClickListener(new DispatchingClickListener(5, this));
    }

    /**
     * Returns the field's current query as a String, or null when getQuery yields null.
     */
    public final String getSearchKeyword() {
        CharSequence query = this.searchView.getQuery();
        return query != null ? query.toString() : null;
    }

    public final Callback getSearchKeywordChangeHandler() {
        return this.searchKeywordListener;
    }

    /**
     * Replaces the field's text through setQueryText; this class does not invoke the handler
     * field.
     */
    public final void setSearchKeyword(String str) {
        this.searchView.setQueryText(str);
    }

    public final void setSearchKeywordChangeHandler(Callback callback) {
        this.searchKeywordListener = callback;
    }

    /**
     * Returning false makes child pressed states show at once instead of after a delay, which
     * Android expects for containers that do not scroll.
     */
    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        Context context = getContext();
        // Layout works in dp: the full view size becomes the starting rectangle, then the padding,
        // converted to dp, is removed from each side to give the content area.
        float pxToDpInt = AppUtilsKt.pxToDpInt(context, getWidth());
        Context context2 = getContext();
        DPRect dPRect = new DPRect(pxToDpInt, AppUtilsKt.pxToDpInt(context2, getHeight()));
        Context context3 = getContext();
        float pxToDpInt2 = AppUtilsKt.pxToDpInt(context3, getPaddingLeft());
        Context context4 = getContext();
        float pxToDpInt3 = AppUtilsKt.pxToDpInt(context4, getPaddingTop());
        Context context5 = getContext();
        float pxToDpInt4 = AppUtilsKt.pxToDpInt(context5, getPaddingRight());
        Context context6 = getContext();
        float pxToDpInt5 = AppUtilsKt.pxToDpInt(context6, getPaddingBottom());
        dPRect.originX += pxToDpInt2;
        dPRect.originY += pxToDpInt3;
        dPRect.sizeWidth -= pxToDpInt2 + pxToDpInt4;
        dPRect.sizeHeight -= pxToDpInt3 + pxToDpInt5;
        // The line sits centered at the top.
        LineView lineView = this.loadingBar;
        Context context7 = lineView.getContext();
        float pxToDpInt6 = AppUtilsKt.pxToDpInt(context7, lineView.getMeasuredWidth());
        Context context8 = lineView.getContext();
        DPRect withSize = RectUtils.withSize(dPRect, new DPSize(pxToDpInt6, AppUtilsKt.pxToDpInt(context8, lineView.getMeasuredHeight())));
        // Horizontal centering adds half the free width to the origin. For example, a 360 dp
        // content width and a 92 dp line move the origin right by 134 dp.
        withSize.originX = ((dPRect.sizeWidth - withSize.sizeWidth) / 2.0f) + withSize.originX;
        DataUtils2.layoutInRect(lineView, withSize);
        // The line's height is taken off the top so that the later children start below it.
        dPRect.sizeHeight -= withSize.sizeHeight;
        dPRect.originY += withSize.sizeHeight;
        Context context9 = getContext();
        // This uses the same margin table as onMeasure: 12 by 8 dp for ordinal 0 and 16 by 12 dp
        // for ordinal 1, given as width by height.
        int ordinal = ((PreviewStore) context9).getButtonSize().ordinal();
        DPSize dPSize;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            dPSize = new DPSize(16.0f, 12.0f);
        } else {
            dPSize = new DPSize(12.0f, 8.0f);
        }
        // Reserving one vertical margin here keeps the search field that distance above the bottom
        // edge.
        dPRect.sizeHeight -= dPSize.height;
        // The search field is aligned to the bottom.
        DropDownAutoComplete dropDownAutoComplete = this.searchView;
        Context context12 = dropDownAutoComplete.getContext();
        float pxToDpInt7 = AppUtilsKt.pxToDpInt(context12, dropDownAutoComplete.getMeasuredWidth());
        Context context13 = dropDownAutoComplete.getContext();
        DPRect withSize3 = RectUtils.withSize(dPRect, new DPSize(pxToDpInt7, AppUtilsKt.pxToDpInt(context13, dropDownAutoComplete.getMeasuredHeight())));
        withSize3.originX = ConstraintUtils.scaleValue(dPRect.sizeWidth, withSize3.sizeWidth, 2.0f, withSize3.originX);
        // Bottom alignment moves the origin down by the free height. For example, with 92 dp left
        // after the margin and a 48 dp field, the field starts 44 dp below the current origin.
        withSize3.originY = dPRect.sizeHeight - withSize3.sizeHeight + withSize3.originY;
        DataUtils2.layoutInRect(dropDownAutoComplete, withSize3);
        // What is left between the line and the field goes to the title, after the margins are
        // inset from it.
        dPRect.sizeHeight -= withSize3.sizeHeight;
        // The title is vertically centered in the remaining area, inside the margins.
        RectUtils.inset(dPRect, dPSize);
        AppTextView appTextView = this.titleView;
        Context context10 = appTextView.getContext();
        // The title keeps its measured size; its width budget was limited in onMeasure, and the
        // end ellipsis set in the constructor trims longer text.
        float measuredWidthInDp = ConstraintUtils.measuredWidthInDp(context10, "getContext(...)", appTextView, context10);
        Context context11 = appTextView.getContext();
        DPRect withSize2 = RectUtils.withSize(dPRect, new DPSize(measuredWidthInDp, ConstraintUtils.measuredHeightInDp(context11, "getContext(...)", appTextView, context11)));
        // scaleValue receives the free height, the title height, a divisor of 2 and the current
        // origin, and returns the title's vertical position.
        withSize2.originY = ConstraintUtils.scaleValue(dPRect.sizeHeight, withSize2.sizeHeight, 2.0f, withSize2.originY);
        DataUtils2.layoutInRect(appTextView, withSize2);
    }

    @Override
    public final void onMeasure(int i, int i2) {
        DPSize dPSize;
        // Only the spec sizes feed the children's budgets; the spec modes matter only in the final
        // resolveSize calls.
        int size2 = View.MeasureSpec.getSize(i);
        int size3 = View.MeasureSpec.getSize(i2);
        // The content budget after padding is clamped at zero, so large padding cannot yield a
        // negative size.
        int max = Math.max((size2 - getPaddingRight()) - getPaddingLeft(), 0);
        int max2 = Math.max((size3 - getPaddingBottom()) - getPaddingTop(), 0);
        Context context = getContext();
        int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            dPSize = new DPSize(16.0f, 12.0f);
        } else {
            dPSize = new DPSize(12.0f, 8.0f);
        }
        // The margin pair is converted to pixels; both its width and its height are used below.
        Size dpSizeToSize = AppUtilsKt.dpSizeToSize(context, dPSize);
        int makeExactSpec = ViewUtils.makeExactSpec(max);
        int makeAtMostSpec = ViewUtils.makeAtMostSpec(max2);
        LineView lineView = this.loadingBar;
        // The line gets the exact content width and at most the content height.
        lineView.measure(makeExactSpec, makeAtMostSpec);
        // The height left for the search field is the content height minus the line and one
        // vertical margin, which matches the margin onLayout reserves below the field.
        int measuredHeight = max2 - lineView.getMeasuredHeight() - dpSizeToSize.getHeight();
        int makeExactSpec2 = ViewUtils.makeExactSpec(max);
        int makeAtMostSpec2 = ViewUtils.makeAtMostSpec(measuredHeight);
        DropDownAutoComplete dropDownAutoComplete = this.searchView;
        // The search field also takes the exact content width, with its height capped at what
        // remains.
        dropDownAutoComplete.measure(makeExactSpec2, makeAtMostSpec2);
        int measuredHeight2 = measuredHeight - dropDownAutoComplete.getMeasuredHeight();
        // ConstraintUtils helpers derive the title's budget from the margins and from the width
        // and height still free after the field.
        int remainingWidth = ConstraintUtils.remainingWidth(dpSizeToSize, dpSizeToSize.getWidth(), max);
        int remainingHeight = ConstraintUtils.remainingHeight(dpSizeToSize, dpSizeToSize.getHeight(), measuredHeight2);
        int makeAtMostSpec3 = ViewUtils.makeAtMostSpec(remainingWidth);
        int makeAtMostSpec4 = ViewUtils.makeAtMostSpec(remainingHeight);
        AppTextView appTextView = this.titleView;
        appTextView.measure(makeAtMostSpec3, makeAtMostSpec4);
        // The title width gets a horizontal margin on each side. For example, a 200 px title with
        // 36 px margins gives 272 px.
        int width = appTextView.getMeasuredWidth() + dpSizeToSize.getWidth();
        int width2 = width + dpSizeToSize.getWidth();
        int height = appTextView.getMeasuredHeight() + dpSizeToSize.getHeight();
        int height2 = height + dpSizeToSize.getHeight();
        // The final width is the widest of the padded title, the search field and the line.
        if (width2 < dropDownAutoComplete.getMeasuredWidth()) {
            width2 = dropDownAutoComplete.getMeasuredWidth();
        }
        // The height stacks the field and the padded title through sumHeight, and the line's
        // height is then added on top.
        int sumHeight = ConstraintUtils.sumHeight(dpSizeToSize, dropDownAutoComplete.getMeasuredHeight(), height2);
        if (width2 < lineView.getMeasuredWidth()) {
            width2 = lineView.getMeasuredWidth();
        }
        int measuredHeight3 = lineView.getMeasuredHeight() + sumHeight;
        int paddingRight = getPaddingRight() + getPaddingLeft() + width2;
        int paddingBottom = getPaddingBottom() + getPaddingTop() + measuredHeight3;
        // Padding is added back, and each dimension is resolved against its parent spec.
        setMeasuredDimension(ViewUtils.resolveSize(paddingRight, i), ViewUtils.resolveSize(paddingBottom, i2));
    }
}
