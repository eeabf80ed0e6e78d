/*
 * Hosts a horizontally scrolling strip of cards plus a full-size extension panel. Card settings
 * and handlers are forwarded to the inner CardStackView, and each layout-affecting setter then
 * calls resetLayout. The strip is measured with unbounded width and scrolled by its translationX
 * within [-(strip width - own width), 0]. dragCards moves it directly and pulls the left and right
 * edge effects. flingCards starts the OverScroller toward a snap target that computeScroll
 * enforces before snapping to the nearest card. animateExtension morphs a detached card into the
 * extension or back, and RevealEndListener restores the card afterwards.
 */
package cardstack;

import app.imageview.GestureListener;

import app.common.util.ByteArrays;

import request.Action;
import request.Callback;
import request.CardBinder;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.util.Property;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EdgeEffect;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import java.util.List;

import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ImageUtils;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;
import app.util5.ColorInsetUtilsKt;

import app.geometry2.DPInsets;
import app.geometry2.DPRect;
import app.geometry2.DPSize;

import app.anim.ConstraintUtils;

import app.events.EdgeSide;

public final class CardStackView2 extends EdgeEffectViewGroup {
    /**
     * Scrolling strip of cards; it is moved by translationX rather than scrolled, and all card
     * settings and handlers live on it.
     */
    public final CardStackView cardContainer;

    /**
     * Full-size panel; while it is not GONE, onInterceptTouchEvent never takes a gesture from the
     * children.
     */
    public final FrameLayout extensionContainer;

    /**
     * Drives flings only; computeScroll copies its X into cardContainer's translationX.
     */
    public final OverScroller scroller;

    public final GestureDetector gestureDetector;

    /**
     * Translation at which the current fling must stop, or null when no fling is running;
     * moveToCard, resetLayout and computeScroll (when the scroller stops) clear it.
     */
    public Float flingTargetX;

    /**
     * Reveal or hide sequence in flight, kept so the next transition can end() it first;
     * RevealEndListener clears it.
     */
    public AnimatorSet runningAnimator;

    /**
     * Set once horizontal travel passes the touch slop, so later moves of the same gesture are
     * intercepted without a new check.
     */
    public boolean isDragging;

    /**
     * X of the last ACTION_DOWN, the origin for the slop test.
     */
    public float touchDownX;

    public CardStackView2(Context context) {
        super(context);

        this.cardContainer = new CardStackView(context);
        this.extensionContainer = new FrameLayout(context);
        addView(this.cardContainer);
        addView(this.extensionContainer);
        // Hidden until a card is presented; while hidden, horizontal drags can be intercepted for
        // the strip.
        this.extensionContainer.setVisibility(View.GONE);
        this.scroller = new OverScroller(context, new DecelerateInterpolator());
        this.gestureDetector = new GestureDetector(context, new GestureListener(this, 2));

    }

    public final Callback getCardFactory() {
        return this.cardContainer.getCardFactory();
    }

    public final void setCardFactory(Callback value) {
        this.cardContainer.setCardFactory(value);
        // Every layout-affecting setter goes through resetLayout, which stops any fling before the
        // new layout pass.
        resetLayout();
    }

    public final CardBinder getCardBindingHandler() {
        return this.cardContainer.getCardBindingHandler();
    }

    public final void setCardBindingHandler(CardBinder value) {

        this.cardContainer.setCardBindingHandler(value);
        resetLayout();
    }

    public final DPSize getCardSize() {
        return this.cardContainer.getCardSize();
    }

    public final void setCardSize(DPSize value) {
        this.cardContainer.setCardSize(value);
        resetLayout();
    }

    public final float getCardSpacing() {
        return this.cardContainer.getCardSpacing();
    }

    public final void setCardSpacing(float value) {
        this.cardContainer.setCardSpacing(value);
        resetLayout();
    }

    public final DPInsets getCardBoundsInsets() {
        return this.cardContainer.getCardBoundsInsets();
    }

    public final void setCardBoundsInsets(DPInsets value) {
        this.cardContainer.setCardBoundsInsets(value);
        resetLayout();
    }

    public final float getNextCardVisiblePortion() {
        return this.cardContainer.getNextCardVisiblePortion();
    }

    public final void setNextCardVisiblePortion(float value) {
        this.cardContainer.setNextCardVisiblePortion(value);
        resetLayout();
    }

