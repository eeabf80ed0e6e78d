/*
 * A full-size container that holds a contractor list inside a swipe-to-refresh wrapper, a centered
 * blank view and an optional search field above the list. onMeasure takes the parent's spec sizes
 * as its own size. It measures the blank view to the whole content area and the search field to
 * full width, and gives the refresh layout whatever height a visible search field leaves. onLayout
 * repeats this in dp: it centers the blank view, puts the search field at the top and fits the
 * refresh layout into the rest. setBlankEnabled and setSearchAvailable keep the search field
 * visible only while the blank view is hidden.
 */
package app.contractors;

import app.anim.ConstraintUtils;

import app.selection.ItemRole;
import app.selection.SceneContextWrapper;

import request.Callback;

import app.coroutine.Intrinsics;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import widget.DropDownAutoComplete;

import app.animation.TitleInfoView;

import app.search.SearchQueryListener;

import app.ui.util.StatusUiUtils;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.QueryLocator;
import app.util5.SessionUtils;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import elbero.ContractorListAdapter;
import elbero.ContractorListView;

public final class ContractorsLayout extends ViewGroup {
    public final SwipeRefreshLayout refreshLayout;
    /**
     * Starts hidden (GONE); its visibility is the state that isBlankEnabled reports and that
     * decides whether the search field shows.
     */
    public final TitleInfoView blankView;
    public final ContractorListView contractorsView;
    /**
     * Null while search is unavailable; setSearchAvailable(true) creates it and
     * setSearchAvailable(false) removes it again.
     */
    public DropDownAutoComplete searchView;
    /**
     * True only while setSearchKeyword is pushing text into the search field.
     */
    public boolean updatingKeyword;
    /**
     * This class only stores the handler and hands it out through its getter.
     */
    public Callback searchKeywordHandler;

    public ContractorsLayout(SceneContextWrapper sceneContextWrapper) {
        super(sceneContextWrapper);
        ContractorListView contractorListView2 = new ContractorListView(sceneContextWrapper);
        contractorListView2.setBackgroundColor(StatusUiUtils.getBackgroundColor(sceneContextWrapper, ItemRole.DEFAULT));
        contractorListView2.setLayoutManager(new LinearLayoutManager(sceneContextWrapper));
        // The adapter is given the list view it serves.
        contractorListView2.setAdapter(new ContractorListAdapter(contractorListView2));
        RecyclerView.ItemAnimator itemAnimator = contractorListView2.getItemAnimator();
        // Change animations are turned off only when the list's animator is a SimpleItemAnimator;
        // other animators are left as they are.
        SimpleItemAnimator flagItemAnimator = itemAnimator instanceof SimpleItemAnimator ? (SimpleItemAnimator) itemAnimator : null;
        if (flagItemAnimator != null) {
            flagItemAnimator.setSupportsChangeAnimations(false);
        }
        contractorsView = contractorListView2;
        SwipeRefreshLayout refreshLayout = new SwipeRefreshLayout(sceneContextWrapper);
        SessionUtils.applyThemeColors(refreshLayout);
        this.refreshLayout = refreshLayout;
        TitleInfoView titleInfoView = new TitleInfoView(sceneContextWrapper);
        titleInfoView.setBackground(null);
        titleInfoView.setClickable(false);
        this.blankView = titleInfoView;
        setBackgroundColor(StatusUiUtils.getBackgroundColor(sceneContextWrapper, ItemRole.DEFAULT));
        // The list sits inside the refresh layout so the pull gesture wraps it, and the blank view
        // is added after the refresh layout so it is drawn above it.
        refreshLayout.addView(contractorListView2);
        addView(refreshLayout);
        addView(titleInfoView);
        titleInfoView.setVisibility(View.GONE);
    }

    public final String getBlankDescription() {
        return this.blankView.getInfo();
    }

    public final ContractorListView getContractorsView() {
        return this.contractorsView;
    }

    public final SwipeRefreshLayout getRefreshLayout() {
        return this.refreshLayout;
    }

    public final String getSearchKeyword() {
        DropDownAutoComplete dropDownAutoComplete = this.searchView;
        CharSequence query;
        // Gives an empty string when there is no search field or its query is null.
        return (dropDownAutoComplete == null || (query = dropDownAutoComplete.getQuery()) == null) ? "" : query.toString();
    }

    public final Callback getSearchKeywordHandler() {
        return this.searchKeywordHandler;
    }

