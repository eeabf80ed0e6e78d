/*
 * Hosts a MultiImageView as its only added child and implements zoom and pan by changing that
 * child's scale and translation, not by scrolling this view. Touch events go to a
 * ScaleGestureDetector and a GestureDetector, and the static scaleContentAt, scrollContentBy,
 * fling and animateZoomAt apply pinch, drag, fling and animated zoom to the content. These keep
 * translation within ±(scaled content size − viewport)/2 and then call updateVisibleImages, which
 * attaches only the image views near the visible range and reports the first visible index through
 * currentVisibleImageChanged. resetContent clears the transform and the laidOut flag, and the next
 * onLayout applies the normal fit scale and scrolls to currentVisibleImage. Overscroll is shown
 * through the inherited edge-glow methods.
 */
package app.imageview;

import app.anim.ConstraintUtils;

import app.events.EdgeSide;

import app.events.ImageZoomable;

import app.geometry2.DPRect;

import app.geometry2.DPSize;

import app.util.range.IndexProgression;

import app.util5.ApduDocumentHelper;

import app.util5.AppUtilsKt;

import app.util5.DataUtils2;

import app.util5.ImageUtils;

import app.util5.ViewHelpers;

import app.util5.ViewUtils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import java.util.Collections;
import java.util.Objects;

import request.Callback;

/**
 * Content maps to view coordinates as viewX = (contentX − contentWidth/2)·scale + translationX +
 * viewportWidth/2, which viewToContentX inverts; scale X and Y are always set to the same value
 * here.
 */
public final class ZoomImageLayout extends EdgeGlowView implements ImageZoomable {

    /**
     * Carries the zoom state in its scale and translation; updateVisibleImages attaches and
     * detaches its image children.
     */
    public final MultiImageView contentView;
    /**
     * Drives flings in translation space: computeScroll reads its position as the content
     * translation, not as a scroll offset of this view.
     */
    public final OverScroller scroller;

    public final GestureDetector gestureDetector;
    public final ScaleGestureDetector scaleGestureDetector;

    /**
     * Multiplier over the normal fit scale used by clampScale; setMaximumScale stores at least 1,
     * and the default is 3.
     */
    public float maximumScale;

    /**
     * Running zoom animation or null; animateZoomAt ignores new requests while it is set, and
     * fling, scrollContentBy and resetContent stop and clear it.
     */
    public AnimatorSet animator;
    /**
     * Index of the first visible image, or null for an empty source; updateVisibleImages
     * overwrites it from the visible range, and setting it after layout scrolls that image to the
     * viewport top.
     */
    public Integer currentVisibleImage;

    /**
     * False until the first onLayout after construction or resetContent; decides whether onLayout
     * keeps the current scale and whether setCurrentVisibleImage scrolls at once.
     */
    public boolean laidOut;

    /**
     * When true, even a single image uses the fit-width normal scale instead of fitting the whole
     * image.
     */
    public boolean alwaysContinuousImage;

    public Callback currentVisibleImageChanged;

    /**
     * The content view is the only child added here, and it starts with an empty image list;
     * maximum zoom starts at three times the normal scale.
     */
    public ZoomImageLayout(Context context) {
        super(context);

        this.contentView = new MultiImageView(context);
        contentView.imageViews = Collections.emptyList();

        addView(contentView);

        scroller = new OverScroller(context);

        gestureDetector = new GestureDetector(context, new GestureListener(this, 0));
        scaleGestureDetector = new ScaleGestureDetector(context, new ZoomScaleListener(this));

        maximumScale = 3f;
    }

    /**
     * Returns the first index of the range visible under the current transform, or null when
     * findVisibleRange finds none; onLayout compares it with currentVisibleImage.
     */
    private Integer getContentFirstVisibleImage() {

        final IndexProgression range = contentView.findVisibleRange(getContentVisibleRect());

        if (range != null) {
            return range.first;
        }

        return null;
    }

    /**
     * Converts the viewport corners (0,0) and (viewportWidth, viewportHeight) to content
     * coordinates. Example: content 1000 wide, viewport 500, scale 2, translation 0 gives left (0
     * − 250)/2 + 500 = 375 and right 625.
     */
    private RectF getContentVisibleRect() {

        final float l = viewToContentX(0f);
        final float t = viewToContentY(0f);

        final float r = viewToContentX(getViewportWidth());
        final float b = viewToContentY(getViewportHeight());

        return new RectF(l, t, r, b);
    }

