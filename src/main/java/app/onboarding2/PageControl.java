/*
 * Hosts a stack of onboarding page views plus an arrow indicator and moves between pages with
 * liquid-style animations, either by a button call or by a horizontal drag. setPages builds or
 * rebinds the page views, and setCurrentPage then decides which pages are shown, which one gets a
 * resting flow and whether the indicator is visible. onInterceptTouchEvent decides whether a touch
 * starts a forward drag (next page) or a backward drag (previous page). onTouchEvent then drives
 * the page's flow during the drag and commits or settles back on release. currentPage, dots and
 * the drag fields are shared by all of these paths.
 */
package app.onboarding2;

import app.anim.ConstraintUtils;

import app.contextmenu.DispatchingClickListener;

import app.common.util.AuthConstants;
import app.common.util.CollectionUtils;
import app.common.util.CollectionUtils2;
import app.common.util.CollectionUtilsKt;

import app.coroutine.Intrinsics;

import app.geometry2.DPPoint;
import app.geometry2.DPRect;
import app.geometry2.DPSize;

import app.illustration.ArrowView;

import app.liquid.LiquidAnchor;
import app.liquid.LiquidFlow;
import app.liquid.LiquidView;

import app.certificate3.ResumableCallback;

import app.velrilor.TaskRunner;

import app.request.Action;

import app.selection.ItemRole;

import app.ui.util.StatusUiUtils;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SizeF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util5.ApduDocumentHelper;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

/**
 * Draws earlier pages above later ones, so the current page hides its successor until it animates
 * away; the indicator is drawn above every page.
 */
public abstract class PageControl extends ViewGroup {
    /**
     * The indicator is the first child added, and page views are later inserted at index 0, so the
     * indicator always stays last in drawing order and on top.
     */
    public PageControl(Context context) {
        super(context);

        this.indicatorView = new ArrowView(context);

        setBackgroundColor(StatusUiUtils.getBackgroundColor(context, ItemRole.DEFAULT));

        this.addView(indicatorView);
        // Starts hidden; setCurrentPage makes it visible once there is a current page that is not
        // the last.
        indicatorView.setAlpha(0.0f);

        // Clicks on the indicator go through a DispatchingClickListener bound to this control.
        indicatorView.setOnClickListener(new DispatchingClickListener(16, this));
    }

    /**
     * Cancels the animation of every page view; it is called before any new page change so two
     * animations never overlap.
     */
    public final void resetDots() {
        for (Object obj : dots) {
            OnboardingPageView onboardingPageView = (OnboardingPageView) obj;
            onboardingPageView.cancelAnimation();
        }
    }

    /**
     * Reports whether any page view still holds an animator; onInterceptTouchEvent uses this to
     * ignore new gestures while a transition runs.
     */
    public final boolean isAnyDotActive() {
        Iterator it = dots.iterator();
        Object obj = null;
        while (it.hasNext()) {
            OnboardingPageView it1 = (OnboardingPageView) it.next();

            if (it1.animator != null) {
                obj = it1;
                break;
            }
        }
        return obj != null;
    }

    /**
     * Advances by one page by animating only the outgoing page, which sits on top of the next one.
     * It does nothing when there is no current page or the current page is the last.
     */
    public final void goToNextPage() {
        Integer current = this.currentPage;
        if (current == null) {
            return;
        }

        int intValue = current;
        Integer num4 = Integer.valueOf(intValue + 1);
        // Example: with 3 pages and current 2, the candidate 3 is not below the size, so the
        // method returns without change.
        if (intValue + 1 >= dots.size()) {
            num4 = null;
        }
        if (num4 == null) {
            return;
        }
        int intValue2 = num4;
        // True when the incoming page is the last one; the listener receives it along with both
        // pages.
        boolean z = intValue2 >= dots.size() - 1;
        OnboardingPageView pageToAnimateOut = dots.get(intValue);
        OnboardingPageView pageToAnimateIn = dots.get(intValue2);

        this.resetDots();
        indicatorView.setAlpha(0.0f);

        // The outgoing page gets the same flow that a cancelled backward drag applies in
        // onTouchEvent.
        pageToAnimateOut.applyLiquidFlow(new LiquidFlow(null, true, 1), true, new PageColorListener(pageToAnimateOut, this, pageToAnimateIn, z));

        // currentPage moves before the animation ends, so the change handler already sees the new
        // index.
        this.currentPage = num4;

        Action action = this.currentPageDidChangeHandler;
        if (action != null) {
            action.invoke();
        }
    }

