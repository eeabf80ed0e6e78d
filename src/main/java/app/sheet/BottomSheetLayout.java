/*
 * Hosts one SheetContainer pinned to the bottom edge and sizes it from a three-step SheetState
 * plus a live drag offset. onMeasure measures the container twice: first at most the available
 * size, to learn contentHeight and the minimum height, then at the height for the current state
 * plus dragOffset. computeSheetOffset and computeNextState repeat the same height rules to pick a
 * top edge and a resting state. When a touch ends after a drag, onTouchEvent picks the next state
 * and animateTo moves the container's top edge there. dragging stays set until the animation's
 * listener clears it.
 */
package app.sheet;

import app.callback.NoWhenBranchException;

import app.imageview.GestureListener;

import app.view.InsetsFrameLayout;

import app.selection.SceneContextWrapper;

import app.actions.ActionDispatcher;

import app.insets.InsetsUtils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import app.util5.ViewHelpers;

import app.util5.ImageUtils;

import kotlin.jvm.internal.Intrinsics;

public final class BottomSheetLayout extends InsetsFrameLayout {
    /**
     * Stays true through the settle animation. SheetAnimatorListener clears it when that animation
     * ends, and onSizeChanged clears it if the size changes mid-drag.
     */
    public boolean dragging;
    /**
     * Pixels added to the state's height in onMeasure, computeSheetOffset and computeNextState.
     * onTouchEvent resets it to 0 before settling.
     */
    public int dragOffset;
    /**
     * Natural height of the container, written in onMeasure from its first measure pass.
     */
    public int contentHeight;
    public final GestureDetector gestureDetector;
    public final SheetContainer sheetContainer;
    /**
     * Current settle animation, or null. onTouchEvent only starts a settle while this is null.
     */
    public ObjectAnimator settleAnimator;
    public SheetState state;

    public BottomSheetLayout(SceneContextWrapper sceneContextWrapper) {
        super(sceneContextWrapper);
        this.sheetContainer = new SheetContainer(sceneContextWrapper);
        this.state = SheetState.NORMAL;
        this.gestureDetector = new GestureDetector(sceneContextWrapper, new GestureListener(this, 1));
        // Lets children draw into the padding area instead of being clipped at it.
        setClipToPadding(false);
        addView(this.sheetContainer);
        this.sheetContainer.setContentDidChangeListener(new ActionDispatcher(19, this));
    }