    /**
     * Scale at which the content fits: the smaller axis ratio for one image, the width ratio for
     * several or when alwaysContinuousImage is set, and 1 when there is no source or it is empty.
     * Example: viewport 1080×1920, content 540×1200 gives min(2, 1.6) = 1.6 for one image and 2
     * otherwise.
     */
    private float getScaleNormalFactor() {

        final MultiImageSource source = getMultiImageSource();

        if (source != null) {

            final int count = source.getCount();

            if (count > 0) {

                if (count <= 1 && alwaysContinuousImage == false) {

                    // single image: fit the whole content into the viewport

                    return Float.min(getViewportWidth() / contentView.getWidth(), getViewportHeight() / contentView.getHeight());
                }

                // continuous images: fit the content width

                return getViewportWidth() / contentView.getWidth();
            }
        }

        return 1f;
    }

    /**
     * Half the overflow of the scaled content past the viewport, which is how far the centered
     * content may shift each way; zero when it fits. Example: width 1000 at scale 2 in a 1080
     * viewport gives (2000 − 1080)/2 = 460.
     */
    private float getTranslationXMaximumLength() {

        final float width = contentView.getWidth();

        return Float.max(((width * contentView.getScaleX()) - getViewportWidth()) / 2f, 0f);
    }

    private float getTranslationYMaximumLength() {

        final float height = contentView.getHeight();

        return Float.max(((height * contentView.getScaleY()) - getViewportHeight()) / 2f, 0f);
    }

    /**
     * Height inside the padding; the content is centered and clamped against this, not against the
     * full view height.
     */
    private float getViewportHeight() {

        return getHeight() - (getPaddingTop() + getPaddingBottom());
    }

    private float getViewportWidth() {

        return getWidth() - (getPaddingLeft() + getPaddingRight());
    }

    /**
     * Sets translation Y so the top of the current image's frame lands on the viewport top, then
     * clamps it, so near the content end the image can sit lower. Example: content height 3000,
     * frame top 1000, scale 1, viewport 1000 gives (1500 − 1000)·1 − 500 = 0, placing content y
     * 1000 at view y 0. Translation X is left unchanged; a null index does nothing.
     */
    public final void scrollToVisibleImage() {

        final Integer index = currentVisibleImage;

        if (index != null) {

            final RectF frame = contentView.getChildRect(index);

            final float y = (contentView.getHeight() / 2) - frame.top;

            contentView.setTranslationY(ImageUtils.clamp(
                    (y * contentView.getScaleY()) - (getViewportHeight() / 2f),
                    -getTranslationYMaximumLength(),
                    getTranslationYMaximumLength()
            ));

            updateVisibleImages();
        }
    }

    /**
     * Removes the translation and the viewport centre, divides by the scale and adds back half the
     * content width, rounded down by integer division.
     */
    public final float viewToContentX(float x) {

        return (((x - contentView.getTranslationX() - (getViewportWidth() / 2f)) / contentView.getScaleX())) + (contentView.getWidth() / 2);
    }

    public final float viewToContentY(float y) {

        return (((y - contentView.getTranslationY() - (getViewportHeight() / 2f)) / contentView.getScaleY())) + (contentView.getHeight() / 2);
    }

    /**
     * During a fling, each frame copies the scroller position into the content translation.
     * Positions past a bound come from the overscroll allowance given in fling; a positive X past
     * the bound exposes the left side, so the LEFT glow absorbs the current speed, and likewise
     * for the others. The translation itself is still clamped, so only the glow shows the
     * overshoot.
     */
    @Override
    public final void computeScroll() {

        super.computeScroll();

        if (scroller.computeScrollOffset()) {

            final int currentX = scroller.getCurrX();
            final int currentY = scroller.getCurrY();

            final float xMax = getTranslationXMaximumLength();
            final float yMax = getTranslationYMaximumLength();

            // update overscroll edge

            if (xMax > 0 && currentX > xMax) {

                absorbEdge(EdgeSide.LEFT, -scroller.getCurrVelocity());
            }
            if (yMax > 0 && currentY > yMax) {

                absorbEdge(EdgeSide.TOP, -scroller.getCurrVelocity());
            }
            if (xMax > 0 && currentX < -xMax) {

                absorbEdge(EdgeSide.RIGHT, -scroller.getCurrVelocity());
            }
            if (yMax > 0 && currentY < -yMax) {

                absorbEdge(EdgeSide.BOTTOM, -scroller.getCurrVelocity());
            }

            // update content view

            contentView.setTranslationX(ImageUtils.clamp(currentX, -getTranslationXMaximumLength(), getTranslationXMaximumLength()));
            contentView.setTranslationY(ImageUtils.clamp(currentY, -getTranslationYMaximumLength(), getTranslationYMaximumLength()));

            // computeScroll runs during drawing, so this schedules the next frame; without it the
            // fling would advance one step and stop.
            postInvalidateOnAnimation();

            updateVisibleImages();

        } else {

            // reset edge

            bottomEdgeActive = false;
            leftEdgeActive = false;
            rightEdgeActive = false;
            topEdgeActive = false;
        }
    }