    /**
     * Gives null when there is no search field or no hint is set.
     */
    public final String getSearchKeywordHint() {
        CharSequence charSequence;
        DropDownAutoComplete dropDownAutoComplete = this.searchView;
        if (dropDownAutoComplete == null || (charSequence = dropDownAutoComplete.getQueryHint()) == null) {
            return null;
        }
        return charSequence.toString();
    }

    @Override // android.view.ViewGroup, android.view.View
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        Context context = getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context);
        float width = AppUtilsKt.pxToDp(context, getWidth());
        Context context2 = getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context2);
        float height = AppUtilsKt.pxToDp(context2, getHeight());
        DPRect dPRect = new DPRect(width, height);
        Context context3 = getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context3);
        float paddingLeft = AppUtilsKt.pxToDp(context3, getPaddingLeft());
        Context context4 = getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context4);
        float paddingTop = AppUtilsKt.pxToDp(context4, getPaddingTop());
        Context context5 = getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context5);
        float paddingRight = AppUtilsKt.pxToDp(context5, getPaddingRight());
        Context context6 = getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context6);
        float paddingBottom = AppUtilsKt.pxToDp(context6, getPaddingBottom());
        dPRect.originX += paddingLeft;
        dPRect.originY += paddingTop;
        dPRect.sizeWidth -= paddingLeft + paddingRight;
        dPRect.sizeHeight -= paddingTop + paddingBottom;
        TitleInfoView titleInfoView = this.blankView;
        Context context7 = titleInfoView.getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context7);
        float blankWidth = AppUtilsKt.pxToDp(context7, titleInfoView.getMeasuredWidth());
        Context context8 = titleInfoView.getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context8);
        float blankHeight = AppUtilsKt.pxToDp(context8, titleInfoView.getMeasuredHeight());
        DPRect blankRect = ViewUtils.rectWithSize(dPRect, new DPSize(blankWidth, blankHeight));
        // Centers the blank view horizontally, for example a 200 dp wide view in 300 dp of content
        // starts 50 dp in; since onMeasure measures it to the full content width, the offset is
        // normally 0.
        blankRect.originX = (dPRect.sizeWidth - blankRect.sizeWidth) / 2 + blankRect.originX;
        // The vertical position comes from ConstraintUtils.scaleValue, using the free height and
        // 2.
        blankRect.originY = ConstraintUtils.scaleValue(dPRect.sizeHeight, blankRect.sizeHeight, 2, blankRect.originY);
        DataUtils2.layoutInRect(titleInfoView, blankRect);
        DropDownAutoComplete dropDownAutoComplete = this.searchView;
        if (dropDownAutoComplete != null) {
            Context context9 = dropDownAutoComplete.getContext();
            Intrinsics.checkExpressionNotNull("getContext(...)", context9);
            float searchWidth = AppUtilsKt.pxToDp(context9, dropDownAutoComplete.getMeasuredWidth());
            Context context10 = dropDownAutoComplete.getContext();
            Intrinsics.checkExpressionNotNull("getContext(...)", context10);
            float searchHeight = AppUtilsKt.pxToDp(context10, dropDownAutoComplete.getMeasuredHeight());
            DPRect searchRect = ViewUtils.rectWithSize(dPRect, new DPSize(searchWidth, searchHeight));
            searchRect.originX = ConstraintUtils.scaleValue(dPRect.sizeWidth, searchRect.sizeWidth, 2, searchRect.originX);
            // The search field is placed at the top of the content rect before the rect is shifted
            // down below it.
            DataUtils2.layoutInRect(dropDownAutoComplete, searchRect);
            // a visible search field takes its height from the top of the remaining area
            if (dropDownAutoComplete.getVisibility() != View.GONE) {
                dPRect.sizeHeight -= searchRect.sizeHeight;
                dPRect.originY += searchRect.sizeHeight;
            }
        }
        SwipeRefreshLayout refreshLayout = this.refreshLayout;
        Context context11 = refreshLayout.getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context11);
        float refreshWidth = AppUtilsKt.pxToDp(context11, refreshLayout.getMeasuredWidth());
        Context context12 = refreshLayout.getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context12);
        float refreshHeight = AppUtilsKt.pxToDp(context12, refreshLayout.getMeasuredHeight());
        // The refresh layout fills the area that is left, positioned with the same scaleValue
        // helper on both axes.
        DPRect refreshRect = ViewUtils.rectWithSize(dPRect, new DPSize(refreshWidth, refreshHeight));
        refreshRect.originX = ConstraintUtils.scaleValue(dPRect.sizeWidth, refreshRect.sizeWidth, 2, refreshRect.originX);
        refreshRect.originY = ConstraintUtils.scaleValue(dPRect.sizeHeight, refreshRect.sizeHeight, 2, refreshRect.originY);
        DataUtils2.layoutInRect(refreshLayout, refreshRect);
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int size2 = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(size, size2);
        int paddingRight = getPaddingRight() + getPaddingLeft();
        int paddingLeft = size - paddingRight;
        int paddingBottom = getPaddingBottom() + getPaddingTop();
        int i3 = size2 - paddingBottom;
        TitleInfoView titleInfoView = this.blankView;
        // Exact specs make the blank view cover the whole content area, which the centering in
        // onLayout relies on.
        titleInfoView.measure(ViewHelpers.makeExactSpec(paddingLeft), ViewHelpers.makeExactSpec(i3));
        DropDownAutoComplete dropDownAutoComplete = this.searchView;
        if (dropDownAutoComplete != null) {
            // The search field has an exact width and can be at most the content height; its
            // measured height is then taken from the refresh layout's height.
            dropDownAutoComplete.measure(ViewHelpers.makeExactSpec(paddingLeft), ViewHelpers.makeAtMostSpec(i3));
            if (dropDownAutoComplete.getVisibility() != View.GONE) {
                i3 -= dropDownAutoComplete.getMeasuredHeight();
            }
        }
        // For example 1920 px of content with a visible 150 px search field leaves 1770 px for the
        // refresh layout.
        this.refreshLayout.measure(ViewHelpers.makeExactSpec(paddingLeft), ViewHelpers.makeExactSpec(i3));
    }

    public final void setBlankDescription(String str) {
        this.blankView.setInfo(str);
    }

    public final boolean isBlankEnabled() {
        return this.blankView.getVisibility() != View.GONE;
    }

    public final boolean isSearchAvailable() {
        return this.searchView != null;
    }

    /**
     * Shows or hides the blank view and sets the search field to the opposite state, so at most
     * one of the two is visible.
     */
    public final void setBlankEnabled(boolean enabled) {
        int i = 0;
        this.blankView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        DropDownAutoComplete dropDownAutoComplete = this.searchView;
        if (dropDownAutoComplete != null) {
            if (this.blankView.getVisibility() == View.GONE) {
                i = 1;
            }
            dropDownAutoComplete.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * false removes the field and clears the reference; true does nothing if a field exists, and
     * otherwise builds, configures and adds a new one.
     */
    public final void setSearchAvailable(boolean available) {
        if (!available) {
            DropDownAutoComplete dropDownAutoComplete2 = this.searchView;
            if (dropDownAutoComplete2 != null) {
                removeView(dropDownAutoComplete2);
            }
            this.searchView = null;
            return;
        }
        if (this.searchView != null) {
            return;
        }
        DropDownAutoComplete dropDownAutoComplete3 = new DropDownAutoComplete(getContext());
        QueryLocator.configure(dropDownAutoComplete3, false);
        dropDownAutoComplete3.setIconifiedByDefault(false);
        dropDownAutoComplete3.setSubmitButtonEnabled(false);
        dropDownAutoComplete3.setOnQueryTextListener(new SearchQueryListener(16, this));
        this.searchView = dropDownAutoComplete3;
        // the search field is shown only while the blank view is hidden
        dropDownAutoComplete3.setVisibility(this.blankView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        DropDownAutoComplete dropDownAutoComplete5 = this.searchView;
        Intrinsics.checkNotNull(dropDownAutoComplete5);
        // Index 0 puts the field first among the children, so it is drawn under the refresh layout
        // and the blank view.
        addView(dropDownAutoComplete5, 0);
    }

    /**
     * The flag is raised only around the query update; without a search field only the flag
     * toggles.
     */
    public final void setSearchKeyword(String str) {
        Intrinsics.checkParameterNotNull("value", str);
        this.updatingKeyword = true;
        DropDownAutoComplete dropDownAutoComplete = this.searchView;
        if (dropDownAutoComplete != null) {
            dropDownAutoComplete.setQueryText(str);
        }
        this.updatingKeyword = false;
    }

    public final void setSearchKeywordHandler(Callback callback) {
        this.searchKeywordHandler = callback;
    }

    /**
     * Without a search field the hint is dropped, and a field created later by setSearchAvailable
     * starts without it.
     */
    public final void setSearchKeywordHint(String str) {
        DropDownAutoComplete dropDownAutoComplete = this.searchView;
        if (dropDownAutoComplete != null) {
            dropDownAutoComplete.setQueryHint(str);
        }
    }
}