    public final Action getButtonHandler() {
        return this.buttonHandler;
    }

    public final String getButtonTitle() {
        return this.buttonTitle;
    }

    public final Integer getCurrentPage() {
        return this.currentPage;
    }

    public final Action getCurrentPageDidChangeHandler() {
        return this.currentPageDidChangeHandler;
    }

    /**
     * Builds a new list on each call by reading the page model back from every view, in dots
     * order.
     */
    public final List<OnboardingPage> getPages() {
        Iterator it = dots.iterator();
        ArrayList arrayList = new ArrayList(CollectionUtils2.collectionSizeOrDefault(dots));
        while (it.hasNext()) {
            Object element = it.next();
            arrayList.add(((OnboardingPageView)element).getPage());
        }
        return (List<OnboardingPage>)arrayList;
    }

    /**
     * Decides whether this control takes over a gesture from its children. The action codes are 0
     * down, 2 move, 3 cancel and 1 up.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        Intrinsics.checkNotNullParameter("event", event);
        int actionMasked = event.getActionMasked();

        switch (actionMasked) {
            case 0:
                // While a page is animating, a down is never intercepted and the drag fields are
                // not reset.
                if (!this.isAnyDotActive()) {
                    this.dragDirection = null;
                    this.dragging = false;

                    Integer num4 = this.currentPage;
                    if (num4 != null) {
                        int intValue = num4;

                        OnboardingPageView onboardingPageView = this.dots.get(intValue);
                        // On the current page, the rect computed with false is the forward grab
                        // area and the rect with true is the backward grab area.
                        RectF computeLiquidRect = onboardingPageView.computeLiquidRect(false);
                        RectF computeLiquidRect2 = this.dots.get(intValue).computeLiquidRect(true);

                        if (computeLiquidRect.contains(event.getX(), event.getY())) {
                            // The last page has no next page, so a forward drag cannot start
                            // there.
                            if (intValue >= this.dots.size() - 1) {
                                return false;
                            }
                            this.dragDirection = Boolean.FALSE;
                            this.touchStartX = event.getX();
                            RectF rectF = new RectF(indicatorView.getLeft(), indicatorView.getTop(), indicatorView.getRight(), indicatorView.getBottom());
                            // A down on the indicator is left to the indicator so it can get its
                            // click. A later move past the touch slop still intercepts, because
                            // dragDirection is already set.
                            this.dragging = !rectF.contains(event.getX(), event.getY());
                            return this.dragging;
                        } else if (computeLiquidRect2.contains(event.getX(), event.getY())) {
                            // The first page has no previous page, so a backward drag cannot
                            // start.
                            if (intValue <= 0) {
                                return false;
                            }
                            this.dragDirection = Boolean.TRUE;
                            this.touchStartX = event.getX();

                            RectF rectF2 = new RectF(indicatorView.getLeft(), indicatorView.getTop(), indicatorView.getRight(), indicatorView.getBottom());
                            this.dragging = !rectF2.contains(event.getX(), event.getY());
                            return this.dragging;
                        }
                        return false;
                    }
                }
                return false;
            case 2:
                if (dragDirection == null) {
                    return false;
                }
                if (dragging) {
                    return true;
                } else if (Math.abs(event.getX() - touchStartX) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    return false;
                } else {
                    dragging = true;
                    return true;
                }
            case 3:
            case 1:
                // Up or cancel only claims the event if a drag was intercepted, and clears the
                // flag so the next down starts fresh.
                if (dragDirection != null) {
                    if (dragging) {
                        dragging = false;
                        return true;
                    }
                    return false;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public final void onLayout(boolean bl, int n, int n2, int n3, int n4) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context);

        float containerWidth = AppUtilsKt.pxToDpInt(context, getWidth());
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context2);

        float containerHeight =  AppUtilsKt.pxToDpInt(context2, getHeight());
        DPRect containerRect = new DPRect(containerWidth, containerHeight);
        Iterator iterator = this.dots.iterator();
        while (iterator.hasNext()) {
            OnboardingPageView view = (OnboardingPageView)iterator.next();
            Context context3 = view.getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context3);
            float dpViewWidth = AppUtilsKt.pxToDpInt(context3, view.getMeasuredWidth());
            Context context4 = view.getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context4);
            float dpViewHeight = AppUtilsKt.pxToDpInt(context4, view.getMeasuredHeight());
            DPRect rect = ViewUtils.withSize(containerRect, new DPSize(dpViewWidth, dpViewHeight));
            float originX = rect.originX;
            // Horizontal centering: example, a 320 dp page in a 360 dp container gets its origin
            // moved right by 20 dp.
            rect.originX = originX + ((containerRect.sizeWidth - rect.sizeWidth) / 2);
            float originY = rect.originY;
            rect.originY = ConstraintUtils.scaleValue(containerRect.sizeHeight, rect.sizeHeight, 2, originY);
            DataUtils2.layoutInRect(view, rect);
        }

        DPPoint anchor;
        // The anchor is the center of the first page's forward grab rect, converted from pixels to
        // dp. With no pages it falls back to this view's center.
        OnboardingPageView onboardingPageView = (OnboardingPageView)CollectionUtils.firstOrNull(this.dots);

        if (onboardingPageView != null) {
            RectF rectF = onboardingPageView.computeLiquidRect(false);
            PointF pointF = new PointF((rectF.left + rectF.right) / 2.0f, (rectF.top + rectF.bottom) / 2.0f);
            Context context5 = getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context5);
            anchor = new DPPoint(AppUtilsKt.pxToDp(context5, pointF.x), AppUtilsKt.pxToDp(context5, pointF.y));
        } else {
            anchor = DataUtils2.getViewCenter(this);
        }

        View view2 = this.indicatorView;
        Context context6 = view2.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context6);
        float dpViewWidth2 = AppUtilsKt.pxToDpInt(context6, view2.getMeasuredWidth());
        Context context7 = view2.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context7);
        float dpViewHeight = AppUtilsKt.pxToDpInt(context7, view2.getMeasuredHeight());
        DPRect rect2 = ViewUtils.withSize(containerRect, new DPSize(dpViewWidth2, dpViewHeight));

        // Example: an anchor at (300, 500) dp and a 48 dp square indicator give an origin of (276,
        // 476).
        rect2.originX = anchor.x - rect2.sizeWidth / 2;
        rect2.originY = anchor.y - rect2.sizeHeight / 2;

        DataUtils2.layoutInRect(view2, rect2);
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = ViewHelpers.makeExactSpec(widthSize);
        int height = ViewHelpers.makeExactSpec(heightSize);

        Iterator<OnboardingPageView> it = this.dots.iterator();
        int maxWidth = 0;
        int maxHeight = 0;
        while (it.hasNext()) {
            app.onboarding2.OnboardingPageView dot = it.next();
            dot.measure(width, height);
            if (maxWidth < dot.getMeasuredWidth()) {
                maxWidth = dot.getMeasuredWidth();
            }
            if (maxHeight < dot.getMeasuredHeight()) {
                maxHeight = dot.getMeasuredHeight();
            }
        }

        this.setMeasuredDimension(
                ViewHelpers.resolveSize(maxWidth, widthSpec),
                ViewHelpers.resolveSize(maxHeight, heightSpec)
        );
    }

    /**
     * Runs an intercepted drag. Backward drags act on the page before the current one and forward
     * drags act on the current page; for example, with current 2 the index is 1 for backward and 2
     * for forward. Every branch returns true, so all events reaching here are consumed.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter("event", motionEvent);
        int n = motionEvent.getActionMasked();
        View view = this.indicatorView;
        switch(n) {
            default:
                break;
            // Cancel puts the dragged page back at rest without any page change.
            case 3: {
                Boolean direction = this.dragDirection;
                if (direction == null) {
                    break;
                }
                boolean bl = direction;
                int index;
                if (bl) {
                    Integer current = this.currentPage;
                    if (current == null || current <= 0) {
                        return true;
                    }
                    index = current - 1;
                } else {
                    Integer current = this.currentPage;
                    if (current == null) {
                        return true;
                    }
                    index = current;
                }
                OnboardingPageView pageView = this.dots.get(index);
                // Replaces the drag-shaped flow on the page with a sizeless one.
                LiquidFlow liquidFlow = new LiquidFlow(null, bl, 1);
                pageView.setLiquidFlow(liquidFlow);

                view.setAlpha(1.0f);

                if (bl) {
                    // A backward drag had revealed the previous page, so it is hidden again, as
                    // setCurrentPage keeps pages before the current one.
                    pageView.setVisibility(View.INVISIBLE);
                }

                // dragging itself is cleared by onInterceptTouchEvent when the cancel passes
                // through it.
                this.dragDirection = null;

                this.touchStartX = 0.0f;
                this.dragDeltaX = 0.0f;
                return true;
            }
            case 2: {
                Boolean direction = this.dragDirection;
                if (direction == null) {
                    break;
                }
                boolean bl = direction;
                int index;
                if (bl) {
                    Integer current = this.currentPage;
                    if (current == null || current <= 0) {
                        return true;
                    }
                    index = current - 1;
                } else {
                    Integer current = this.currentPage;
                    if (current == null) {
                        return true;
                    }
                    index = current;
                }
                OnboardingPageView onboardingPageView = this.dots.get(index);
                // The indicator is hidden while the flow follows the finger.
                view.setAlpha(0.0f);

                if (bl) {
                    // Reveals the previous page, which is otherwise invisible, so it can be pulled
                    // in over the current one.
                    onboardingPageView.setVisibility(View.VISIBLE);
                }

                float width = onboardingPageView.getWidth();
                float height = onboardingPageView.getHeight();
                RectF rectF = new RectF(0.0f, 0.0f, width, height);
                // The rect is in the page's own coordinates, shrunk by its padding, and the anchor
                // fractions are applied to it.
                ApduDocumentHelper.insetRectByPadding(rectF, ViewHelpers.getPaddingInsets(onboardingPageView));

                LiquidAnchor liquidAnchor2 = onboardingPageView.getLiquidAnchor();
                PointF pointF = bl ? liquidAnchor2.reverse : liquidAnchor2.direct;

                // Example: with a left of 16, a width of 328 and an anchor x of 0.9, the point x
                // is 16 + 295.2 = 311.2.
                float f3 = rectF.left + rectF.width() * pointF.x;
                float f4 = rectF.top + rectF.height() * pointF.y;
                PointF pointF2 = new PointF(f3, f4);

                float dx = motionEvent.getX() - pointF2.x;
                float dy = motionEvent.getY() - pointF2.y;

                float offset = dx;

                // The sign is flipped for forward drags, so moving the finger left of the anchor
                // gives a positive width. Example: anchor x 900, touch 700 gives dx −200 and
                // offset 200.
                if (!bl) {
                    offset = -dx;
                }

                SizeF sizeF = new SizeF(offset, dy);
                LiquidFlow liquidFlow2 = new LiquidFlow(sizeF, bl);
                onboardingPageView.setLiquidFlow(liquidFlow2);

                // The delta is measured from the previous move, not from the down, because
                // touchStartX is overwritten each time. Example: 300 then 280 gives −20 and stores
                // 280. Only the last step's direction decides the outcome on release.
                this.dragDeltaX = motionEvent.getX() - this.touchStartX;
                this.touchStartX = motionEvent.getX();
                return true;
            }
            // Release either commits the page change or animates the dragged page back, depending
            // on the sign of the last move step.
            case 1: {
                Boolean direction = this.dragDirection;
                if (direction == null) {
                    break;
                }
                boolean bl = direction;
                int index;
                if (bl) {
                    Integer current = this.currentPage;
                    if (current == null || current <= 0) {
                        return true;
                    }
                    index = current - 1;
                } else {
                    Integer current = this.currentPage;
                    if (current == null) {
                        return true;
                    }
                    index = current;
                }
                LiquidView liquidView = this.dots.get(index);
                if (bl) {
                    // A backward drag commits only if the finger was last moving right, strictly
                    // above zero.
                    if (this.dragDeltaX > 0.0f) {
                        Integer num = this.currentPage;

                        if (num != null && num > 0) {
                            int current = num;
                            int previous = current - 1;
                            // isLast describes the page being left behind, not the one coming
                            // back.
                            boolean isLast = current >= this.dots.size() - 1;
                            OnboardingPageView currentPageView = this.dots.get(current);
                            OnboardingPageView previousPageView = this.dots.get(previous);
                            this.resetDots();
                            view.setAlpha(0.0f);
                            previousPageView.setVisibility(View.VISIBLE);
                            LiquidFlow liquidFlow4 = new LiquidFlow(null, false, 3);
                            // The returning page gets the flow that setCurrentPage gives a
                            // current, non-last page. Its listener receives this control, that
                            // page, the flag and the page being left.
                            previousPageView.applyLiquidFlow(liquidFlow4, true, new PageColorListener(this, previousPageView, isLast, currentPageView));

                            // The index drops at once and the change handler is notified, matching
                            // goToNextPage.
                            this.currentPage = previous;
                            Action action = this.currentPageDidChangeHandler;
                            if (action != null) {
                                action.invoke();
                            }
                        }
                    } else {
                        // Otherwise the previous page is animated away with the same flow
                        // goToNextPage uses for an outgoing page.
                        ResumableCallback pageColorListener3 = new ResumableCallback(this, 7, liquidView);
                        LiquidFlow liquidFlow5 = new LiquidFlow(null, true, 1);
                        liquidView.applyLiquidFlow(liquidFlow5, true, pageColorListener3);
                    }
                } else {
                    // A forward drag commits when the last step is zero or leftward, so a release
                    // with no final motion counts as a commit here but as a cancel for backward
                    // drags.
                    if (this.dragDeltaX <= 0.0f) {
                        this.goToNextPage();
                    } else {
                        // Otherwise the current page settles back to its resting flow.
                        liquidView.applyLiquidFlow(new LiquidFlow(null, false, 3), true, new AlphaFadeListener(this, 0));
                    }
                }
                this.dragDirection = null;
                this.touchStartX = 0.0f;
                this.dragDeltaX = 0.0f;
                break;
            }
        }
        // Every other action, down included, is consumed once this control owns the gesture.
        return true;
    }

    public final void setButtonHandler(Action action) {
        this.buttonHandler = action;
    }

    /**
     * Stores the title and pushes it to every existing page view; setPages also gives it to any
     * views it creates later.
     */
    public final void setButtonTitle(String string) {
        this.buttonTitle = string;

        Iterator it = this.dots.iterator();

        while (it.hasNext()) {
            OnboardingPageView it1 = (OnboardingPageView)it.next();
            it1.setButtonTitle(this.buttonTitle);
        }
    }