    /**
     * Not a pure getter: it resets the scale to the normal factor, centers X, makes image 0
     * current, and returns the first image's frame in this view's coordinates. Before layout, and
     * with no source or an empty one, it returns the whole view bounds.
     */
    @Override
    public RectF getAnchorFrame() {

        final MultiImageSource source = getMultiImageSource();

        if (source != null && source.getCount() > 0) {

            if (laidOut == false) {

                // content layout not ready

                return new RectF(0f, 0f, getWidth(), getHeight());
            }

            // scale to normal factor

            final float scaleNormalFactor = getScaleNormalFactor();

            contentView.setScaleX(scaleNormalFactor);
            contentView.setScaleY(scaleNormalFactor);

            // translate to normal position

            final float translationXMaximumLength = getTranslationXMaximumLength();

            // Clamping 0 against a non-negative bound always gives 0, so the content ends up
            // horizontally centered.
            contentView.setTranslationX(ImageUtils.clamp(
                    0f,
                    -translationXMaximumLength,
                    translationXMaximumLength
            ));

            // layout content

            setCurrentVisibleImage(0);

            // scaled content frame gives the origin of the first image frame

            final RectF contentFrame = new RectF(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());

            // Resizes the laid-out frame to its scaled size; the helpers' names say the resize
            // keeps the frame's centre.
            ApduDocumentHelper.resizeWidthCentered(contentFrame, contentView.getScaleX() * contentFrame.width());
            ApduDocumentHelper.resizeHeightCentered(contentFrame, contentView.getScaleY() * contentFrame.height());

            // setCurrentVisibleImage above scrolls only if the index was not already 0, so
            // translation Y may keep its earlier value; adding translation gives the on-screen
            // top-left of the scaled content.
            final float originX = contentView.getTranslationX() + contentFrame.left;
            final float originY = contentView.getTranslationY() + contentFrame.top;

            // return content first image frame

            final RectF result = contentView.getChildRect(0);

            // Child frames are in unscaled content coordinates, so each edge is multiplied by the
            // scale before the origin offset. Example: scale 2, child top 10, origin y 50 gives
            // top 70.
            result.left = contentView.getScaleX() * result.left;
            result.top = contentView.getScaleY() * result.top;
            result.right = contentView.getScaleX() * result.right;
            result.bottom = contentView.getScaleY() * result.bottom;

            result.offset(originX, originY);

            return result;
        }

        return new RectF(0f, 0f, getWidth(), getHeight());
    }

    /**
     * Returns: the currentVisibleImage
     */
    public final Integer getCurrentVisibleImage() {
        return currentVisibleImage;
    }

    /**
     * Returns: the currentVisibleImageChanged
     */
    public final Callback getCurrentVisibleImageChanged() {
        return currentVisibleImageChanged;
    }

    public final float getImageSpacing() {

        return contentView.getImageSpacing();
    }

    public final Bitmap getInvalidPicture() {

        return contentView.getInvalidPicture();
    }

    public final float getMaximumScale() {

        return maximumScale;
    }

    public final MultiImageSource getMultiImageSource() {

        return contentView.getMultiImageSource();
    }

    public final Bitmap getPlaceholderPicture() {

        return contentView.getPlaceholderPicture();
    }