    public final int getNumberOfCards() {
        return this.cardContainer.getNumberOfCards();
    }

    public final void setNumberOfCards(int value) {
        this.cardContainer.setNumberOfCards(value);
        resetLayout();
    }

    public final Integer getCurrentCardIndex() {
        return this.cardContainer.getCurrentCardIndex();
    }

    public final void setCurrentCardIndex(Integer value) {
        // Null is ignored; otherwise the strip jumps to the card without animation or completion
        // handler.
        if (value != null) {
            moveToCard(value.intValue(), false, null);
        }
    }

    public final Action getCurrentCardShouldSelectHandler() {
        return this.cardContainer.getCurrentCardShouldSelectHandler();
    }

    public final void setCurrentCardShouldSelectHandler(Action value) {
        this.cardContainer.setCurrentCardShouldSelectHandler(value);
    }

    public final Action getCurrentCardDidSelectedHandler() {
        return this.cardContainer.getCurrentCardDidSelectedHandler();
    }

    public final void setCurrentCardDidSelectedHandler(Action value) {

        this.cardContainer.setCurrentCardDidSelectedHandler(value);
    }

    public final Callback getCurrentCardDidChangeHandler() {
        return this.cardContainer.getCurrentCardDidChangeHandler();
    }

    public final void setCurrentCardDidChangeHandler(Callback value) {

        this.cardContainer.setCurrentCardDidChangeHandler(value);
    }

    public final Callback getTransitioningCardDidUpdateHandler() {
        return this.cardContainer.getTransitioningCardDidUpdateHandler();
    }

    public final void setTransitioningCardDidUpdateHandler(Callback value) {

        this.cardContainer.setTransitioningCardDidUpdateHandler(value);
    }

    public final FrameLayout getExtensionContainer() {
        return this.extensionContainer;
    }

    public final void presentCardAt(int index, boolean animated, Action completed) {
        // end() jumps the previous sequence to its final state and runs its end listener, so that
        // card is restored before a new transition begins.
        Animator animator = this.runningAnimator;
        if (animator != null) {
            animator.end();
        }
        this.runningAnimator = (AnimatorSet) null;
        // The non-animated path only shows the extension and calls completed at once, so completed
        // must be non-null here; the animated path detaches the card at index and morphs it into
        // the extension.
        if (!animated) {
            this.extensionContainer.setAlpha(1.0f);
            this.extensionContainer.setVisibility(View.VISIBLE);
            completed.invoke();
            return;
        }
        animateExtension(completed, this.cardContainer.detachCardView(index), false);
    }

