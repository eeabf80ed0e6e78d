/*
 * Hosts a sliding panel (the box) above a half-transparent scrim. The box is laid out just below
 * the bottom edge and slid up into view with a negative translationY. setOpen records the wanted
 * state in open, transitionPending, animateNext and pendingCallback. It then runs
 * applyPendingChange at once, or leaves it to onLayout, which posts it after a short delay.
 * applyPendingChange picks animateOpen or animateDismiss, which share the animator field. While
 * the box is open and settled, onInterceptTouchEvent and onTouchEvent route touches between a
 * nested list's item, two gesture detectors and a release step that reads the sign of dragOffset.
 */
package app.ui.sheet;

import app.callback.NoWhenBranchException;

import app.coroutine.Intrinsics;

import app.flow.ContinuationAction;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

import app.selection.PreviewStore;
import app.selection.SceneContextWrapper;
import app.selection.SyncRole;

import app.ui.util.StatusUiUtils;

import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.LayoutUtils;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import app.auth8.DispatchTask;

import app.view.InsetsFrameLayout;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SlidingBoxView extends InsetsFrameLayout {
    /**
     * The sliding panel; its layout position is below the view, and translationY alone moves it
     * into sight.
     */
    public final ChevronPanelView box;
    /**
     * The target state set by setOpen or by a drag release, not necessarily what is on screen yet.
     */
    public boolean open;
    public boolean scrimVisible;
    /**
     * True from setOpen until applyPendingChange consumes the change; touch handling is off
     * meanwhile.
     */
    public boolean transitionPending;
    public boolean animateNext;
    /**
     * Full-size dimming view; it starts transparent and GONE, and is made VISIBLE only by
     * animateOpen when scrimVisible is set.
     */
    public final View scrim;

    /**
     * The list item that consumed the current gesture's down event; later events of that gesture
     * are forwarded to it until up or cancel.
     */
    public View touchedChild;
    /**
     * Non-null while a transition set exists; both touch methods ignore input while it is set, and
     * setOpen ends and clears it.
     */
    public AnimatorSet animator;
    public final GestureDetector tapDetector;
    public final GestureDetector dragDetector;
    /**
     * Null when no drag is being tracked; on release, a positive value settles open and any other
     * value dismisses.
     */
    public Float dragOffset;
    /**
     * Callback stored by setOpen and handed to the open or dismiss step when the change is
     * applied.
     */
    public request.Action pendingCallback;

    public SlidingBoxView(SceneContextWrapper sceneContext) {
        super(sceneContext);
        View vw = new View(sceneContext);
        // Half the alpha of the section colour for the MASTER role.
        vw.setBackgroundColor(LayoutUtils.withAlpha(StatusUiUtils.getSectionColor(sceneContext, SyncRole.MASTER), 0.5f));
        vw.setAlpha(0.0f);
        vw.setVisibility(View.GONE);
        this.scrim = vw;

        this.box = new ChevronPanelView(sceneContext);
        this.setClipToPadding(false);

        // Container padding depends on the context's button size
        DPSize padding = switch (sceneContext.getButtonSize().ordinal()) {
            // Ordinal 0 gets 12 by 8 dp, ordinal 1 gets 16 by 12 dp, and any other ordinal throws.
            case 0 -> new DPSize(12f, 8f);
            case 1 -> new DPSize(16f, 12f);
            default -> throw new NoWhenBranchException();
        };
        ViewHelpers.setPaddingSize(this, AppUtilsKt.dpSizeToSize(sceneContext, padding));

        // The scrim is added before the box, so the box draws on top of it.
        this.addView(this.scrim);
        this.addView(this.box);

        // Both detectors use the same listener type, told apart by the int argument.
        var onDrag = new BoxGestureListener(this, 0);
        var onTap = new BoxGestureListener(this, 1);
        this.dragDetector = new GestureDetector(sceneContext, onDrag);
        this.tapDetector = new GestureDetector(sceneContext, onTap);
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    /**
     * Called by onTouchEvent just before a drag release dismisses the box.
     */
    public abstract void onBoxClosing();

    public abstract void onBoxOpening();

    /**
     * Example: a box measured 600 px high with 24 px bottom padding gives 624. Translating by -624
     * lifts the box from below the edge until its bottom sits 24 px above the container's bottom.
     */
    private final float getBoxPresentingTranslation() {
        // Height of the box plus the container's bottom padding
        return this.box.getMeasuredHeight() + this.getPaddingBottom();
    }

    public static final float presentingTranslationOf(SlidingBoxView slidingBox) {
        return slidingBox.getBoxPresentingTranslation();
    }

    /**
     * Bit 1 of flags alone decides open, whatever else is passed. Bits 2, 4 and 8 replace
     * scrimVisible, animateNext and callback with false, false and null. For example, flags 5
     * opens without animation and keeps scrimVisible and callback.
     */
    public static void setOpenWithDefaults(SlidingBoxView target, boolean scrimVisible, boolean animateNext, request.Action callback, int flags) {
        boolean trueOpen = (flags & 1) != 0;
        if ((flags & 2) != 0) scrimVisible = false;
        if ((flags & 4) != 0) animateNext = false;
        if ((flags & 8) != 0) callback = null;
        target.setOpen(trueOpen, scrimVisible, animateNext, callback);
    }

    public final FrameLayout getContentLayout() {
        return this.box.getContentLayout();
    }

    /**
     * Every pending field is cleared before the transition starts. A callback run synchronously in
     * the non-animated path can therefore call setOpen again without seeing stale values.
     */
    public final void applyPendingChange() {
        if (!this.transitionPending) {
            return;
        }

        this.transitionPending = false;

        boolean wantsAnimation = this.animateNext;
        this.animateNext = false;

        var callback = this.pendingCallback;
        this.pendingCallback = null;

        if (this.open) {
            // A force of 0 means the minimum speed floor decides the duration.
            this.animateOpen(0f, wantsAnimation, callback);
            return;
        }

        this.animateDismiss(0f, wantsAnimation, callback);
    }

    /**
     * Speed is the larger of 1200 dp/s and |force| converted to dp. Duration is distance divided
     * by that speed in px, clamped to 0.2–0.4 s. Example: 624 px at density 2 gives 624 / 2400 =
     * 0.26 s, so 260 ms.
     */
    public final void animateDismiss(float force, boolean animated, request.Action callback) {
        float startY = this.box.getTranslationY();
        float startScrimAlpha;
        float targetScrimAlpha;
        final float targetY;

        // Translation 0 returns the box to its laid-out spot just below the bottom edge.
        targetY = 0f;
        startScrimAlpha = this.scrim.getAlpha();
        targetScrimAlpha = 0f;

        // Without animation the end state is applied at once, the scrim is hidden and the callback
        // runs before returning.
        if (!animated) {
            this.box.setTranslationY(targetY);
            this.scrim.setAlpha(targetScrimAlpha);
            this.scrim.setVisibility(View.GONE);
            if (callback != null) {
                callback.invoke();
            }
            return;
        }
        float dist = Math.abs(startY - targetY);
        Context context = this.getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context);
        float length = Math.max(1200f, Math.abs(AppUtilsKt.pxToDp(context, force)));
        context = this.getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context);
        float sec = dist / AppUtilsKt.dpToPxFloat(context, length);
        float durationSecond = Math.min(Math.max(sec, 0.2f), 0.4f);

        var animT = ObjectAnimator.ofFloat(this.box, View.TRANSLATION_Y, startY, targetY);
        var animA = ObjectAnimator.ofFloat(this.scrim, View.ALPHA, startScrimAlpha, targetScrimAlpha);
        this.animator = new AnimatorSet();
        this.animator.playTogether(animT, animA);
        this.animator.setDuration((long) (durationSecond * 1000));
        this.animator.setInterpolator(new DecelerateInterpolator());
        // The callback goes to the listener instead of being run here, with 0 telling it this is
        // the dismiss path.
        this.animator.addListener(new TransitionAnimatorListener(this, callback, 0));
        this.animator.start();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        Intrinsics.checkParameterNotNull("ev", ev);
        // Touches are only stolen from children while the box is fully open and no transition is
        // pending or running.
        if (!this.open || this.transitionPending || this.animator != null) {
            return false;
        }
        // Descend through first children until a RecyclerView is found
        ViewGroup group = this.getContentLayout();
        RecyclerView target;
        while (true) {
            // Only first children are followed, and the content layout itself is never tested as a
            // list.
            group = group.getChildCount() > 0 && group.getChildAt(0) instanceof ViewGroup next ? next : null;
            if (group == null) {
                target = null;
                break;
            }
            if (group instanceof RecyclerView recyclerView) {
                target = recyclerView;
                break;
            }
        }

        if (target == null) {
            return super.onInterceptTouchEvent(ev);
        }

        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // If a touch-down event, check to see if we should dispatch it to the target.
            // Convert the (x,y) coordinates into the target's coordinate system
            int[] xy = new int[2];
            this.getLocationInWindow(xy);
            // Own window position plus the event's local coordinates gives window coordinates;
            // subtracting the list's window position then gives list-local coordinates.
            float ix = ev.getX() + xy[0];
            float iy = ev.getY() + xy[1];

            var location = new int[2];
            target.getLocationInWindow(location);
            float wx = ix - location[0];
            float wy = iy - location[1];

            if (wx < 0 || target.getWidth() < wx || wy < 0 || target.getHeight() < wy) {
                // Touch is outside the list
                return super.onInterceptTouchEvent(ev);
            }

            // Find the list child under the touch
            View child = target.findChildViewUnder(wx, wy);
            if (child != null) {
                var childEvent = MotionEvent.obtain(ev);
                // The list's child left and top convert list-local coordinates into the child's
                // own frame.
                childEvent.setLocation(wx - child.getLeft(), wy - child.getTop());
                boolean consumed = child.dispatchTouchEvent(childEvent);
                // The copy from obtain is recycled once dispatched, since only this method holds
                // it.
                childEvent.recycle();
                if (consumed) {
                    // Remember the child so the rest of the gesture goes to it
                    this.touchedChild = child;
                    return false;
                }
            }
        } else {
            // Not a touch-down event
            var child = this.touchedChild;
            if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                // Cleanup if touch-sequence ends
                this.touchedChild = null;
            }

            // A copy of each later event of the gesture goes to the remembered child. The sheet
            // intercepts only when the child did not handle that copy.
            if (child != null) {
                int[] loc2 = new int[2];
                this.getLocationInWindow(loc2);
                float ax = ev.getX() + loc2[0];
                float ay = ev.getY() + loc2[1];

                var loc3 = new int[2];
                target.getLocationInWindow(loc3);
                float x = ax - loc3[0];
                float y = ay - loc3[1];

                var childEvent = MotionEvent.obtain(ev);
                childEvent.setLocation(x - child.getLeft(), y - child.getTop());

                // dispatch child event
                boolean handled = child.dispatchTouchEvent(childEvent);
                childEvent.recycle();
                return !handled;
            }
        }

        // With no child tracking the gesture, the sheet intercepts only when the list cannot
        // scroll left, right, up or down, so a scrollable list keeps its drags.
        return !target.canScrollHorizontally(-1) && !target.canScrollHorizontally(1) && !target.canScrollVertically(-1) && !target.canScrollVertically(1);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Context context = this.getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context);
        float w2 = AppUtilsKt.pxToDp(context, this.getWidth());
        context = this.getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context);
        float h2 = AppUtilsKt.pxToDp(context, this.getHeight());
        DPRect viewRect = new DPRect(w2, h2);
        DataUtils2.layoutInRect(this.scrim, viewRect);

        // viewRect is the overlay size (full parent)
        DPRect available = DPRect.copy(viewRect, 0f, 0f, 15);

        context = this.getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context);
        float pl = AppUtilsKt.pxToDp(context, this.getPaddingLeft());
        context = this.getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context);
        float pt = AppUtilsKt.pxToDp(context, this.getPaddingTop());
        context = this.getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context);
        float pr = AppUtilsKt.pxToDp(context, this.getPaddingRight());
        context = this.getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context);
        float pb = AppUtilsKt.pxToDp(context, this.getPaddingBottom());

        // The container's padding, converted to dp, shrinks the available rect on every side.
        available.originX += pl;
        available.originY += pt;
        available.sizeWidth -= pl + pr;
        available.sizeHeight -= pt + pb;

        var vw = this.box;
        context = vw.getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context);
        // measuredCollapsed holds the box's measured width and measuredExpanded its measured
        // height, both in dp.
        float measuredCollapsed = AppUtilsKt.pxToDp(context, vw.getMeasuredWidth());
        context = vw.getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context);
        float measuredExpanded = AppUtilsKt.pxToDp(context, vw.getMeasuredHeight());

        DPRect base = ViewUtils.withSize(available, new DPSize(measuredCollapsed, measuredExpanded));
        // Half the spare width is added to the x origin. Example: 360 dp available and a 320 dp
        // box move it 20 dp right.
        float anchor = base.originX + (available.sizeWidth - base.sizeWidth) / 2;
        base.originX = anchor;
        // The box's top is placed at the view's bottom edge, so untranslated it is fully
        // off-screen.
        base.originY = viewRect.originY + viewRect.sizeHeight;
        DataUtils2.layoutInRect(vw, base);

        // While a change is pending or running, keep the box where the previous state had it
        boolean settled = !this.transitionPending && this.animator == null;
        // When settled, the box is lifted if open. When a change is pending or animating, it is
        // lifted if not open, meaning the previous state was open. Example: setOpen(true) during
        // layout leaves the box down, so the posted apply can animate it up.
        if (settled ? this.open : !this.open) {
            float translationY = -this.getBoxPresentingTranslation();
            vw.setTranslationY(translationY);
        }

        if (this.transitionPending) {
            // setOpen returns early during layout, so this post is what finally applies the
            // change.
            this.postDelayed(this::applyPendingChange, 100L);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure the box, capped at the maximum content width
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);


        // Available size inside the padding, clamped so large padding never gives a negative spec.
        int w2 = Math.max(widthSize - (this.getPaddingLeft() + this.getPaddingRight()), 0);

        int h2 = Math.max(heightSize - (this.getPaddingBottom() + this.getPaddingTop()), 0);

        Context ctx = this.getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", ctx);
        // getContext() must be a PreviewStore here or the cast fails; only the first two button
        // sizes are handled.
        float maxContentWidth = switch (((PreviewStore) ctx).getButtonSize().ordinal()) {
            case 0 -> 320f;
            case 1 -> 370f;
            default -> throw new NoWhenBranchException();
        };
        // Ordinal 0 caps content at 320 dp and ordinal 1 at 370 dp.
        int maxContentWidthPx = AppUtilsKt.dpToPx(ctx, maxContentWidth);

        ctx = this.getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", ctx);
        var paddingDp = switch (((PreviewStore) ctx).getButtonSize().ordinal()) {
            case 0 -> new DPSize(16f, 14f);
            case 1 -> new DPSize(22f, 20f);
            default -> throw new NoWhenBranchException();
        };

        var paddingPx = AppUtilsKt.dpSizeToSize(ctx, paddingDp);

        // The cap grows by the panel's horizontal padding on both sides. Example: ordinal 0 gives
        // 320 + 2×16 = 352 dp.
        maxContentWidthPx += 2 * paddingPx.getWidth();

        // Example: at density 2 the cap is 704 px. With 1080 px offered and 48 px of container
        // padding, w2 is 1032, so the box gets 704 px.
        int boxWidth = Math.min(w2, maxContentWidthPx);

        int widthSpec = MeasureSpec.makeMeasureSpec(boxWidth, MeasureSpec.EXACTLY);
        // AT_MOST lets the box choose a height up to the available space.
        int heightSpec = MeasureSpec.makeMeasureSpec(h2, MeasureSpec.AT_MOST);

        this.box.measure(widthSpec, heightSpec);

        int width2 = this.box.getMeasuredWidth();
        int height2 = this.box.getMeasuredHeight();

        int finalWidth = this.getPaddingLeft() + width2 + this.getPaddingRight();
        // Own size is the box's measured size plus padding, resolved against the parent's specs.
        int finalHeight = this.getPaddingTop() + height2 + this.getPaddingBottom();

        this.setMeasuredDimension(ViewHelpers.resolveSize(finalWidth, widthMeasureSpec), ViewHelpers.resolveSize(finalHeight, heightMeasureSpec));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        Intrinsics.checkParameterNotNull("event", event);
        // Outside the open, settled state, drags and taps are not interpreted.
        if (!this.open || this.transitionPending || this.animator != null) {
            return super.onTouchEvent(event);
        }

        // Clear touched child
        if (this.touchedChild != null) {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                this.touchedChild = null;
            }
            // A gesture owned by a list item is consumed here without reaching the detectors.
            return true;
        }

        // The drag detector gets the event first; the tap detector sees it only when dragging did
        // not consume it.
        if (this.dragDetector.onTouchEvent(event)) {
            return true;
        }
        if (this.tapDetector.onTouchEvent(event)) {
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (this.dragOffset != null) {
                if (this.dragOffset > 0) {
                    // Last drag went upwards: settle open
                    this.animateOpen(0f, true, null);
                } else {
                    // Last drag went downwards: dismiss
                    this.onBoxClosing();
                    // State is set directly rather than through setOpen, so no pending transition
                    // is created. The dismiss animation starts from the box's current dragged
                    // position, and onBoxDidDismiss runs when it ends.
                    this.open = false;
                    this.scrimVisible = false;
                    this.animateDismiss(0f, true, new ContinuationAction(0, this, SlidingBoxView.class, "onBoxDidDismiss", "onBoxDidDismiss$idpoint_impl_window_googleRelease()V", 0, 28));
                }
            }
            // Cleared on each release so the next gesture starts without a stale drag.
            this.dragOffset = null;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Speed is the larger of 1000 dp/s and |force| in dp. Duration is distance over speed, clamped
     * to 0.2–0.5 s. Example: 624 px at density 2 gives 624 / 2000 = 0.312 s.
     */
    public final void animateOpen(float force, boolean animated, request.Action callback) {
        float startY = this.box.getTranslationY();
        float targetY = -this.getBoxPresentingTranslation();
        float startScrimAlpha;
        float targetScrimAlpha;

        // The scrim is only made visible when requested, but its alpha is still driven to 1 either
        // way.
        if (this.scrimVisible) {
            this.scrim.setVisibility(View.VISIBLE);
        }

        startScrimAlpha = this.scrim.getAlpha();
        targetScrimAlpha = 1f;

        if (!animated) {
            this.box.setTranslationY(targetY);
            this.scrim.setAlpha(targetScrimAlpha);
            if (callback != null) {
                callback.invoke();
            }
            return;
        }
        float dist = Math.abs(startY - targetY);
        Context context = this.getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context);
        float length = Math.max(1000f, Math.abs(AppUtilsKt.pxToDp(context, force)));
        context = this.getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context);
        float sec = dist / AppUtilsKt.dpToPxFloat(context, length);
        float durationSecond = Math.min(Math.max(sec, 0.2f), 0.5f);

        var animT = ObjectAnimator.ofFloat(this.box, View.TRANSLATION_Y, startY, targetY);
        animT.setDuration((long) (durationSecond * 1000));
        animT.setInterpolator(new DecelerateInterpolator());

        var animA = ObjectAnimator.ofFloat(this.scrim, View.ALPHA, startScrimAlpha, targetScrimAlpha);

        this.animator = new AnimatorSet();
        this.animator.playTogether(animT, animA);
        this.animator.setDuration((long) (durationSecond * 1000));
        this.animator.setInterpolator(new DecelerateInterpolator());
        // The listener gets the callback with 1 to mark the open path.
        this.animator.addListener(new TransitionAnimatorListener(this, callback, 1));
        this.animator.start();
    }

    /**
     * Any running animator is ended and dropped first, so its end values and listener are settled
     * before the new state is compared.
     */
    public final void setOpen(boolean open, boolean scrimVisible, boolean animateNext, request.Action callback) {
        this.dragOffset = null;

        if (this.animator != null) {
            this.animator.end();
        }
        this.animator = null;

        // Asking for the current state does nothing except run the callback right away.
        if (open == this.open) {
            if (callback != null) {
                callback.invoke();
            }
            return;
        }

        this.open = open;
        // Closing always clears scrimVisible, whatever was passed.
        this.scrimVisible = !open ? false : scrimVisible;
        this.transitionPending = true;
        this.animateNext = animateNext;
        this.pendingCallback = callback;

        // During or before a requested layout, measured sizes may be stale, so the change waits
        // for onLayout to post it.
        if (this.isInLayout() || this.isLayoutRequested()) {
            return;
        }
        this.applyPendingChange();
    }

    public final void setClosingChevronHidden(boolean hidden) {
        // Delegates to the box's chevron visibility.
        this.box.setCaptureChevronHidden(hidden);
    }
}