    /**
     * Lays the content out centered in the padded frame, working in dp, then restores the zoom
     * state. The first pass uses the normal factor; later passes keep the user's scale but force
     * it into [normal, clampScale(normal)]. Scale must be set before translation is clamped,
     * because the translation bounds read the current scale.
     */
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {

        final DPRect largeFrame = new DPRect(AppUtilsKt.pxToDp(getContext(), getWidth()), AppUtilsKt.pxToDp(getContext(), getHeight()));

        // apply padding

        final float paddingLeft = AppUtilsKt.pxToDp(getContext(), getPaddingLeft());
        final float paddingTop = AppUtilsKt.pxToDp(getContext(), getPaddingTop());
        final float paddingRight = AppUtilsKt.pxToDp(getContext(), getPaddingRight());
        final float paddingBottom = AppUtilsKt.pxToDp(getContext(), getPaddingBottom());

        largeFrame.originX += paddingLeft;
        largeFrame.originY += paddingTop;
        largeFrame.sizeWidth -= paddingLeft + paddingRight;
        largeFrame.sizeHeight -= paddingTop + paddingBottom;

        // The content gets its measured size in dp; the next step adds half the spare width to its
        // x. Example: a 400 dp wide padded frame and 300 dp content add 50 dp.
        final DPRect contentFrame = ViewUtils.withSize(largeFrame, new DPSize(AppUtilsKt.pxToDp(contentView.getContext(), contentView.getMeasuredWidth()), AppUtilsKt.pxToDp(contentView.getContext(), contentView.getMeasuredHeight())));

        // fix content initial x

        contentFrame.originX += (largeFrame.sizeWidth - contentFrame.sizeWidth) / 2f;

        // fix content initial y

        contentFrame.originY = ConstraintUtils.scaleValue(largeFrame.sizeHeight, contentFrame.sizeHeight, 2f, contentFrame.originY);

        DataUtils2.layoutInRect(contentView, contentFrame);

        // update content scale

        float contentScale;

        // Taken on later passes, such as after a size change, when the old scale may fall outside
        // the new limits.
        if (laidOut) {

            // content scaled, clamp it

            contentScale = ImageUtils.clamp(contentView.getScaleX(), getScaleNormalFactor(), clampScale(getScaleNormalFactor()));

        } else {

            // no scale yet, use normal factor

            contentScale = getScaleNormalFactor();
        }

        contentView.setScaleX(contentScale);
        contentView.setScaleY(contentScale);

        contentView.setTranslationX(ImageUtils.clamp(contentView.getTranslationX(), -getTranslationXMaximumLength(), getTranslationXMaximumLength()));
        contentView.setTranslationY(ImageUtils.clamp(contentView.getTranslationY(), -getTranslationYMaximumLength(), getTranslationYMaximumLength()));

        // verify visible range

        if (laidOut == false || Objects.equals(currentVisibleImage, getContentFirstVisibleImage()) == false) {

            // layout not ready, scroll to visible image

            scrollToVisibleImage();
        }

        // On the first pass, or when the new scale changed which image is first visible,
        // scrollToVisibleImage above has put currentVisibleImage back at the top; from here on
        // setCurrentVisibleImage scrolls directly.
        laidOut = true;

        // Attaches views for the new visible range and may fire the change callback.
        updateVisibleImages();
    }

    /**
     * Asks for the content's current measured size plus padding, resolved against the parent's
     * specs; the content is not measured in this method.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int w = ViewHelpers.resolveSize(getPaddingLeft() + contentView.getMeasuredWidth() + getPaddingRight(), widthMeasureSpec);
        final int h = ViewHelpers.resolveSize(getPaddingTop() + contentView.getMeasuredHeight() + getPaddingBottom(), heightMeasureSpec);

        setMeasuredDimension(w, h);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        // Both detectors see every event because each result is stored before the || below;
        // short-circuiting would keep the gesture detector from seeing events the scale detector
        // handled.
        final boolean scaleHandled = scaleGestureDetector.onTouchEvent(event);
        final boolean gestureHandled = gestureDetector.onTouchEvent(event);

        // release edge

        if ((event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {

            // Glows are released on finger-up only when no fling is running; a running fling keeps
            // feeding them in computeScroll, whose idle branch clears the flags afterwards.
            releaseEdges();

            bottomEdgeActive = false;
            leftEdgeActive = false;
            rightEdgeActive = false;
            topEdgeActive = false;
        }

        return scaleHandled || gestureHandled || super.onTouchEvent(event);
    }

    /**
     * Configures whether to always show multi images as a continuous image.<br/> Default is false.
     *
     * @param value the alwaysContinuousImage to set
     */
    public final void setAlwaysContinuousImage(boolean value) {

        // Resets only on change, since the flag alters the normal scale and the reset makes the
        // next layout apply it.
        if (alwaysContinuousImage != value) {

            alwaysContinuousImage = value;

            resetContent();
        }
    }