    /**
     * Shows the pages from n onward and hides earlier ones; a null n hides every page and the
     * indicator. It does not invoke currentPageDidChangeHandler.
     */
    public final void setCurrentPage(Integer n) {
        this.resetDots();
        this.currentPage = n;

        Iterator<OnboardingPageView> iterator = dots.iterator();
        int index = 0;

        while (iterator.hasNext()) {
            OnboardingPageView page = iterator.next();
            int nextIndex = index + 1;
            // The index only goes negative after int overflow, which this guard rejects.
            if (index < 0) {
                CollectionUtilsKt.throwIndexOverflow();
                throw null;
            }
            // Because earlier pages are drawn above later ones, hiding the earlier pages leaves
            // the current page on top. Example: with 3 pages and current 1, page 0 is hidden and
            // pages 1 and 2 are shown.
            Integer current = currentPage;

            // Pages from the current one onward are visible, earlier ones are hidden
            page.setVisibility(current != null && index >= current ? View.VISIBLE : View.INVISIBLE);

            LiquidFlow liquidFlow = null;
            if (current != null && index == current && index < dots.size() - 1) {
                liquidFlow = new LiquidFlow(null, false, 3); // Set the liquid flow for the current, non-last page
            }
            page.setLiquidFlow(liquidFlow);
            index = nextIndex;
        }

        // --- Indicator View Alpha Logic ---
        float alpha = 0.0f;
        if (currentPage != null) {
            int currentPageInt = currentPage;
            // Example: with 3 pages and current 2, the indicator stays hidden, since the last page
            // cannot go forward.
            if (currentPageInt < dots.size() - 1) {
                alpha = 1.0f; // Show indicator if not the last page
            }
        }
        indicatorView.setAlpha(alpha);

        // --- Indicator View Color Logic ---
        boolean isColored = false;
        if (currentPage != null) {
            // The indicator takes the colored flag of the current page's background. A currentPage
            // outside the list makes get throw here.
            isColored = dots.get(currentPage).background.colored;
        }

        indicatorView.setColored(isColored);
    }