    public final void moveToCard(int index, boolean animated, Action completionHandler) {
        // Stops edge glow and any fling and clears flingTargetX, so computeScroll neither moves
        // the strip nor snaps it once the selection starts.
        releaseEdgeEffects();
        this.scroller.forceFinished(true);
        this.flingTargetX = (Float) null;
        this.cardContainer.selectCard(index, animated, completionHandler);
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int availableWidth = Math.max(width - (getPaddingLeft() + getPaddingRight()), 0);
        int availableHeight = Math.max(height - (getPaddingTop() + getPaddingBottom()), 0);
        // The extension fills the padded area EXACTLY: width 1080 with
        // 16 padding each side gives 1048.
        this.extensionContainer.measure(View.MeasureSpec.makeMeasureSpec(availableWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(availableHeight, View.MeasureSpec.EXACTLY));
        Context context = getContext();
        // The viewport is handed to the strip in dp before the strip's measure call below.
        DPSize viewportSize = new DPSize(AppUtilsKt.pxToDpInt(context, availableWidth), AppUtilsKt.pxToDpInt(getContext(), availableHeight));
        this.cardContainer.setViewportSize(viewportSize);
        // Unspecified width lets the strip grow wider than the viewport; the surplus becomes the
        // scroll range from getTranslationXMaximumLength.
        this.cardContainer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(availableHeight, View.MeasureSpec.AT_MOST));
        // Own size follows the strip's measured size plus padding, resolved against the incoming
        // specs.
        setMeasuredDimension(ViewHelpers.resolveSize(getPaddingLeft() + this.cardContainer.getMeasuredWidth() + getPaddingRight(), widthMeasureSpec), ViewHelpers.resolveSize(getPaddingTop() + this.cardContainer.getMeasuredHeight() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        Context context = getContext();
        DPRect availableBounds = new DPRect(AppUtilsKt.pxToDpInt(context, getWidth()), AppUtilsKt.pxToDpInt(getContext(), getHeight()));
        Context context2 = getContext();
        float padL = AppUtilsKt.pxToDpInt(context2, getPaddingLeft());
        Context context3 = getContext();
        float padT = AppUtilsKt.pxToDpInt(context3, getPaddingTop());
        Context context4 = getContext();
        float padR = AppUtilsKt.pxToDpInt(context4, getPaddingRight());
        Context context5 = getContext();
        float padB = AppUtilsKt.pxToDpInt(context5, getPaddingBottom());
        // Bounds are worked in dp: the full view size reduced by the padding on each side.
        availableBounds.originX += padL;
        availableBounds.originY += padT;
        availableBounds.sizeWidth -= padL + padR;
        availableBounds.sizeHeight -= padT + padB;
        View child = (View) this.cardContainer;
        Context context6 = child.getContext();
        float cardWidth = AppUtilsKt.pxToDpInt(context6, child.getMeasuredWidth());
        Context context7 = child.getContext();
        float cardHeight = AppUtilsKt.pxToDpInt(context7, child.getMeasuredHeight());
        DPRect childBounds = ViewUtils.withSize(availableBounds, new DPSize(cardWidth, cardHeight));
        // Centers the strip vertically: with 600 dp available and a 400 dp strip, originY moves
        // down 100 dp.
        childBounds.originY += (availableBounds.sizeHeight - childBounds.sizeHeight) / 2;

        DataUtils2.layoutInRect(child, childBounds);
        View child2 = this.extensionContainer;
        Context context8 = child2.getContext();
        float childWidth = AppUtilsKt.pxToDpInt(context8, child2.getMeasuredWidth());
        Context context9 = child2.getContext();
        float childHeight = AppUtilsKt.pxToDpInt(context9, child2.getMeasuredHeight());
        DPRect childBounds2 = ViewUtils.withSize(availableBounds, new DPSize(childWidth, childHeight));
        childBounds2.originX = ConstraintUtils.scaleValue(availableBounds.sizeWidth, childBounds2.sizeWidth, 2, childBounds2.originX);
        childBounds2.originY = ConstraintUtils.scaleValue(availableBounds.sizeHeight, childBounds2.sizeHeight, 2, childBounds2.originY);

        DataUtils2.layoutInRect(child2, childBounds2);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the extension is visible, every event goes to the children.
        if (this.extensionContainer.getVisibility() == View.GONE) {
            int action = ev.getActionMasked();
            // The detector needs the down to measure later motion, and false
            // lets children still receive it.
            if (action == MotionEvent.ACTION_DOWN) {
                this.touchDownX = ev.getX();
                this.isDragging = false;
                this.gestureDetector.onTouchEvent(ev);
                return false;
            }
            // The gesture is taken over once horizontal travel exceeds the touch
            // slop; vertical travel never triggers it.
            if (action == MotionEvent.ACTION_MOVE) {
                if (this.isDragging) {
                    return true;
                }
                if (Math.abs(ev.getX() - this.touchDownX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    this.isDragging = true;
                    return true;
                }
                return false;
            }
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Resets drag state so the next gesture starts with a fresh slop test.
                this.touchDownX = 0.0f;
                this.isDragging = false;
                // Hand the end of the gesture to the detector as a cancel.
                MotionEvent cancelEvent = MotionEvent.obtain(ev);
                // OR-ing with 3 (ACTION_CANCEL) turns both ACTION_UP (1) and ACTION_CANCEL into a
                // cancel for the detector.
                cancelEvent.setAction(cancelEvent.getAction() | 3);
                this.gestureDetector.onTouchEvent(cancelEvent);
                cancelEvent.recycle();
                return false;
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean result = this.gestureDetector.onTouchEvent(event);
        // Snaps only if no fling is running; when the detector started one, computeScroll snaps at
        // its end instead.
        boolean isTouchFinished = (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) && this.scroller.isFinished();
        if (isTouchFinished) {
            this.cardContainer.cancelAnimation();
            this.cardContainer.clearPendingScroll(true);
            this.cardContainer.snapToNearestCard(true);
            releaseEdgeEffects();
        }

        return result;
    }

    private final float getTranslationXMaximumLength() {
        // Scroll range in px: a 3000-wide strip in a 1080-wide view gives 1920; a narrower strip
        // gives 0, so translationX stays within [-range, 0].
        return Math.max(this.cardContainer.getWidth() - getWidth(), 0.0f);
    }

    @Override
    public final void computeScroll() {
        super.computeScroll();
        if (!this.scroller.computeScrollOffset()) {
            // With the scroller stopped, a non-null target means a fling just ended, naturally or
            // by forceFinished below: clear it and snap once.
            if (this.flingTargetX != null) {
                this.flingTargetX = (Float) null;
                this.cardContainer.cancelAnimation();
                this.cardContainer.clearPendingScroll(true);
                this.cardContainer.snapToNearestCard(true);
                return;
            }
            return;
        }
        Float flingTargetXValue = this.flingTargetX;
        // Without a target, the scroller's position is not applied to the strip.
        if (flingTargetXValue != null) {
            float it = flingTargetXValue;
            float currentX = (float) this.scroller.getCurrX();

            // Stop the fling once it passes the snap target.
            float targetX;
            // Caps the position at the target in the direction of travel: start 0, final -900,
            // target -600, current -650 gives -600, which differs from current, so the scroller is
            // stopped and the next pass snaps.
            if (this.scroller.getFinalX() < this.scroller.getStartX()) {
                targetX = currentX < it ? it : currentX;
            } else {
                targetX = it < currentX ? it : currentX;
            }
            if (targetX != currentX) {
                this.scroller.forceFinished(true);
            }

            this.cardContainer.setTranslationX(targetX);
            // Keeps computeScroll running on the following frames until the scroller finishes.
            postInvalidateOnAnimation();
        }
    }

    public final void resetLayout() {
        // Stopping the fling and clearing its target keeps computeScroll from applying a stale
        // position or snap to the new layout.
        releaseEdgeEffects();
        this.scroller.forceFinished(true);
        this.flingTargetX = (Float) null;
        requestLayout();
    }

    public static final void flingCards(CardStackView2 stackView, float velocityX) {
        stackView.releaseEdgeEffects();
        OverScroller scroller = stackView.scroller;
        scroller.forceFinished(true);
        // Positive (rightward) velocity picks the snap target on that side through
        // getSnapDistance.
        boolean direction = velocityX > 0.0f;
        CardStackView cardContainer = stackView.cardContainer;
        stackView.flingTargetX = cardContainer.getSnapDistance(direction);
        DPSize cardSize = cardContainer.getCurrentCardSize();
        // Landscape cards (height < width) get factor 2, others 1.5. The base speed is 1000 dp in
        // px times factor, and the fast limit is factor times that again: if 1000 dp is 3000 px
        // and the factor is 2, that gives 6000 and 12000.
        float factor = cardSize.height < cardSize.width ? 2.0f : 1.5f;
        Context context = stackView.getContext();
        float normalVelocityXPx = AppUtilsKt.dpToPxFloat(context, 1000.0f) * factor;
        float fastVelocityXPx = factor * normalVelocityXPx;
        // ImageUtils.clamp gets a band on the same side as the velocity's sign; zero velocity
        // takes the positive branch.
        if (velocityX < 0.0f) {
            velocityX = ImageUtils.clamp(velocityX, -fastVelocityXPx, -normalVelocityXPx);
        } else {
            velocityX = ImageUtils.clamp(velocityX, normalVelocityXPx, fastVelocityXPx);
        }

        // Flings on X only, between -range and 0, the same interval dragCards allows.
        scroller.fling((int) cardContainer.getTranslationX(), 0, (int) velocityX, 0, -((int) stackView.getTranslationXMaximumLength()), 0, 0, 0);
        stackView.postInvalidateOnAnimation();
    }

    public static final void dragCards(CardStackView2 stackView, float distanceX, float distanceY) {
        boolean shouldInvalidate = false;
        // distanceX is added to the strip's current translation.
        float translationX = distanceX + stackView.cardContainer.getTranslationX();
        float limit = (float) stackView.getTranslationXMaximumLength();
        // Vertical position as a fraction of height is the pull's displacement, mirrored (1 - v)
        // for the left edge.
        float verticalProgress = (distanceY / stackView.getHeight());
        EdgeEffect leftEdge;
        // The left edge is handled when the new translation is past 0 or the left glow still has
        // distance, so dragging back in also goes through the pull.
        boolean isOverscrollingLeftEdge = (float) 0 < translationX ||  ( (leftEdge = stackView.getEdgeEffect(EdgeSide.LEFT)) != null && ColorInsetUtilsKt.getEdgeEffectDistance(leftEdge) > (float) 0);

        if (isOverscrollingLeftEdge) {
            shouldInvalidate = true;
            // Pull is the overshoot as a fraction of width: translation 50 in a 1000 px view pulls
            // 0.05.
            float delta  = -translationX / (float) stackView.getWidth();
            EdgeEffect leftEdgeEffect = stackView.getEdgeEffect(EdgeSide.LEFT);
            float absorbed = leftEdgeEffect != null ? ColorInsetUtilsKt.edgeEffectPull(leftEdgeEffect, -delta, 1 - verticalProgress) : 0.0F;
            // A negative return from edgeEffectPull pins the translation at 0.
            if (-absorbed > (float) 0) {
                translationX = 0.0F;
            }
        }

        EdgeEffect rightEdge;
        // Past the right edge means translationX < -limit: limit 1920 and translation -2000 with
        // width 1000 give delta -0.08, a pull of 0.08.
        boolean isOverscrollingRightEdge = (float) 0 > translationX - -limit || ((rightEdge = stackView.getEdgeEffect(EdgeSide.RIGHT)) != null && ColorInsetUtilsKt.getEdgeEffectDistance(rightEdge) > (float) 0);
        if (isOverscrollingRightEdge) {
            shouldInvalidate = true;
            float delta = (translationX - (-limit)) / (float) stackView.getWidth();
            EdgeEffect rightEdgeEffect = stackView.getEdgeEffect(EdgeSide.RIGHT);
            float absorbed = rightEdgeEffect != null ? ColorInsetUtilsKt.edgeEffectPull(rightEdgeEffect, -delta, verticalProgress) : 0.0F;
            if (-absorbed > (float) 0) {
                translationX = -limit;
            }
        }

        // The result goes through ImageUtils.clamp with [-range, 0], the bounds the fling uses.
        stackView.cardContainer.setTranslationX(ImageUtils.clamp(translationX, -stackView.getTranslationXMaximumLength(), 0.0f));
        // An invalidate is only requested when an edge branch ran.
        if (shouldInvalidate) {
            stackView.invalidate();
        }
    }

    /**
     * With hideExtension false, the card moves from its place in the strip to fill this view while
     * the extension fades and scales in from the card's size; true plays the same moves backwards.
     */
    public final void animateExtension(Action completion, View view, boolean hideExtension) {
        float divisor = 2;
        Animator animator = this.runningAnimator;
        if (animator != null) {
            animator.end();
        }
        this.runningAnimator = (AnimatorSet) null;
        // Pivots are saved for RevealEndListener to restore. Scaling then runs about the view's
        // center: set by hand before API 28, through resetPivot from 28 on.
        float originalPivotX = view.getPivotX();
        float originalPivotY = view.getPivotY();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            view.setPivotX(view.getWidth() / divisor);
            view.setPivotY(view.getHeight() / divisor);
        } else {
            view.resetPivot();
        }

        // The card is made a child of this view for the animation; RevealEndListener removes it.
        addView(view);
        if (!hideExtension) {
            this.extensionContainer.setVisibility(View.VISIBLE);
        }

        float cardWidth = view.getWidth();
        float cardHeight = view.getHeight();
        float cardX = view.getLeft();
        // cardY is the card's vertical center, so the translations move the card's center to this
        // view's center. With a 1080x1920 view and an 800x1000 card at left 100, top 460:
        // translationX = 540-(400+100) = 40, translationY = 960-960 = 0, scaleX = 1.35,
        // inverseScaleX is about 0.74.
        float cardY = view.getTop() + (cardHeight / divisor);
        float extensionWidth = this.getWidth();
        float extensionHeight = this.getHeight();
        float scaleX = extensionWidth / cardWidth;
        float scaleY = extensionHeight / cardHeight;
        float translationX = (extensionWidth / divisor) - ((cardWidth / divisor) + cardX);
        float translationY = (extensionHeight / divisor) - cardY;
        float inverseScaleX = cardWidth / extensionWidth;
        float inverseScaleY = cardHeight / extensionHeight;
        Property<View, Float> propertyTranslationX = View.TRANSLATION_X;
        Property<View, Float> propertyTranslationY = View.TRANSLATION_Y;
        List<Animator> translationAnimators;
        if (hideExtension) {
            // Hiding places the card at the centered position first and animates it back to 0.
            view.setTranslationX(translationX);
            view.setTranslationY(translationY);
            translationAnimators = ByteArrays.listOf(new ObjectAnimator[]{
                    ObjectAnimator.ofFloat(view, propertyTranslationX, new float[]{translationX, 0.0f}),
                    ObjectAnimator.ofFloat(view, propertyTranslationY, new float[]{translationY, 0.0f})
            });
        } else {
            translationAnimators = ByteArrays.listOf(new ObjectAnimator[]{
                    ObjectAnimator.ofFloat(view, propertyTranslationX, new float[]{0.0f, translationX}),
                    ObjectAnimator.ofFloat(view, propertyTranslationY, new float[]{0.0f, translationY})
            });
        }

        AnimatorSet translationSet = new AnimatorSet();
        translationSet.playTogether(translationAnimators);
        Property<View, Float> propertyScaleX = View.SCALE_X;
        Property<View, Float> propertyScaleY = View.SCALE_Y;
        Property<View, Float> propertyAlpha = View.ALPHA;
        List<Animator> scaleAnimators;
        if (hideExtension) {
            // The card starts invisible and fades in as the extension fades out.
            view.setAlpha(0.0f);
            scaleAnimators = ByteArrays.listOf(new ObjectAnimator[]{
                    ObjectAnimator.ofFloat(view, propertyScaleX, new float[]{scaleX, 1.0f}),
                    ObjectAnimator.ofFloat(view, propertyScaleY, new float[]{scaleY, 1.0f}),
                    ObjectAnimator.ofFloat(view, propertyAlpha, new float[]{0.0f, 1.0f}),
                    ObjectAnimator.ofFloat(extensionContainer, propertyScaleX, new float[]{1.0f, inverseScaleX}),
                    ObjectAnimator.ofFloat(extensionContainer, propertyScaleY, new float[]{1.0f, inverseScaleY}),
                    ObjectAnimator.ofFloat(extensionContainer, propertyAlpha, new float[]{1.0f, 0.0f})
            });
        } else {
            // The extension starts transparent so it fades in as the card fades out.
            extensionContainer.setAlpha(0.0f);
            scaleAnimators = ByteArrays.listOf(new ObjectAnimator[]{
                    ObjectAnimator.ofFloat(view, propertyScaleX, new float[]{1.0f, scaleX}),
                    ObjectAnimator.ofFloat(view, propertyScaleY, new float[]{1.0f, scaleY}),
                    ObjectAnimator.ofFloat(view, propertyAlpha, new float[]{1.0f, 0.0f}),
                    ObjectAnimator.ofFloat(extensionContainer, propertyScaleX, new float[]{inverseScaleX, 1.0f}),
                    ObjectAnimator.ofFloat(extensionContainer, propertyScaleY, new float[]{inverseScaleY, 1.0f}),
                    ObjectAnimator.ofFloat(extensionContainer, propertyAlpha, new float[]{0.0f, 1.0f})
            });
        }

        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.playTogether(scaleAnimators);
        List<Animator> sequentialSets;
        // Hiding scales first (300 ms, accelerating) then moves back (100 ms); revealing moves
        // first (150 ms) then scales (450 ms, decelerating).
        if (hideExtension) {
            translationSet.setDuration(100L);
            translationSet.setInterpolator(new DecelerateInterpolator());
            scaleSet.setDuration(300L);
            scaleSet.setInterpolator(new AccelerateInterpolator());
            sequentialSets = ByteArrays.listOf(new AnimatorSet[]{scaleSet, translationSet});
        } else {
            translationSet.setDuration(150L);
            translationSet.setInterpolator(new AccelerateInterpolator());
            scaleSet.setDuration(450L);
            scaleSet.setInterpolator(new DecelerateInterpolator());
            sequentialSets = ByteArrays.listOf(new AnimatorSet[]{translationSet, scaleSet});
        }

        AnimatorSet sequenceAnimation = new AnimatorSet();
        sequenceAnimation.playSequentially(sequentialSets);
        sequenceAnimation.addListener((Animator.AnimatorListener) new RevealEndListener(this, view, hideExtension, originalPivotX, originalPivotY, completion));
        // Stored before start so presentCardAt or a later call can end it.
        this.runningAnimator = sequenceAnimation;
        sequenceAnimation.start();
    }
}