    /**
     * Changes the index without firing currentVisibleImageChanged. Before the first layout only
     * the field changes and onLayout scrolls to it. If the scroll is clamped near the end,
     * updateVisibleImages may then replace the index with the first visible one and fire the
     * callback.
     */
    public final void setCurrentVisibleImage(Integer value) {

        if (Objects.equals(value, currentVisibleImage) == false) {

            currentVisibleImage = value;

            if (laidOut) {

                scrollToVisibleImage();
            }
        }
    }

    /**
     * Configures this event callback which invoked when currentVisibleImage property is changed.<br/>
     *
     * @param value the currentVisibleImageChanged to set
     */
    public final void setCurrentVisibleImageChanged(Callback value) {
        currentVisibleImageChanged = value;
    }

    /**
     * Spacing changes the content layout, so the zoom state is reset and rebuilt on the next
     * layout.
     */
    public final void setImageSpacing(float value) {

        contentView.setImageSpacing(value);

        resetContent();
    }

    public final void setInvalidPicture(Bitmap value) {

        contentView.setInvalidPicture(value);
    }

    public final void setMaximumScale(float value) {

        if (maximumScale != value) {

            // Values below 1 become 1, so clampScale(normal) is never below normal and the clamp
            // ranges in scaleContentAt and onLayout stay valid.
            maximumScale = Float.max(value, 1f);

            resetContent();
        }
    }

    /**
     * Reads the source back from the content view and sets the index to 0 or null directly, with
     * no callback or scroll; the reset makes the next layout scroll to it.
     */
    public final void setMultiImageSource(MultiImageSource value) {

        contentView.setMultiImageSource(value);

        // verify first image index: set to null if image source is empty

        final MultiImageSource source = contentView.getMultiImageSource();

        Integer firstImage = null;

        if (source != null && source.getCount() > 0) {

            firstImage = 0;
        }

        currentVisibleImage = firstImage;

        resetContent();
    }

    public final void setPlaceholderPicture(Bitmap value) {

        contentView.setPlaceholderPicture(value);
    }

    /**
     * Keeps only image views within two places of the visible range attached, detaching the rest,
     * then stores a changed first visible index and invokes the callback with it. Example: visible
     * 5..7 keeps 3..9 attached. Does nothing without a source or a visible range.
     */
    public final void updateVisibleImages() {

        final MultiImageSource source = getMultiImageSource();

        if (source != null) {

            final int imageCount = source.getCount();

            final RectF contentVisibleRect = getContentVisibleRect();

            final IndexProgression range = contentView.findVisibleRange(contentVisibleRect);

            if (range != null) {

                final int tolerance = 2;

                // update content visibility

                for (int i : AppUtilsKt.reverseRange(0, imageCount)) {

                    final boolean visible = i >= (range.first - tolerance) && i <= (range.last + tolerance);
                    // Index i reaches imageViews directly, so the list must hold at least
                    // imageCount views.
                    final View child = (View) ((java.util.List) contentView.imageViews).get(i);

                    // layoutBlocked is raised around each single add or remove and lowered right
                    // after it.
                    contentView.layoutBlocked = true;

                    if (visible) {

                        if (child.getParent() == null) {

                            contentView.addView(child);
                        }

                    } else {

                        if (child.getParent() != null) {

                            contentView.removeView(child);
                        }
                    }

                    contentView.layoutBlocked = false;
                }

                // raise current visible image changed event

                if (Objects.equals(currentVisibleImage, range.first) == false) {

                    currentVisibleImage = range.first;

                    if (currentVisibleImageChanged != null) {

                        currentVisibleImageChanged.invoke(currentVisibleImage);
                    }
                }
            }
        }
    }

    /**
     * Upper zoom limit: the given scale times maximumScale, but never below the scale at which the
     * content covers the viewport on both axes. Example: viewport 1080×1920, content 540×960 gives
     * minimum max(2, 2) = 2, and value 2 with maximumScale 3 gives 6.
     */
    public final float clampScale(float value) {

        // smallest scale at which the content fills the viewport in both directions

        final float minimum = Float.max(getViewportWidth() / contentView.getWidth(), getViewportHeight() / contentView.getHeight());

        // returns new scale

        return Float.max(value * maximumScale, minimum);
    }

