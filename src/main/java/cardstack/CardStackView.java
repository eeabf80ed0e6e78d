/*
 * Lays out a horizontal row of equally sized cards as children and scrolls them by changing this
 * view's own translationX. Child views are created, bound and recycled only for cards that
 * intersect the viewport. updateCardLayout fits the card size into the viewport and builds one
 * rectangle per card in dp content coordinates. Those rectangles stay in cards until
 * invalidateLayout clears them, and the next measure rebuilds them. Each translation change
 * re-runs setupCards and, unless it came from an immediate jump, snaps the current index to the
 * card nearest the viewport focus and reports progress through the handlers. Animated selection
 * waits as a pending scroll until a layout exists, and one card at a time can be detached and
 * later re-attached.
 */
package cardstack;

import app.anim.ConstraintUtils;

import app.callback.NoWhenBranchException;

import app.flow.ViewRunnable;

import app.contextmenu.DispatchingClickListener;

import animation.AnimationEndListener;

import app.common.util.CollectionUtils;

import app.common.util.CollectionUtilsKt;

import request.Action;

import request.Callback;

import request.CardBinder;

import Ia.f_2;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.util.range.IntProgressionIterator;
import app.util.range.IntRange;

import app.geometry2.DPInsets;
import app.geometry2.DPPoint;
import app.geometry2.DPRect;
import app.geometry2.DPSize;

import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ImageUtils;
import app.util5.TaskUtils;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import app.file.upload.TaskHandler;

import auth.recovery.BackgroundTask;

public final class CardStackView extends ViewGroup {

    /**
     * Upper bound on recycledViews. When setupCards finds more than this many, it trims the list
     * down to half this value.
     */
    public final int maxCachedCards = 6;

    /**
     * Only takes effect through rebuildCards, which sizes cardViews to this count and clamps
     * currentCardIndex to it.
     */
    public int numberOfCards;
    /**
     * Invoked with the Context by obtainCardView whenever no recycled view is available. Its
     * result is cast to View and added as a child.
     */
    public Callback cardFactory = new TaskHandler(17);

    /**
     * Invoked with the view and the card index every time obtainCardView places a card view,
     * whether it is newly created or taken from recycledViews.
     */
    public CardBinder cardBindingHandler;

    /**
     * Consulted in onInterceptTouchEvent only for a touch on the current, attached card. Only a
     * true result lets the touch through to the card instead of this view.
     */
    public Action currentCardShouldSelectHandler;

    public Action currentCardDidSelectedHandler;
    /**
     * Receives the TransitioningCard, or null, when snapToNearestCard moves currentCardIndex to a
     * different card.
     */
    public Callback currentCardDidChangeHandler;

    /**
     * Receives the TransitioningCard when the current card stays the same while scrolling.
     * onLayout also calls it with null after each layout.
     */
    public Callback transitioningCardDidUpdateHandler;

    /**
     * Null when there are no cards, otherwise an index into cardViews and cards.
     */
    public Integer currentCardIndex;
    /**
     * One slot per card, indexed like cards. A slot is null while that card has no view, either
     * because it is off screen or because it has been recycled.
     */
    public View[] cardViews = new View[0];
    /**
     * Views taken off screen and reset, reused from the end of the list by obtainCardView.
     */
    public final ArrayList recycledViews = new ArrayList();

    public DPSize viewportSize = new DPSize();
    /**
     * Subtracted from viewportSize before the card is fitted. The top inset also shifts every card
     * rectangle down.
     */
    public DPInsets cardBoundsInsets = new DPInsets(0.0f, 0.0f, 15);
    /**
     * Preferred card size in dp. updateCardLayout may swap its sides or shrink it into
     * currentCardSize.
     */
    public DPSize cardSize = new DPSize(300.0f, 440.0f);

    public float cardSpacing = 10.0f;

    /**
     * Fraction of the following card's width that stays visible beside the current one.
     * updateCardLayout clamps it to 0..1 before use.
     */
    public float nextCardVisiblePortion = 0.33333334f;

    /**
     * Card rectangles in dp content coordinates, one per cardViews slot. Null means the layout is
     * stale and must be rebuilt by updateCardLayout before use.
     */
    public ArrayList cards;

    /**
     * Gap before each card. It is also the distance between a card's left edge and the viewport's
     * left edge when that card is snapped.
     */
    public float leadingPadding;

    /**
     * Width covers all cards, the padding and the visible part of a following card, and is never
     * less than the viewport width. This is what onMeasure reports.
     */
    public DPSize contentSize = new DPSize();
    /**
     * The fitted size actually used for every card rectangle.
     */
    public DPSize currentCardSize = new DPSize();

    public ObjectAnimator cardAnimator;
    /**
     * Set while animateScrollTo jumps without animation, so that setTranslationX only repositions
     * cards and skips clearing pending scrolls and snapping.
     */
    public boolean ignoreTranslationChange;
    /**
     * Set around addView and removeView calls so that the overridden requestLayout swallows the
     * layout requests they trigger.
     */
    public boolean ignoreRequestLayout;
    /**
     * Completion for the pending animated scroll. clearPendingScroll invokes it when the scroll is
     * cancelled, and applyPendingScroll passes it to the animation.
     */
    public Action pendingScrollHandler;
    /**
     * Index of the card handed out by detachCardView. Its view stays in cardViews but is not a
     * child, is never recycled, and is only resized around its own centre.
     */
    public Integer pendingCardIndex;
    /**
     * Target of an animated selection that waits until cards exist. While it is set,
     * onInterceptTouchEvent swallows all touches.
     */
    public Integer pendingScrollIndex;
    /**
     * Delayed task posted by onLayout while a scroll is pending. releaseScheduler disposes of it.
     */
    public ViewRunnable scheduler;

