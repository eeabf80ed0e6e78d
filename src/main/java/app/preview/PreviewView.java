/*
 * Stacks a content view and a marker view in one clipped, elevated container. Its minimum size
 * depends on the button size reported by the hosting context. Measuring sizes the content within
 * the space left after padding, then forces the marker to exactly the content's measured size.
 * Layout converts everything to dp and places both children in the padded area. The marker's
 * visibility, set by setPreviewFile, is read by onMeasure: while it is invisible the measured
 * height resolves from zero. A touch sequence is accepted only when its down event lands inside
 * the marker's bounds.
 */
package app.preview;

import app.anim.ConstraintUtils;
import app.callback.NoWhenBranchException;
import app.data.CacheRequest;
import app.data.PreviewSize;
import app.bitmap.BitmapReader;
import app.events.ImageZoomable;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.picker.MarkerView;
import app.selection.PreviewStore;
import app.selection.SyncRole;
import app.ui.util.StatusUiUtils;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import android.content.Context;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public final class PreviewView extends ViewGroup implements ImageZoomable {
    /**
     * Receives the preview file and supplies the anchor frame; it is added first, so the marker is
     * drawn above it.
     */
    public final PreviewContainerView content;
    public final MarkerView placeholder;

    public PreviewView(Context ctx, BitmapReader handler) {
        super(ctx);

        content = new PreviewContainerView(ctx, handler);
        placeholder = new MarkerView(ctx, 1);

        addView(content);
        addView(placeholder);

        // Starts hidden, so until setPreviewFile gets a non-null request the view measures to zero
        // height.
        placeholder.setVisibility(View.INVISIBLE);

        PreviewSize previewSize;
        // The context must implement PreviewStore, or this cast throws. Ordinal 0 gives a 520 dp
        // square minimum and 1 gives 840 dp; any other constant throws NoWhenBranchException.
        switch (((PreviewStore) ctx).getButtonSize().ordinal()) {
            case 0:
                previewSize = new PreviewSize(520, 520, 2);
                break;
            case 1:
                previewSize = new PreviewSize(840, 840, 3);
                break;
            default:
                throw new NoWhenBranchException();
        }

        int dpToPx = AppUtilsKt.dpToPx(ctx, previewSize.width);
        int dpToPx2 = AppUtilsKt.dpToPx(ctx, previewSize.height);

        setMinimumWidth(dpToPx);
        setMinimumHeight(dpToPx2);
        setClickable(true);
        setSoundEffectsEnabled(true);
        setOutlineProvider(new PreviewOutlineProvider(this, ctx));

        int elevation = AppUtilsKt.dpToPx(ctx, 1.0f);
        // Elevation is twice the pixel value of 1 dp, for example 6 px where 1 dp converts to 3
        // px.
        setElevation(((float) elevation) * 2.0f);

        // setOutlineAmbientShadowColor exists only from API 28, so older devices keep the default
        // shadow color.
        if (Build.VERSION.SDK_INT >= 28) {
            setOutlineAmbientShadowColor(StatusUiUtils.getSectionColor(ctx, SyncRole.MASTER));
        }

        setClipToOutline(true);
    }

    /**
     * These are the content's bounds in this view's coordinates, because a child's left, top,
     * right and bottom are relative to its parent. A new RectF is built on each call.
     */
    @Override
    public RectF getAnchorFrame() {
        return new RectF((float) content.getLeft(), (float) content.getTop(), (float) content.getRight(),
                (float) content.getBottom());
    }

    public final CacheRequest getPreviewFile() {
        return content.getPreviewFile();
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    public final void onLayout(boolean changed, int p, int t, int r, int b) {
        Context ctx = getContext();

        // Layout works in dp, and pxToDpInt gives whole numbers, so fractional dp of size and
        // padding are lost first. The rect then has padding added to its origin and taken off its
        // size: a 300 dp wide view with 16 dp padding on each side yields origin x 16 and width
        // 268.
        DPRect rect = new DPRect((float) AppUtilsKt.pxToDpInt(ctx, getWidth()),
                (float) AppUtilsKt.pxToDpInt(ctx, getHeight()));

        Context ctx2 = getContext();
        float pxToDp = (float) AppUtilsKt.pxToDpInt(ctx2, getPaddingLeft());

        Context ctx3 = getContext();
        float pxToDp2 = (float) AppUtilsKt.pxToDpInt(ctx3, getPaddingTop());

        Context ctx4 = getContext();
        float pxToDp3 = (float) AppUtilsKt.pxToDpInt(ctx4, getPaddingRight());

        Context ctx5 = getContext();
        float pxToDp4 = (float) AppUtilsKt.pxToDpInt(ctx5, getPaddingBottom());

        rect.originX += pxToDp;
        rect.originY += pxToDp2;
        rect.sizeWidth -= pxToDp + pxToDp3;
        rect.sizeHeight -= pxToDp2 + pxToDp4;

        PreviewContainerView content = this.content;

        Context ctx6 = content.getContext();
        float pxToDp5 = (float) AppUtilsKt.pxToDpInt(ctx6, content.getMeasuredWidth());

        Context ctx7 = content.getContext();
        float pxToDp6 = (float) AppUtilsKt.pxToDpInt(ctx7, content.getMeasuredHeight());

        // Center the content inside the padded area
        DPRect rect2 = ViewUtils.withSize(rect, new DPSize(pxToDp5, pxToDp6));
        // Half the spare width is added to the origin, for example (268 - 200) / 2 = 34 dp for
        // content 200 dp wide.
        rect2.originX += (rect.sizeWidth - rect2.sizeWidth) / 2.0f;
        rect2.originY = ConstraintUtils.scaleValue(rect.sizeHeight, rect2.sizeHeight, 2.0f, rect2.originY);

        DataUtils2.layoutInRect(content, rect2);

        MarkerView placeholder = this.placeholder;

        Context ctx8 = placeholder.getContext();
        float pxToDp7 = (float) AppUtilsKt.pxToDpInt(ctx8, placeholder.getMeasuredWidth());

        Context ctx9 = placeholder.getContext();
        float pxToDp8 = (float) AppUtilsKt.pxToDpInt(ctx9, placeholder.getMeasuredHeight());

        // onMeasure gave the marker exactly the content's measured size, so this rect has the
        // content's dimensions inside the same padded area.
        DPRect rect3 = ViewUtils.withSize(rect, new DPSize(pxToDp7, pxToDp8));
        rect3.originX = ConstraintUtils.scaleValue(rect.sizeWidth, rect3.sizeWidth, 2.0f, rect3.originX);
        rect3.originY = ConstraintUtils.scaleValue(rect.sizeHeight, rect3.sizeHeight, 2.0f, rect3.originY);

        DataUtils2.layoutInRect(placeholder, rect3);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the spec sizes are read and the mode is ignored, so each size always serves as the
        // children's upper bound.
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int size2 = View.MeasureSpec.getSize(heightMeasureSpec);

        int paddingLeft = getPaddingRight() + getPaddingLeft();
        int paddingBottom = getPaddingBottom() + getPaddingTop();

        // Clamped at zero so that padding larger than the space can't give a negative child size:
        // a 20 px spec with 16 px padding on each side gives 0.
        int maxAvailableWidth = Integer.max(size - paddingLeft, 0);
        int maxAvailableHeight = Integer.max(size2 - paddingBottom, 0);

        int childWidthMeasureSpec = ViewHelpers.makeAtMostSpec(maxAvailableWidth);
        int childHeightMeasureSpec = ViewHelpers.makeAtMostSpec(maxAvailableHeight);

        PreviewContainerView content = this.content;
        content.measure(childWidthMeasureSpec, childHeightMeasureSpec);

        int measuredWidth = content.getMeasuredWidth();
        int measuredHeight = content.getMeasuredHeight();

        int exactWidthSpec = ViewHelpers.makeExactSpec(measuredWidth);
        int exactHeightSpec = ViewHelpers.makeExactSpec(measuredHeight);

        MarkerView placeholder = this.placeholder;
        // Measured exactly to the content's size so that, after layout, it covers the content.
        placeholder.measure(exactWidthSpec, exactHeightSpec);

        // The desired size is the content plus padding on both sides; resolveSize then reconciles
        // it with the parent's spec.
        int paddingRight = getPaddingRight() + (getPaddingLeft() + measuredWidth);
        int paddingBottom2 = getPaddingBottom() + (getPaddingTop() + measuredHeight);

        int finalWidth = ViewHelpers.resolveSize(paddingRight, widthMeasureSpec);

        // Without a preview file the view collapses to zero height
        if (placeholder.getVisibility() == View.INVISIBLE) {
            paddingBottom2 = 0;
        }

        int finalHeight = ViewHelpers.resolveSize(paddingBottom2, heightMeasureSpec);
        setMeasuredDimension(finalWidth, finalHeight);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // Action 0 is ACTION_DOWN. Returning false for a down event means the rest of that gesture
        // is not delivered here, so presses outside the marker never become clicks. The marker's
        // bounds and the event coordinates share this view's space, and points on an edge count as
        // inside.
        if (ev.getActionMasked() == 0) {
            MarkerView placeholder = this.placeholder;

            RectF placeholderRect = new RectF((float) placeholder.getLeft(), (float) placeholder.getTop(),
                    (float) placeholder.getRight(), (float) placeholder.getBottom());

            float x = ev.getX();
            float y = ev.getY();

            // Presses outside the placeholder are not handled
            if (x < placeholderRect.left || placeholderRect.right < x || y < placeholderRect.top ||
                    placeholderRect.bottom < y) {
                return false;
            }
        }

        // Down events inside the marker, and all later events of an accepted gesture, reach the
        // default click handling enabled in the constructor.
        return super.onTouchEvent(ev);
    }

    public final void setPreviewFile(CacheRequest request) {
        // Visibility is set before the content is updated; a null request hides the marker, which
        // makes onMeasure report zero height.
        placeholder.setVisibility((request == null) ? View.INVISIBLE : View.VISIBLE);
        content.setPreviewFile(request);
    }
}