    /**
     * Starts the fling from the current translation with bounds ± the maximum translation,
     * truncated to int, and allows one viewport of overscroll per axis, which computeScroll turns
     * into edge glow. Any zoom animation is cancelled first so it cannot fight the fling.
     */
    public static void fling(ZoomImageLayout layout, float velocityX, float velocityY) {

        // reset animator

        if (layout.animator != null) {

            layout.animator.cancel();
        }

        layout.animator = null;

        // release edge

        layout.releaseEdges();

        // fling scroller

        final OverScroller scroller = layout.scroller;

        // Stops an earlier fling so the new one starts from the present translation.
        scroller.forceFinished(true);

        final int translationXMaximumLength = (int) layout.getTranslationXMaximumLength();
        final int translationYMaximumLength = (int) layout.getTranslationYMaximumLength();

        final MultiImageView contentView = layout.contentView;

        scroller.fling(
                (int) contentView.getTranslationX(),
                (int) contentView.getTranslationY(),
                (int) velocityX,
                (int) velocityY,
                -translationXMaximumLength,
                translationXMaximumLength,
                -translationYMaximumLength,
                translationYMaximumLength,
                (int) (layout.getViewportWidth() / 1f),
                (int) (layout.getViewportHeight() / 1f)
        );

        layout.postInvalidateOnAnimation();
    }


    /**
     * Animated toggle: below clampScale(normal) it zooms to that limit, otherwise back to the
     * normal factor, keeping the point (x, y) in place as far as the bounds allow. Returns at once
     * while an animation is stored.
     */
    public static void animateZoomAt(ZoomImageLayout layout, float x, float y) {

        if (layout.animator != null) {

            return;
        }

        final MultiImageView contentView = layout.contentView;

        // get current scale and target scale: zoom in to the maximum, or back to the normal factor

        final float currentScale = contentView.getScaleX();

        float targetScale = layout.getScaleNormalFactor();

        final float maximumScale = layout.clampScale(targetScale);

        if (currentScale < maximumScale) {

            targetScale = maximumScale;
        }

        // get duration (based on delta scale)

        final float delta = targetScale / currentScale;

        // Duration grows with the ratio in either direction: 1 → 3 gives max(3, 1/3)/2·250 = 375
        // ms, and 3 → 1 takes the same time.
        final long duration = (long) (Float.max(delta, 1f / delta) / 2f * 250);

        // get target translation

        final float dx = (x - (layout.getViewportWidth() / 2f)) - contentView.getTranslationX();
        final float dy = (y - (layout.getViewportHeight() / 2f)) - contentView.getTranslationY();

        // dx is the focus offset from the content centre in scaled pixels; scaling by delta turns
        // it into dx·delta, so moving translation by −dx·(delta − 1) keeps the focus fixed.
        // Example: viewport 1000, x 750, translation 0, scale 1 → 3 gives dx 250 and target −500
        // before clamping.
        final float df = delta - 1f;

        // Bounds are computed for the target scale; getTranslationXMaximumLength would use the
        // current one.
        final float maxTx = Float.max((contentView.getWidth() * targetScale - layout.getViewportWidth()) / 2f, 0f);
        final float maxTy = Float.max((contentView.getHeight() * targetScale - layout.getViewportHeight()) / 2f, 0f);

        final float targetTx = ImageUtils.clamp(contentView.getTranslationX() - (dx * df), -maxTx, maxTx);
        final float targetTy = ImageUtils.clamp(contentView.getTranslationY() - (dy * df), -maxTy, maxTy);

        // create animation

        final ObjectAnimator[] animators = new ObjectAnimator[]{
                ObjectAnimator.ofFloat(contentView, View.SCALE_X, currentScale, targetScale),
                ObjectAnimator.ofFloat(contentView, View.SCALE_Y, currentScale, targetScale),
                ObjectAnimator.ofFloat(
                        contentView,
                        View.TRANSLATION_X,
                        contentView.getTranslationX(),
                        targetTx
                ),
                ObjectAnimator.ofFloat(
                        contentView,
                        View.TRANSLATION_Y,
                        contentView.getTranslationY(),
                        targetTy
                )
        };

        for (ObjectAnimator objectAnimator : animators) {

            objectAnimator.setDuration(duration);
            objectAnimator.setInterpolator(new DecelerateInterpolator());
        }

        final AnimatorSet set = new AnimatorSet();

        set.playTogether(animators);

        set.addListener(new SwitchAnimatorListener(0, layout));

        // Stored so fling, scrollContentBy and resetContent can stop it and so repeated calls
        // return early meanwhile.
        layout.animator = set;

        set.start();
    }