    public CardStackView(Context context) {
        super(context);
    }

    /**
     * Measures the view to the rect's size in pixels, re-measuring only when forced or when the
     * size changed. It then places the view at its measured size, centred horizontally within r,
     * and tilts it by rotation degrees around its bottom-left corner. The same amount is applied
     * as the opposite rotation about the X axis.
     */
    public static void layoutCardView(View v, DPRect r, float rotation, boolean updateSize) {
        int width = AppUtilsKt.dpToPx(v.getContext(), r.sizeWidth);
        int height = AppUtilsKt.dpToPx(v.getContext(), r.sizeHeight);
        if (updateSize || width != v.getMeasuredWidth() || height != v.getMeasuredHeight()) {
            v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        }
        // The view may measure to a size other than the one requested. The rect is therefore
        // rebuilt from the measured size converted back to dp before it is positioned.
        DPRect dPRectWithSize = ViewUtils.withSize(r, new DPSize(AppUtilsKt.pxToDpInt(v.getContext(), v.getMeasuredWidth()), AppUtilsKt.pxToDpInt(v.getContext(), v.getMeasuredHeight())));
        dPRectWithSize.originX = dPRectWithSize.originX + ((r.sizeWidth - dPRectWithSize.sizeWidth) / 2);
        dPRectWithSize.originY = ConstraintUtils.scaleValue(r.sizeHeight, dPRectWithSize.sizeHeight, 2, dPRectWithSize.originY);
        DataUtils2.layoutInRect(v, dPRectWithSize);
        v.setPivotX(0.0f);
        // The pivot is given in pixels, so height puts the pivot at the bottom edge.
        v.setPivotY(height);
        v.setRotation(rotation);
        v.setRotationX(-rotation);
    }

    /**
     * The x, in content dp, where a snapped card's centre sits. For example, an offset of 295,
     * padding of 10 and card width of 285 give a focus of 447.5.
     */
    private final float getViewportFocus() {
        return getViewportOffset() + this.leadingPadding + (this.currentCardSize.width / 2);
    }

    /**
     * translationX is in pixels and is negative when the content scrolls left. Negating it and
     * converting to dp gives a growing offset as the user moves towards later cards.
     */
    private final float getViewportOffset() {
        return -AppUtilsKt.pxToDp(getContext(), getTranslationX());
    }

    /**
     * Passing a null speed makes the scroll an immediate jump with no completion.
     */
    private final void setViewportOffset(float value) {
        animateScrollTo(value, null, null);
    }