    /**
     * Returns the y coordinate for the container's top edge. Example: 1000 px available, content
     * 1200 px, minimum 200 px. The maximum is 1000 and the normal height clamps 500 into
     * 200..1000, so in the normal state with no drag the top sits 500 px above the bottom padding.
     */
    public final int computeSheetOffset() {
        int height = getHeight();
        int paddingBottom = height - (getPaddingBottom() + getPaddingTop());
        int i = paddingBottom / 2;
        int min = Math.min(this.contentHeight, paddingBottom);
        int min2 = Math.min(this.sheetContainer.getMinimumHeight(), min);
        // Content that fits uses its own height as the normal height. Otherwise the normal height
        // is half the space, kept between the minimum and the maximum.
        int normalHeight = min < paddingBottom ? min : ImageUtils.clampInt(i, min2, min);
        // The sheet state only picks the height while inset type 8 is not visible.
        if (getRootWindowInsets() != null ? !InsetsUtils.wrapInsets(this, getRootWindowInsets()).impl.isVisible(8) : true) {
            // Ordinal 0 uses the minimum height, 1 the normal height, and 2 keeps the maximum; any
            // other ordinal throws.
            int ordinal = this.state.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        throw new NoWhenBranchException();
                    }
                } else {
                    min = normalHeight;
                }
            } else {
                min = min2;
            }
        }
        // The clamp's upper bound is the whole available height, not the content maximum, so a
        // drag can lift the sheet above its content height.
        return (getHeight() - getPaddingBottom()) - ImageUtils.clampInt(min + this.dragOffset, min2, paddingBottom);
    }

    /**
     * f is a velocity in pixels per second, floored at 10. The duration is 1.5 times the travel
     * time at that speed, held between 100 and 250 ms. Example: moving 300 px with f 0 gives 30 s,
     * so 250 ms; with f 6000 it gives 0.075 s, so 100 ms.
     */
    public final void animateTo(int newOffset, float f) {
        SheetContainer sheetContainer = this.sheetContainer;
        int top = sheetContainer.getTop();
        float max = Math.max(Math.abs(f), 10.0f);
        float distance = Math.abs(top - newOffset) / max;
        float min = Math.min(Math.max(1.5f * distance, 0.1f), 0.25f);
        Math.min(distance / min, 1.0f);
        // Animates the top edge directly while the bottom stays put, so the container's height
        // changes. The next layout pass places it from its measured height again.
        ObjectAnimator ofInt = ObjectAnimator.ofInt(sheetContainer, "top", top, newOffset);
        ofInt.setDuration((long) (min * 1000));
        ofInt.setInterpolator(new DecelerateInterpolator());
        // Mode 0 of the listener clears settleAnimator and dragging when this animator ends.
        ofInt.addListener(new SheetAnimatorListener(this, 0));
        this.settleAnimator = ofInt;
        ofInt.start();
    }

    /**
     * A height past the maximum or below the minimum snaps straight to that end. In between, z
     * true moves up to the maximum from the normal height or above, and z false drops to the
     * minimum at or below it. Example with heights 200, 500 and 1000 from the normal state: a drag
     * of -100 gives 400, which is MINIMIZED when z is false and NORMAL when z is true.
     */
    public final SheetState computeNextState(boolean z) {
        int height = getHeight();
        int paddingBottom = height - (getPaddingBottom() + getPaddingTop());
        int i = paddingBottom / 2;
        int min = Math.min(this.contentHeight, paddingBottom);
        int min2 = Math.min(this.sheetContainer.getMinimumHeight(), min);
        int normalHeight;
        if (min < paddingBottom) {
            normalHeight = min;
        } else {
            normalHeight = ImageUtils.clampInt(i, min2, min);
        }
        int ordinal = this.state.ordinal();
        int stateHeight;
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    throw new NoWhenBranchException();
                }
                stateHeight = min;
            } else {
                stateHeight = normalHeight;
            }
        } else {
            stateHeight = min2;
        }
        int i2 = stateHeight + this.dragOffset;
        if (min < i2) {
            return SheetState.MAXIMIZED;
        }
        if (i2 < min2) {
            return SheetState.MINIMIZED;
        }
        // Snap past the normal height in the drag direction.
        if (z) {
            if (i2 >= normalHeight) {
                normalHeight = min;
            }
        } else if (i2 <= normalHeight) {
            normalHeight = min2;
        }
        // When the content fits, normal equals the maximum, and because equality with the maximum
        // is tested first, a normal target is reported as MAXIMIZED.
        return normalHeight == min ? SheetState.MAXIMIZED : normalHeight == min2 ? SheetState.MINIMIZED : SheetState.NORMAL;
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        int paddingLeft = getPaddingLeft();
        int width = getWidth() - getPaddingRight();
        SheetContainer sheetContainer = this.sheetContainer;
        // Centres the container horizontally inside the padding and puts its bottom on the bottom
        // padding edge.
        int measuredWidth = ((width - paddingLeft) - sheetContainer.getMeasuredWidth()) / 2;
        int height = getHeight() - getPaddingBottom();
        sheetContainer.layout(paddingLeft + measuredWidth, height - sheetContainer.getMeasuredHeight(), width - measuredWidth, height);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredHeight;
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int size2 = View.MeasureSpec.getSize(heightMeasureSpec);
        int paddingRight = size - (getPaddingRight() + getPaddingLeft());
        int paddingBottom = size2 - (getPaddingBottom() + getPaddingTop());
        int max = Math.max(paddingRight, 0);
        int max2 = Math.max(paddingBottom, 0);
        int makeAtMostSpec = ViewHelpers.makeAtMostSpec(max);
        int makeAtMostSpec2 = ViewHelpers.makeAtMostSpec(max2);
        SheetContainer sheetContainer = this.sheetContainer;
        // This first pass also makes SheetContainer set its minimum height, which the following
        // lines read.
        sheetContainer.measure(makeAtMostSpec, makeAtMostSpec2);
        int measuredHeight2 = sheetContainer.getMeasuredHeight();
        this.contentHeight = measuredHeight2;
        int min = Math.min(measuredHeight2, max2);
        int min2 = Math.min(sheetContainer.getMinimumHeight(), min);
        // Same normal-height rule as computeSheetOffset. Here, though, ordinal 2 or a visible
        // inset type 8 takes the whole available space rather than the content maximum.
        if (min >= max2) {
            min = ImageUtils.clampInt(max2 / 2, min2, min);
        }
        if (!InsetsUtils.wrapInsets(this, getRootWindowInsets()).impl.isVisible(8)) {
            int ordinal = this.state.ordinal();
            if (ordinal != 0) {
                if (ordinal == 1) {
                    measuredHeight = min;
                } else {
                    if (ordinal != 2) {
                        throw new NoWhenBranchException();
                    }
                    measuredHeight = max2;
                }
            } else {
                measuredHeight = min2;
            }
        } else {
            measuredHeight = max2;
        }
        // Second pass at the chosen height plus dragOffset, clamped between the minimum and the
        // available height.
        sheetContainer.measure(makeAtMostSpec, ViewHelpers.makeAtMostSpec(ImageUtils.clampInt(measuredHeight + this.dragOffset, min2, max2)));
        int measuredWidth2 = sheetContainer.getMeasuredWidth();
        int measuredHeight3 = sheetContainer.getMeasuredHeight();
        setMeasuredDimension(ViewHelpers.resolveSize(getPaddingRight() + getPaddingLeft() + measuredWidth2, widthMeasureSpec), ViewHelpers.resolveSize(getPaddingBottom() + getPaddingTop() + measuredHeight3, heightMeasureSpec));
    }

    @Override
    public final void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        // A size change during a drag cancels any settle animation and drops the drag offset,
        // leaving the state as it was.
        if (!this.dragging) {
            return;
        }
        this.dragging = false;
        Animator animator = this.settleAnimator;
        if (animator != null) {
            animator.cancel();
        }
        this.settleAnimator = null;
        this.dragOffset = 0;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        // The detector always sees the event first, and its result is returned unchanged.
        boolean onTouchEvent = this.gestureDetector.onTouchEvent(motionEvent);
        // On ACTION_UP or ACTION_CANCEL after a drag, settle the sheet.
        if ((motionEvent.getActionMasked() == 1 || motionEvent.getActionMasked() == 3) && this.dragging && this.settleAnimator == null) {
            if (!InsetsUtils.wrapInsets(this, getRootWindowInsets()).impl.isVisible(8)) {
                // computeNextState reads dragOffset, so it must run before the offset is reset.
                // With inset type 8 visible, the state is kept.
                this.state = computeNextState(false);
            }
            this.dragOffset = 0;
            // Velocity 0 means the 10 px/s floor applies, so any move longer than about 2 px takes
            // the 250 ms cap.
            animateTo(computeSheetOffset(), 0.0f);
        }
        return onTouchEvent;
    }
}