    /**
     * Returns the content to the untransformed state and marks layout pending, so the next
     * onLayout reapplies the normal factor and scrolls to currentVisibleImage. end() jumps a
     * running animation to its final values, which the identity transform here then overwrites.
     */
    public final void resetContent() {

        // reset animator

        if (animator != null) {

            animator.end();
        }

        animator = null;

        // reset edge

        releaseEdges();

        bottomEdgeActive = false;
        leftEdgeActive = false;
        rightEdgeActive = false;
        topEdgeActive = false;

        // reset content scale/translation

        scroller.forceFinished(true);

        contentView.setTranslationX(0f);
        contentView.setTranslationY(0f);
        contentView.setScaleX(1f);
        contentView.setScaleY(1f);

        laidOut = false;

        requestLayout();
    }


    public static void scaleContentAt(ZoomImageLayout layout, float factor, float x, float y) {

        final MultiImageView contentView = layout.contentView;

        // The focus offset in view pixels is taken before the scale changes; moving translation
        // by offset times the relative scale change keeps the focus point in place. Example: scale
        // 1 to 2 gives delta 1, so translation moves by -offset.
        final float offsetX = (x - (layout.getViewportWidth() / 2f)) - contentView.getTranslationX();
        final float offsetY = (y - (layout.getViewportHeight() / 2f)) - contentView.getTranslationY();

        final float scaleXOld = contentView.getScaleX();

        final float scaleFactorCurrent = layout.getScaleNormalFactor();
        final float scaleFactorMaximum = layout.clampScale(scaleFactorCurrent);

        // Scale stays within [normal, clampScale(normal)]; the delta below uses the clamped value,
        // so at a limit it is 0 and the translation does not move.
        final float scale = ImageUtils.clamp(scaleXOld * factor, scaleFactorCurrent, scaleFactorMaximum);

        contentView.setScaleX(scale);
        contentView.setScaleY(scale);

        final float scaleXNew = scale;
        final float scaleXDelta = (scaleXNew / scaleXOld) - 1f;

        float contentTranslationXOld = contentView.getTranslationX() - (offsetX * scaleXDelta);
        float contentTranslationYOld = contentView.getTranslationY() - (offsetY * scaleXDelta);

        // update overscroll edge

        boolean requestInvalidate = false;

        final float xMax = layout.getTranslationXMaximumLength();
        final float yMax = layout.getTranslationYMaximumLength();

        final float xFactor = x / layout.getViewportWidth();
        final float yFactor = y / layout.getViewportHeight();

        // Past a bound, or while that edge is already pulled, the edge gets a pull of (bound −
        // translation)/viewport, negative once past the bound. Example: xMax 100, translation 150,
        // viewport 1000 gives −0.05. A positive return pins the translation to the bound.
        if (xMax > 0 && (contentTranslationXOld > xMax || layout.isEdgePulled(EdgeSide.LEFT))) {

            if (layout.pullEdge(EdgeSide.LEFT,
                    (xMax - contentTranslationXOld) / (1f * layout.getViewportWidth()),
                    1f - yFactor
            ) > 0) {

                // content position reach overscroll max threshold, bind content translation to edge

                contentTranslationXOld = xMax;
            }

            requestInvalidate = true;
        }

        if (yMax > 0 && (contentTranslationYOld > yMax || layout.isEdgePulled(EdgeSide.TOP))) {

            if (layout.pullEdge(EdgeSide.TOP,
                    (yMax - contentTranslationYOld) / (1f * layout.getViewportHeight()),
                    xFactor
            ) > 0) {

                // content position reach overscroll max threshold, bind content translation to edge

                contentTranslationYOld = yMax;
            }

            requestInvalidate = true;
        }

        if (xMax > 0 && (contentTranslationXOld < -xMax || layout.isEdgePulled(EdgeSide.RIGHT))) {

            if (layout.pullEdge(EdgeSide.RIGHT, (xMax + contentTranslationXOld) / (1f * layout.getViewportWidth()), yFactor) > 0) {

                // content position reach overscroll max threshold, bind content translation to edge

                contentTranslationXOld = -xMax;
            }

            requestInvalidate = true;
        }

        if (yMax > 0 && (contentTranslationYOld < -yMax || layout.isEdgePulled(EdgeSide.BOTTOM))) {

            if (layout.pullEdge(EdgeSide.BOTTOM,
                    (yMax + contentTranslationYOld) / (1f * layout.getViewportHeight()),
                    1f - xFactor
            ) > 0) {

                // content position reach overscroll max threshold, bind content translation to edge

                contentTranslationYOld = -yMax;
            }

            requestInvalidate = true;
        }

        // clamp resent content translation

        contentView.setTranslationX(ImageUtils.clamp(contentTranslationXOld, -layout.getTranslationXMaximumLength(), layout.getTranslationXMaximumLength()));
        contentView.setTranslationY(ImageUtils.clamp(contentTranslationYOld, -layout.getTranslationYMaximumLength(), layout.getTranslationYMaximumLength()));

        // A redraw is requested only when an edge was pulled, since the glow is drawn by this view
        // rather than the content.
        if (requestInvalidate) {

            layout.invalidate();
        }

        layout.updateVisibleImages();
    }