    /**
     * Walks every card slot and gives views only to cards whose rectangle overlaps the viewport
     * span [offset, offset + width] × [0, height]. A rectangle that merely touches an edge counts
     * as outside. The method relies on cards having exactly one entry per cardViews slot.
     */
    private final void setupCards(List<DPRect> cards) {
        DPSize dPSize = this.viewportSize;
        float width = dPSize.width;
        float height = dPSize.height;
        float viewportOffset = getViewportOffset();
        float viewportFocus = getViewportFocus();
        View[] cardViews = this.cardViews;
        IntProgressionIterator iterator = (IntProgressionIterator) new IntRange(0, cardViews.length - 1, 1).iterator();
        ArrayList arrayList = this.recycledViews;
        while (iterator.hasNext) {
            int i = iterator.nextInt();
            DPRect rect = cards.get(i);
            boolean outside = rect.originX + rect.sizeWidth <= viewportOffset || rect.originX >= viewportOffset + width
                    || rect.originY + rect.sizeHeight <= 0.0f || rect.originY >= 0.0f + height;
            // Cards outside the viewport are recycled, except the detached one
            if (outside && (this.pendingCardIndex == null || i != this.pendingCardIndex.intValue())) {
                View[] cardViews2 = this.cardViews;
                View v = cardViews2[i];
                if (v != null) {
                    cardViews2[i] = null;
                    // Removing a child would otherwise request a layout, and onLayout would snap
                    // the translation back to the current card in the middle of a scroll.
                    this.ignoreRequestLayout = true;
                    removeView(v);
                    this.ignoreRequestLayout = false;
                    // The view is reset to neutral rotation, pivot, camera distance and click
                    // handling. This way a later reuse for another index starts from the same
                    // state a new view would have.
                    v.setRotation(0.0f);
                    v.setRotationX(0.0f);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        v.resetPivot();
                    }
                    v.setCameraDistance(0.0f);
                    v.setOnClickListener(null);
                    v.setClickable(false);
                    arrayList.add(v);
                }
            } else {
                // Visible cards, and the detached card even when it is off screen, get a view, or
                // have their existing view re-laid with a rotation that follows the current focus.
                obtainCardView(i, viewportFocus, cards);
            }
        }
        int size = arrayList.size();
        int i2 = this.maxCachedCards;
        if (size > i2) {
            // Keeps only the most recently recycled views. For example, with 8 cached views and a
            // limit of 6, the first 5 are dropped and 3 remain, because obtainCardView reuses
            // views from the end.
            arrayList.subList(0, arrayList.size() - (i2 / 2)).clear();
        }
    }

    /**
     * The viewport offset that puts the given card at the focus, which is its left edge minus
     * leadingPadding. For example, a card at x 305 with a padding of 10 gives 295. A null index
     * gives 0.
     */
    public final float cardScrollPosition(Integer index, ArrayList cards) {
        if (index != null) {
            return ((DPRect) cards.get(index.intValue())).originX - this.leadingPadding;
        }
        return 0.0f;
    }

    /**
     * Fits the card into the viewport so that one whole card plus nextCardVisiblePortion of the
     * next card fits after two spacings. It then stores the fitted size and padding and builds one
     * rectangle per card slot. Worked example with zero insets, a 400×600 viewport, a spacing of
     * 10, a portion of 1/3 and a 300×440 card: the available width is 380 / (4/3) = 285. The card
     * is clamped to 285×440, the padding becomes max(10, (400 − 380) / 2) = 10, and the cards
     * start at x 10, 305, 600 with a stride of 295.
     */
    public final void updateCardLayout() {
        DPSize dPSizeCopy = DPSize.copy(this.viewportSize);
        dPSizeCopy.width = dPSizeCopy.width - (this.cardBoundsInsets.left + this.cardBoundsInsets.right);
        dPSizeCopy.height = dPSizeCopy.height - (this.cardBoundsInsets.top + this.cardBoundsInsets.bottom);
        float fClampFloat = AppUtilsKt.clampFloat(this.nextCardVisiblePortion, 0.0f, 1.0f);
        float fMax = Math.max(this.cardSpacing, 0.0f);
        float width = (dPSizeCopy.width - (this.cardSpacing * 2)) / (fClampFloat + 1.0f);
        float height = dPSizeCopy.height;
        DPSize dPSizeCopy2 = DPSize.copy(this.cardSize);
        float width2 = dPSizeCopy2.width > 0.0f ? width / dPSizeCopy2.width : 1.0f;
        float height2 = dPSizeCopy2.height > 0.0f ? height / dPSizeCopy2.height : 1.0f;
        // The card does not fit: rotate it if that fits better, then shrink it
        if (!(width2 >= 1.0f) || !(height2 >= 1.0f)) {
            // Ratios for the card turned sideways. Sides are swapped when either unrotated ratio
            // is smaller than the worse rotated ratio. In the example above, 0.95 and 1.36 both
            // exceed min(2.0, 0.648), so the card keeps its orientation.
            float fMin = Math.min(dPSizeCopy2.width > 0.0f ? height / dPSizeCopy2.width : 1.0f, dPSizeCopy2.height > 0.0f ? width / dPSizeCopy2.height : 1.0f);
            if (width2 < fMin || height2 < fMin) {
                float width3 = dPSizeCopy2.width;
                dPSizeCopy2.width = dPSizeCopy2.height;
                dPSizeCopy2.height = width3;
            }
            if (dPSizeCopy2.width > width) {
                dPSizeCopy2.width = width;
            }
            if (dPSizeCopy2.height > height) {
                dPSizeCopy2.height = height;
            }
        }
        // Half of the space left after the card and its visible neighbour are placed. If this
        // exceeds cardSpacing, it becomes the padding, so narrow cards are centred instead of
        // hugging the left edge.
        float width4 = (dPSizeCopy.width - (dPSizeCopy2.width * (fClampFloat + 1.0f))) / 2;
        if (fMax < width4) {
            fMax = width4;
        }
        this.currentCardSize = dPSizeCopy2;
        this.leadingPadding = fMax;
        float cardX = fMax + 0.0f;
        // Cards are centred vertically within the inset area and shifted down by the top inset.
        float top = this.cardBoundsInsets.top + ((dPSizeCopy.height - dPSizeCopy2.height) / 2) + 0.0f;
        float width5 = dPSizeCopy2.width + fMax;
        ArrayList arrayList = new ArrayList(this.cardViews.length);
        for (View view : this.cardViews) {
            DPSize dPSize = this.currentCardSize;
            DPRect dPRect = new DPRect(cardX, top, dPSize.width, dPSize.height);
            cardX += width5;
            arrayList.add(dPRect);
        }
        this.cards = arrayList;
        // Total content width: the left inset, then padding plus card width for each card, then a
        // final padding. The visible portion of one more card and the right inset are added below,
        // and the result never shrinks below the viewport width.
        float width6 = this.cardBoundsInsets.left + ((fMax + dPSizeCopy2.width) * this.cardViews.length) + fMax;
        this.contentSize = new DPSize(Math.max(width6 + (dPSizeCopy2.width * this.nextCardVisiblePortion) + this.cardBoundsInsets.right, this.viewportSize.width), this.viewportSize.height);
    }

    /**
     * Returns the detached card's view to this group. Clearing pendingCardIndex first makes the
     * following setupCards treat the card as a normal one, so it is laid out, or recycled if it is
     * off screen.
     */
    public final void attachPendingCard() {
        Integer num = this.pendingCardIndex;
        if (num != null) {
            int i = num;
            this.pendingCardIndex = null;
            View[] viewArr = this.cardViews;
            View view = viewArr[i];
            if (view != null) {
                this.ignoreRequestLayout = true;
                addView(view);
                this.ignoreRequestLayout = false;
            }
            ArrayList arrayList = this.cards;
            if (arrayList != null) {
                setupCards(arrayList);
            }
        }
    }

    /**
     * Hands out the view for a card as a non-child, so that it can be shown elsewhere, for example
     * during a transition. Any earlier detached card is re-attached first, so at most one is
     * detached at a time. The layout is built if needed. The view's frame is then set in pixels
     * relative to the visible viewport rather than the scrolled content.
     */
    public final View detachCardView(int index) {
        attachPendingCard();
        this.pendingCardIndex = Integer.valueOf(index);
        if (this.cards == null) {
            updateCardLayout();
        }
        float viewportFocus = getViewportFocus();
        ArrayList arrayList = this.cards;
        // The index is already pending here, so an existing view is only resized around its
        // centre, while a missing view is created, bound and added before being removed again
        // below.
        View viewObtainCardView = obtainCardView(index, viewportFocus, arrayList);
        this.ignoreRequestLayout = true;
        removeView(viewObtainCardView);
        this.ignoreRequestLayout = false;
        DPPoint viewCenter = DataUtils2.getViewCenter(viewObtainCardView);
        // The centre is moved from content coordinates into viewport coordinates by subtracting
        // the current scroll offset.
        viewCenter.x = viewCenter.x - getViewportOffset();
        int iDpToPx = AppUtilsKt.dpToPx(viewObtainCardView.getContext(), viewCenter.x);
        int iDpToPx2 = AppUtilsKt.dpToPx(viewObtainCardView.getContext(), viewCenter.y);
        int width = viewObtainCardView.getWidth();
        int height = viewObtainCardView.getHeight();
        // setLeftTopRightBottom is only available from API level 29. Older versions set the four
        // edges one by one to the same values.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            int i = width / 2;
            viewObtainCardView.setLeft(iDpToPx - i);
            int i3 = height / 2;
            viewObtainCardView.setTop(iDpToPx2 - i3);
            viewObtainCardView.setRight(iDpToPx + i);
            viewObtainCardView.setBottom(iDpToPx2 + i3);
            return viewObtainCardView;
        }
        int i = width / 2;
        int i3 = height / 2;
        viewObtainCardView.setLeftTopRightBottom(iDpToPx - i, iDpToPx2 - i3, iDpToPx + i, iDpToPx2 + i3);
        return viewObtainCardView;
    }

    /**
     * Runs the animated scroll stored by selectCard once card rectangles exist. Without them it
     * requests a layout, unless a layout is already running. onLayout then posts a delayed task
     * while pendingScrollIndex is still set.
     */
    public final void applyPendingScroll() {
        Integer index = this.pendingScrollIndex;
        if (index != null) {
            ArrayList arrayList = this.cards;
            if (arrayList == null) {
                if (isInLayout()) {
                    return;
                }
                forceLayout();
                return;
            }
            this.currentCardIndex = index;
            Action action = this.pendingScrollHandler;
            // Passing false clears the pending state without calling the handler, which is handed
            // to the animation instead and runs when it ends.
            clearPendingScroll(false);
            animateScrollTo(cardScrollPosition(this.currentCardIndex, arrayList), ScrollSpeed.SLOW, action);
        }
    }

    /**
     * Returns the translationX, in pixels, at which the card at or just past the focus would be
     * snapped. With preferPrevious, it uses the card before that one. When the focus lies at or
     * before the first card's centre, the first card is used, and past the last centre, the last
     * card. A missing layout gives 0 and an empty row gives the translation for offset 0.
     */
    public final float getSnapDistance(boolean preferPrevious) {
        ArrayList arrayList = this.cards;
        if (arrayList == null) {
            return 0.0f;
        }
        float viewportFocus = getViewportFocus();
        Integer valueOf;
        if (this.cardViews.length == 0) {
            valueOf = null;
        } else {
            DPRect first = (DPRect) CollectionUtils.first(arrayList);
            if (!(viewportFocus <= first.originX + (first.sizeWidth / 2))) {
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    DPRect dPRect = (DPRect) arrayList.get(i);
                    if (!(dPRect.originX + (dPRect.sizeWidth / 2) < viewportFocus)) {
                        // The loop only starts when the focus is past the first centre, so the
                        // matching i is at least 1 and i − 1 is never negative.
                        valueOf = preferPrevious ? Integer.valueOf(i - 1) : Integer.valueOf(i);
                        return -AppUtilsKt.dpToPxFloat(getContext(), cardScrollPosition(valueOf, arrayList));
                    }
                }
                valueOf = Integer.valueOf(CollectionUtilsKt.lastIndex(arrayList));
            } else {
                valueOf = 0;
            }
        }
        return -AppUtilsKt.dpToPxFloat(getContext(), cardScrollPosition(valueOf, arrayList));
    }

    public final CardBinder getCardBindingHandler() {
        return this.cardBindingHandler;
    }

    public final DPInsets getCardBoundsInsets() {
        return this.cardBoundsInsets;
    }

    public final Callback getCardFactory() {
        return this.cardFactory;
    }

    public final DPSize getCardSize() {
        return this.cardSize;
    }

    public final float getCardSpacing() {
        return this.cardSpacing;
    }

    public final Callback getCurrentCardDidChangeHandler() {
        return this.currentCardDidChangeHandler;
    }

    public final Action getCurrentCardDidSelectedHandler() {
        return this.currentCardDidSelectedHandler;
    }

    public final Integer getCurrentCardIndex() {
        return this.currentCardIndex;
    }

    public final Action getCurrentCardShouldSelectHandler() {
        return this.currentCardShouldSelectHandler;
    }

    public final DPSize getCurrentCardSize() {
        return this.currentCardSize;
    }

    public final float getNextCardVisiblePortion() {
        return this.nextCardVisiblePortion;
    }

    public final int getNumberOfCards() {
        return this.numberOfCards;
    }

    public final Callback getTransitioningCardDidUpdateHandler() {
        return this.transitioningCardDidUpdateHandler;
    }

    public final DPSize getViewportSize() {
        return this.viewportSize;
    }

    /**
     * Cancels motion and any scheduled task, then drops the card rectangles. The next onMeasure
     * rebuilds them and onLayout re-snaps to the current card. Requesting a layout while one is
     * running is skipped.
     */
    public final void invalidateLayout() {
        cancelAnimation();
        releaseScheduler();
        this.cards = null;
        if (isInLayout()) {
            return;
        }
        requestLayout();
    }

    /**
     * Discards every card view, keeping them for reuse unless ignoreCachedViews is set. It then
     * resizes cardViews to numberOfCards and keeps the current index within range. The pending
     * scroll handler is invoked as cancelled, and any detached card is re-attached first so its
     * view is handled too.
     */
    public final void rebuildCards(boolean ignoreCachedViews) {
        cancelAnimation();
        clearPendingScroll(true);
        attachPendingCard();
        ArrayList arrayList = this.recycledViews;
        if (ignoreCachedViews) {
            arrayList.clear();
        }
        this.ignoreRequestLayout = true;
        for (View view : this.cardViews) {
            if (view != null) {
                removeView(view);
                if (!ignoreCachedViews) {
                    arrayList.add(view);
                }
            }
        }
        this.ignoreRequestLayout = false;
        this.cardViews = new View[this.numberOfCards];
        Integer numValueOf = null;
        if (this.numberOfCards > 0) {
            Number number = this.currentCardIndex;
            // For example, 3 cards with a current index of 5 give index 2. With no current index
            // the first card is used, and with zero cards the index becomes null.
            numValueOf = Integer.valueOf(number != null ? Math.min(number.intValue(), this.numberOfCards - 1) : 0);
        }
        this.currentCardIndex = numValueOf;
        invalidateLayout();
    }

    /**
     * Forgets the pending animated scroll and its scheduled task. With cancelHandler, the stored
     * completion still runs once, so callers waiting on it are not left hanging. Fields are
     * cleared before the call, so a handler that starts a new scroll is not wiped out.
     */
    public final void clearPendingScroll(boolean cancelHandler) {
        releaseScheduler();
        Action action = this.pendingScrollHandler;
        this.pendingScrollIndex = null;
        this.pendingScrollHandler = null;
        if (!cancelHandler || action == null) {
            return;
        }
        action.invoke();
    }

    /**
     * Disposes of the scheduled task either by closing it or, for an executor other than the
     * common pool, by shutting it down and waiting until it terminates. An executor can only get
     * here if it is also a ViewRunnable. A scheduler that is neither AutoCloseable nor an
     * ExecutorService raises IllegalArgumentException before the field is cleared.
     */
    public final void releaseScheduler() {
        ViewRunnable viewRunnable = this.scheduler;
        if (viewRunnable != null) {
            if (viewRunnable instanceof AutoCloseable) {
                viewRunnable.close();
            } else {
                if (!((Object) viewRunnable instanceof ExecutorService)) {
                    throw new IllegalArgumentException();
                }
                ExecutorService executorService = (ExecutorService) (Object) viewRunnable;
                if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {
                    executorService.shutdown();
                    boolean zAwaitTermination = false;
                    boolean zInterrupted = false;
                    while (!zAwaitTermination) {
                        try {
                            zAwaitTermination = executorService.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException unused) {
                            // The first interrupt escalates to shutdownNow, and waiting continues.
                            // The thread's interrupt flag is restored once the executor has
                            // terminated.
                            if (!zInterrupted) {
                                executorService.shutdownNow();
                                zInterrupted = true;
                            }
                        }
                    }
                    if (zInterrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
        this.scheduler = null;
    }

    public final void cancelAnimation() {
        ObjectAnimator objectAnimator = this.cardAnimator;
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        this.cardAnimator = null;
    }

    /**
     * Makes a card current. Without animation, the index is set, the view jumps there if a layout
     * exists, and the completion runs at once. With animation, the request is stored and applied
     * now or after the next layout. Any earlier pending completion is invoked first as cancelled.
     */
    public final void selectCard(int index, boolean animated, Action completion) {
        cancelAnimation();
        clearPendingScroll(true);
        if (!animated) {
            this.currentCardIndex = Integer.valueOf(index);
            ArrayList arrayList = this.cards;
            if (arrayList != null) {
                setViewportOffset(cardScrollPosition(this.currentCardIndex, arrayList));
            }
            if (completion != null) {
                completion.invoke();
                return;
            }
            return;
        }
        this.pendingScrollIndex = Integer.valueOf(index);
        this.pendingScrollHandler = completion;
        applyPendingScroll();
    }

    /**
     * Scrolls so that the viewport offset becomes x, in dp. A null speed jumps immediately and
     * runs the completion synchronously. Otherwise translationX is animated. View.TRANSLATION_X
     * writes through the overridden setTranslationX, so each frame lays out cards and updates the
     * current card.
     */
    public final void animateScrollTo(float x, ScrollSpeed speed, Action completion) {
        float velocity;
        BaseInterpolator interpolator;
        cancelAnimation();
        float fDpToPxFloat = -AppUtilsKt.dpToPxFloat(getContext(), x);
        if (speed == null) {
            this.ignoreTranslationChange = true;
            setTranslationX(fDpToPxFloat);
            this.ignoreTranslationChange = false;
            if (completion != null) {
                completion.invoke();
                return;
            }
            return;
        }
        int ordinal = speed.ordinal();
        // The first ScrollSpeed constant decelerates at 1000 dp per second. The second eases in
        // and out at about 666.66 dp per second. Any other constant throws.
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            interpolator = new AccelerateDecelerateInterpolator();
            velocity = 666.66f;
        } else {
            interpolator = new DecelerateInterpolator();
            velocity = 1000.0f;
        }
        // Cards wider than they are tall scroll one and a half times faster.
        if (this.currentCardSize.height < this.currentCardSize.width) {
            velocity *= 1.5f;
        }
        ObjectAnimator objectAnimatorOfFloat = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, getTranslationX(), fDpToPxFloat);
        // The duration in milliseconds is the distance divided by the velocity, capped at 1.33 s.
        // For example, 295 dp at 1000 gives 295 ms, at 1500 it gives 196 ms, and 2000 dp is capped
        // at 1330 ms.
        objectAnimatorOfFloat.setDuration(((long) (Math.min(Math.abs(x - getViewportOffset()) / velocity, 1.33f) * 1000.0f)));
        objectAnimatorOfFloat.setInterpolator(interpolator);
        objectAnimatorOfFloat.addListener(new AnimationEndListener(completion, 4, this));
        this.cardAnimator = objectAnimatorOfFloat;
        objectAnimatorOfFloat.start();
    }

    /**
     * Returns the view for card i, in one of three ways. An attached view is re-laid with the
     * current tilt. The detached card only has its size updated. A missing view is taken from
     * recycledViews or created by cardFactory, bound, made clickable and added as a child.
     */
    public final View obtainCardView(int i, float viewportFocus, List list) {
        View view;
        DPRect dPRectB = (DPRect) list.get(i);
        float width = this.leadingPadding + this.currentCardSize.width;
        float fClamp = 0.0f;
        if (width != 0.0f) {
            DPRect rect = (DPRect) list.get(i);
            // The card's centre distance from the focus, measured in card strides and clamped to
            // [−1, 0]. Cards left of the focus tilt up to −8 degrees, while cards at or right of
            // it stay flat. For example, a card a full stride left of the focus gives −1, which is
            // −8 degrees.
            fClamp = ImageUtils.clamp(((rect.sizeWidth / 2) + rect.originX - viewportFocus) / width, -1.0f, 0.0f);
        }
        float f2 = fClamp * 8.0f;
        View view2 = this.cardViews[i];
        if (view2 != null && (this.pendingCardIndex == null || i != this.pendingCardIndex.intValue())) {
            layoutCardView(view2, dPRectB, f2, false);
            return view2;
        }
        if (view2 != null) {
            // Detached card: resize it around its current center
            float sizeWidth = dPRectB.sizeWidth;
            float sizeHeight = dPRectB.sizeHeight;
            int iDpToPx = AppUtilsKt.dpToPx(view2.getContext(), sizeWidth);
            int iDpToPx2 = AppUtilsKt.dpToPx(view2.getContext(), sizeHeight);
            // The card keeps its current centre in pixels and only its edges move to the new size.
            // This is because its position is owned by whoever holds the detached view.
            int left = view2.getLeft() + (view2.getWidth() / 2);
            int top = view2.getTop() + (view2.getHeight() / 2);
            view2.setLeft(left - (iDpToPx / 2));
            view2.setRight((iDpToPx / 2) + left);
            view2.setTop(top - (iDpToPx2 / 2));
            view2.setBottom(top + (iDpToPx2 / 2));
            return view2;
        }
        ArrayList arrayList = this.recycledViews;
        if (arrayList.isEmpty()) {
            view = null;
        } else {
            view = (View) arrayList.remove(CollectionUtilsKt.lastIndex(arrayList));
        }
        if (view == null) {
            view = (View) this.cardFactory.invoke(getContext());
        }
        CardBinder cardBinder = this.cardBindingHandler;
        if (cardBinder != null) {
            cardBinder.invoke(view, Integer.valueOf(i));
        }
        view.setOnClickListener(new DispatchingClickListener(29, this));
        // A large camera distance, 5000 dp converted to pixels, keeps the X-axis rotation in
        // layoutCardView from looking strongly distorted.
        view.setCameraDistance(AppUtilsKt.dpToPxFloat(getContext(), 5000.0f));
        this.ignoreRequestLayout = true;
        addView(view);
        this.ignoreRequestLayout = false;
        this.cardViews[i] = view;
        layoutCardView(view, dPRectB, f2, true);
        return view;
    }

    @Override // android.view.ViewGroup
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        Integer numValueOf;
        if (this.cardAnimator != null || this.pendingScrollIndex != null) {
            return true;
        }
        ArrayList arrayList = this.cards;
        if (arrayList == null) {
            return true;
        }
        // The event is in this view's local coordinates, which after conversion to dp match the
        // card rectangles in content space.
        float fPxToDp = AppUtilsKt.pxToDp(getContext(), ev.getX());
        float fPxToDp2 = AppUtilsKt.pxToDp(getContext(), ev.getY());
        Iterator it = arrayList.iterator();
        int i = 0;
        while (true) {
            if (it.hasNext()) {
                Object next = it.next();
                if (i < 0) {
                    CollectionUtilsKt.throwIndexOverflow();
                    throw null;
                }
                DPRect dPRect = (DPRect) next;
                // Hit test: the left and right edges count as inside, the top edge as outside and
                // the bottom edge as inside.
                if (fPxToDp < dPRect.originX || fPxToDp > dPRect.originX + dPRect.sizeWidth || fPxToDp2 <= dPRect.originY || fPxToDp2 > dPRect.originY + dPRect.sizeHeight) {
                    i++;
                } else {
                    numValueOf = Integer.valueOf(i);
                    break;
                }
            } else {
                numValueOf = -1;
                break;
            }
        }
        if (numValueOf.intValue() < 0) {
            numValueOf = null;
        }
        if (numValueOf == null) {
            return true;
        }
        int iIntValue = numValueOf.intValue();
        Integer currentCardIndex = getCurrentCardIndex();
        if (currentCardIndex == null || iIntValue != currentCardIndex.intValue()) {
            return true;
        }
        Integer num = this.pendingCardIndex;
        if (num != null && iIntValue == num.intValue()) {
            return true;
        }
        Action action = this.currentCardShouldSelectHandler;
        return !(action != null ? ((Boolean) action.invoke()).booleanValue() : false);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        ArrayList arrayList = this.cards;
        if (arrayList != null) {
            setViewportOffset(cardScrollPosition(this.currentCardIndex, arrayList));
            Callback callback = this.transitioningCardDidUpdateHandler;
            if (callback != null) {
                callback.invoke(null);
            }
            if (this.pendingScrollIndex != null) {
                releaseScheduler();
                this.scheduler = TaskUtils.postDelayedAction(this, 0.15f, new BackgroundTask(6, this));
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.cards == null) {
            updateCardLayout();
        }
        setMeasuredDimension(ViewHelpers.resolveSize(AppUtilsKt.dpToPx(getContext(), this.contentSize.width), widthMeasureSpec), ViewHelpers.resolveSize(AppUtilsKt.dpToPx(getContext(), this.contentSize.height), heightMeasureSpec));
    }

    /**
     * Finds the card whose centre is nearest the viewport focus and makes it current. With
     * animate, it also scrolls to that card at NORMAL speed. Without animate, it reports how far
     * the scroll has moved towards the neighbouring card. The layout must exist, otherwise nothing
     * happens.
     */
    public final void snapToNearestCard(boolean animate) {
        TransitioningCard transitioningCard = null;
        ArrayList arrayList = this.cards;
        if (arrayList == null) {
            return;
        }
        arrayList.size();
        int length = this.cardViews.length;
        float viewportFocus = getViewportFocus();
        int length2 = this.cardViews.length;
        // Nearest card to the viewport focus, and the neighbour it is moving towards
        f_2 pair;
        findNearest:
        {
            if (length2 == 0) {
                pair = new f_2(null, null);
            } else {
                DPRect first = (DPRect) CollectionUtils.first(arrayList);
                if (viewportFocus <= first.originX + (first.sizeWidth / 2)) {
                    pair = new f_2(Integer.valueOf(0), null);
                } else {
                    DPRect last = (DPRect) CollectionUtils.last(arrayList);
                    if (!(viewportFocus >= last.originX + (last.sizeWidth / 2))) {
                        int lastIndex = CollectionUtilsKt.lastIndex(arrayList);
                        int i2 = 1;
                        // Searches the inner cards for the first centre at or past the focus. If
                        // none is found, i2 ends at lastIndex, which still lies past the focus, so
                        // both i2 − 1 and i2 are valid.
                        while (i2 < lastIndex) {
                            DPRect dPRect = (DPRect) arrayList.get(i2);
                            float originX = dPRect.originX + (dPRect.sizeWidth / 2);
                            if (!(viewportFocus <= originX)) {
                                i2++;
                                continue;
                            }
                            if (originX == viewportFocus) {
                                pair = new f_2(Integer.valueOf(i2), null);
                                break findNearest;
                            }
                            break;
                        }
                        int i = i2 - 1;
                        DPRect previous = (DPRect) arrayList.get(i);
                        float fAbs = Math.abs(viewportFocus - (previous.originX + (previous.sizeWidth / 2)));
                        DPRect next = (DPRect) arrayList.get(i2);
                        float fAbs2 = Math.abs(viewportFocus - (next.originX + (next.sizeWidth / 2)));
                        // Ties go to the later card. Worked example with centres at 152.5 and
                        // 447.5 and a focus of 250: the distances are 97.5 and 197.5, so card 0 is
                        // nearest and card 1 is the neighbour.
                        if (fAbs < fAbs2) {
                            pair = new f_2(Integer.valueOf(i), Integer.valueOf(i2));
                        } else {
                            pair = new f_2(Integer.valueOf(i2), Integer.valueOf(i));
                        }
                    } else {
                        View[] viewArr = this.cardViews;
                        pair = new f_2(Integer.valueOf(viewArr.length - 1), null);
                    }
                }
            }
        }
        Integer num3 = (Integer) pair.j;
        Integer num4 = (Integer) pair.k;
        if (num3 == null) {
            return;
        }
        if (animate) {
            float fCardScrollPosition = cardScrollPosition(num3, arrayList);
            if (fCardScrollPosition != getViewportOffset()) {
                animateScrollTo(fCardScrollPosition, ScrollSpeed.NORMAL, null);
            }
        } else if (num4 != null) {
            int iIntValue = num4.intValue();
            DPRect current = (DPRect) arrayList.get(num3);
            float originX2 = (current.sizeWidth / 2) + current.originX;
            DPRect other = (DPRect) arrayList.get(iIntValue);
            // Progress towards the neighbour is the focus's distance from the nearest centre
            // divided by the distance between the two centres. In the example, 97.5 / 295 ≈ 0.33.
            // Equal centres give no TransitioningCard.
            float fAbs3 = Math.abs((other.sizeWidth / 2) + other.originX - originX2);
            if (fAbs3 != 0.0f) {
                transitioningCard = new TransitioningCard(iIntValue, Math.abs(viewportFocus - originX2) / fAbs3);
            }
        }
        if (!num3.equals(this.currentCardIndex)) {
            this.currentCardIndex = num3;
            // Haptic feedback is only given when the index changes through direct scrolling, not
            // while an animation is running.
            if (this.cardAnimator == null) {
                performHapticFeedback(4);
            }
            Callback callback = this.currentCardDidChangeHandler;
            if (callback != null) {
                callback.invoke(transitioningCard);
                return;
            }
            return;
        }
        Callback callback2 = this.transitioningCardDidUpdateHandler;
        if (callback2 != null) {
            callback2.invoke(transitioningCard);
        }
    }

    @Override
    public final void requestLayout() {
        if (this.ignoreRequestLayout) {
            return;
        }
        super.requestLayout();
    }

    /**
     * A new binder makes every existing and cached view stale, so all views are rebuilt and the
     * recycle cache is dropped.
     */
    public final void setCardBindingHandler(CardBinder value) {
        this.cardBindingHandler = value;
        rebuildCards(true);
    }

    /**
     * Equal insets are ignored. Any other value makes the card rectangles stale.
     */
    public final void setCardBoundsInsets(DPInsets value) {
        if (value.equals(this.cardBoundsInsets)) {
            return;
        }
        this.cardBoundsInsets = value;
        invalidateLayout();
    }

    /**
     * Views from the old factory are not reused. The cache is cleared along with the current
     * views.
     */
    public final void setCardFactory(Callback value) {
        this.cardFactory = value;
        rebuildCards(true);
    }

    public final void setCardSize(DPSize value) {
        if (value.equals(this.cardSize)) {
            return;
        }
        this.cardSize = value;
        invalidateLayout();
    }

    public final void setCardSpacing(float value) {
        if (value == this.cardSpacing) {
            return;
        }
        this.cardSpacing = value;
        invalidateLayout();
    }

    public final void setCurrentCardDidChangeHandler(Callback value) {
        this.currentCardDidChangeHandler = value;
    }

    public final void setCurrentCardDidSelectedHandler(Action value) {
        this.currentCardDidSelectedHandler = value;
    }

    /**
     * A null value leaves the current card unchanged. Any index jumps there without animation, and
     * a pending scroll's completion is invoked as cancelled.
     */
    public final void setCurrentCardIndex(Integer value) {
        if (value != null) {
            selectCard(value.intValue(), false, null);
        }
    }

    public final void setCurrentCardShouldSelectHandler(Action value) {
        this.currentCardShouldSelectHandler = value;
    }

    public final void setNextCardVisiblePortion(float value) {
        if (value == this.nextCardVisiblePortion) {
            return;
        }
        this.nextCardVisiblePortion = value;
        invalidateLayout();
    }

    /**
     * Changing the count rebuilds cardViews but keeps existing views for reuse, even when the
     * value is the same as before.
     */
    public final void setNumberOfCards(int value) {
        this.numberOfCards = value;
        rebuildCards(false);
    }

    public final void setTransitioningCardDidUpdateHandler(Callback value) {
        this.transitioningCardDidUpdateHandler = value;
    }

    @Override
    public void setTranslationX(float translationX) {
        super.setTranslationX(translationX);
        ArrayList arrayList = this.cards;
        if (arrayList != null) {
            setupCards(arrayList);
        }
        if (this.ignoreTranslationChange) {
            return;
        }
        clearPendingScroll(true);
        snapToNearestCard(false);
    }

    public final void setViewportSize(DPSize value) {
        if (value.equals(this.viewportSize)) {
            return;
        }
        this.viewportSize = value;
        invalidateLayout();
    }

    @Override // android.view.View
    public final boolean shouldDelayChildPressedState() {
        return false;
    }
}