    public final void setCurrentPageDidChangeHandler(Action action) {
        this.currentPageDidChangeHandler = action;
    }

    /**
     * Replaces the page models. A new count rebuilds every view, while the same count rebinds the
     * existing ones.
     */
    public final void setPages(List<OnboardingPage> pages) {
        Intrinsics.checkNotNullParameter("value", pages);
        this.resetDots();

        // With the same count, the views keep their visibility, colored flag, dot selection, flows
        // and the current page.
        if (pages.size() == this.dots.size()) {
            // Reuse existing page views
            for (int i = 0; i < pages.size(); i++) {
                ((OnboardingPageView)this.dots.get(i)).setPage(pages.get(i));
            }
            return;
        }

        // --- Setup for new set of pages ---
        for (Object view : dots) { this.removeView((OnboardingPageView) view); }
        // After a rebuild no page is current and every new view is invisible, so nothing shows
        // until setCurrentPage is called.
        currentPage = null;
        indicatorView.setAlpha(0.0f);

        ArrayList pageViewsList = new ArrayList(CollectionUtils2.collectionSizeOrDefault(pages));
        int index = 0;

        for (Object pageItem : pages) {
            int i = index;
            index += 1;
            // This guard only fires after int overflow of the index.
            if (i < 0) {
                CollectionUtilsKt.throwIndexOverflow();
                throw null;
            }

            OnboardingPage page = (OnboardingPage)pageItem;
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context);

            OnboardingPageView v = new OnboardingPageView(context);

            // Alternates the colored style: pages 0, 2, 4 are plain and pages 1, 3, 5 are colored.
            boolean isOddIndex = (i % 2 != 0);
            v.setColored(isOddIndex);

            v.setPage(page);
            v.setNumberOfDots(pages.size());
            v.setSelectedDot(i);
            v.setButtonTitle(buttonTitle);
            // Each page's button runs a TaskRunner bound to this control.
            v.setButtonHandler(new TaskRunner(14, this));
            v.setVisibility(View.INVISIBLE);

            // Inserting at 0 puts each new page beneath the ones already added, so page 0 ends on
            // top. The indicator, added first, keeps the highest index.
            addView(v, 0);
            pageViewsList.add(v);
        }

        // dots now holds the new views in page order, even though their child order is reversed.
        dots = pageViewsList;
    }

    /**
     * Returning false shows a child's pressed state at once instead of after the delay used for
     * scrolling containers.
     */
    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    /**
     * null means no drag candidate, FALSE means a forward drag toward the next page and TRUE means
     * a backward drag revealing the previous page.
     */
    public Boolean dragDirection;
    /**
     * True once this control has taken over the current gesture from its children.
     */
    public boolean dragging;
    public final ArrowView indicatorView;
    public Action buttonHandler;
    public String buttonTitle;
    /**
     * Index into dots, or null when no page is shown.
     */
    public Integer currentPage;
    public Action currentPageDidChangeHandler;
    /**
     * X movement between the last two move events; its sign picks commit or settle-back on
     * release.
     */
    public float dragDeltaX;
    /**
     * Starts as an empty list and is only replaced in setPages.
     */
    public List<OnboardingPageView> dots = (List) AuthConstants.EMPTY_LIST;
    /**
     * X of the down, then of the latest move; it is reset to 0 after up or cancel.
     */
    public float touchStartX;
}