    /**
     * Moves the content by currentSpanX and currentSpanY in translation space after cancelling any
     * zoom animation. distanceX and distanceY only set the glow position, as fractions of the
     * viewport, with the same edge rules as scaleContentAt. The final clamp keeps the content
     * within bounds even when no edge pinned it.
     */
    public static void scrollContentBy(ZoomImageLayout layout, float currentSpanX, float currentSpanY, float distanceX, float distanceY) {

        // reset animator

        if (layout.animator != null) {

            layout.animator.cancel();
        }

        layout.animator = null;

        final MultiImageView contentView = layout.contentView;

        // get next content translation

        float contentTranslationXNext = contentView.getTranslationX() + currentSpanX;
        float contentTranslationYNext = contentView.getTranslationY() + currentSpanY;

        // update overscroll edge

        boolean requestInvalidate = false;

        final float xMax = layout.getTranslationXMaximumLength();
        final float yMax = layout.getTranslationYMaximumLength();

        // Passed to pullEdge as its third argument; they are fractions of the viewport, not
        // positions.
        final float xFactor = distanceX / layout.getViewportWidth();
        final float yFactor = distanceY / layout.getViewportHeight();

        if (xMax > 0 && (contentTranslationXNext > xMax || layout.isEdgePulled(EdgeSide.LEFT))) {

            if (layout.pullEdge(EdgeSide.LEFT,
                    (xMax - contentTranslationXNext) / (1f * layout.getViewportWidth()),
                    1f - yFactor
            ) > 0) {

                // content position reach overscroll max threshold, bind content translation to edge

                contentTranslationXNext = xMax;
            }

            requestInvalidate = true;
        }

        if (yMax > 0 && (contentTranslationYNext > yMax || layout.isEdgePulled(EdgeSide.TOP))) {

            if (layout.pullEdge(EdgeSide.TOP,
                    (yMax - contentTranslationYNext) / (1f * layout.getViewportHeight()),
                    xFactor
            ) > 0) {

                // content position reach overscroll max threshold, bind content translation to edge

                contentTranslationYNext = yMax;
            }

            requestInvalidate = true;
        }

        if (xMax > 0 && (contentTranslationXNext < -xMax || layout.isEdgePulled(EdgeSide.RIGHT))) {

            if (layout.pullEdge(EdgeSide.RIGHT, (xMax + contentTranslationXNext) / (1f * layout.getViewportWidth()), yFactor) > 0) {

                // content position reach overscroll max threshold, bind content translation to edge

                contentTranslationXNext = -xMax;
            }

            requestInvalidate = true;
        }

        if (yMax > 0 && (contentTranslationYNext < -yMax || layout.isEdgePulled(EdgeSide.BOTTOM))) {

            if (layout.pullEdge(EdgeSide.BOTTOM,
                    (yMax + contentTranslationYNext) / (1f * layout.getViewportHeight()),
                    1f - xFactor
            ) > 0) {

                // content position reach overscroll max threshold, bind content translation to edge

                contentTranslationYNext = -yMax;
            }

            requestInvalidate = true;
        }

        // clamp resent content translation

        contentView.setTranslationX(ImageUtils.clamp(contentTranslationXNext, -layout.getTranslationXMaximumLength(), layout.getTranslationXMaximumLength()));
        contentView.setTranslationY(ImageUtils.clamp(contentTranslationYNext, -layout.getTranslationYMaximumLength(), layout.getTranslationYMaximumLength()));

        if (requestInvalidate) {

            layout.invalidate();
        }

        // Runs after every drag step so views near the new visible range are attached and the
        // first visible index is reported.
        layout.updateVisibleImages();
    }
}
