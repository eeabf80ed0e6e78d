/*
 * Lays out one ImageSourceView per entry of a MultiImageSource in a vertical column.
 * setMultiImageSource builds a fresh list of views. It scales each view so that all of them match
 * the smallest source width, then measures itself exactly to that width and to the sum of the
 * scaled heights plus spacing. onLayout works in dp: it centers each view horizontally, shifts it
 * to offset center-pivot scaling, and advances by the scaled height plus imageSpacing.
 * findVisibleRange scans the laid-out views in order to report which indices fall within a given
 * rectangle.
 */
package app.imageview;

import app.common.util.CollectionUtils2;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.util.range.IndexProgression;
import app.util.range.IntProgressionIterator;
import app.util.range.IntRange;
import app.util5.AppUtilsKt;
import app.util5.ColorInsetUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class MultiImageView extends ViewGroup {
    public MultiImageSource multiImageSource;

    /**
     * Holds a List of ImageSourceView, replaced as a whole by setMultiImageSource.
     */
    public Object imageViews;

    public float imageSpacing;

    public Bitmap placeholderPicture;

    public Bitmap invalidPicture;

    /**
     * While set, requestLayout calls are dropped.
     */
    public boolean layoutBlocked;

    public MultiImageView(Context context) {
        super(context);
        this.imageViews = new ArrayList<ImageSourceView>();
    }

    public final RectF getChildRect(int index) {
        // This returns the unscaled layout frame in parent coordinates, not the scaled visual
        // bounds. An out-of-range index throws from List.get.
        View view = (View) ((List<?>) imageViews).get(index);
        return new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    public final IntRange findVisibleRange(RectF rect) {
        // The tolerance is half a dp, expressed in pixels.
        final float tolerance = getResources().getDisplayMetrics().density / 2;
        final int count = ((Collection<?>) this.imageViews).size();
        Integer first = null;
        Integer last = null;
        for (int i = 0; i < count; i++) {
            View view = (ImageSourceView) ((List<?>) this.imageViews).get(i);
            final float top = view.getTop();
            final float bottom = view.getBottom();
            // Views ending above rect.top are skipped. The loop stops at the first view starting
            // below rect.bottom, which relies on views being ordered top to bottom.
            if (ColorInsetUtilsKt.compareFloats(bottom, rect.top, tolerance) >= 0) {
                if (ColorInsetUtilsKt.compareFloats(rect.bottom, top, tolerance) < 0) {
                    break;
                }
                // A view counts if it starts at or below rect.top, or if it reaches at least to
                // rect.bottom.
                if (ColorInsetUtilsKt.compareFloats(rect.top, top, tolerance) <= 0
                        || ColorInsetUtilsKt.compareFloats(rect.bottom, bottom, tolerance) <= 0) {
                    if (first == null) {
                        first = i;
                        last = i;
                    } else if (view.getBottom() <= rect.bottom) {
                        last = i;
                    }
                }
            }
        }
        // null means no view qualified.
        if (first != null && last != null) {
            return new IntRange(first, last, 1);
        }
        return null;
    }

    public final float getImageSpacing() {
        return imageSpacing;
    }

    public final Bitmap getInvalidPicture() {
        return invalidPicture;
    }

    public final MultiImageSource getMultiImageSource() {
        return multiImageSource;
    }

    public final Bitmap getPlaceholderPicture() {
        return placeholderPicture;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        Context context = this.getContext();

        // Layout math runs in dp units: this rect is the container, and each child is converted
        // from px to dp.
        DPRect rect = new DPRect(AppUtilsKt.pxToDpInt(context, getWidth()),
                AppUtilsKt.pxToDpInt(context, this.getHeight()));

        float y = 0;

        for (ImageSourceView view : (Iterable<ImageSourceView>) imageViews) {

            float width = AppUtilsKt.pxToDpInt(view.getContext(), view.getMeasuredWidth());
            float height = AppUtilsKt.pxToDpInt(view.getContext(), view.getMeasuredHeight());
            // outRect is built from rect with the view's measured, unscaled size in dp.
            DPRect outRect = DataUtils2.withSize(rect, new DPSize(width, height));

            // Center horizontally and compensate for the vertical scale around the view's pivot.
            outRect.originX = (rect.sizeWidth - outRect.sizeWidth) / 2 + outRect.originX;
            // Scaling pivots on the view's center, so the top is moved up by half the height lost
            // to scaling. For example, height 1000 at scale 0.6 shifts it up by 200, which lands
            // the visual top at y.
            outRect.originY = y - (1.0F - view.getScaleY()) * outRect.sizeHeight / 2 + outRect.originY;

            ViewUtils.layoutInRect(view, outRect);
            // The next view starts below this one's scaled height plus imageSpacing, which is in
            // dp here.
            y += view.getScaleY() * outRect.sizeHeight + imageSpacing;
        }
    }

    @Override
    public final void requestLayout() {
        if (layoutBlocked) {
        } else {
            super.requestLayout();
        }
    }

    public final void setImageSpacing(float value) {
        if (value == this.imageSpacing) {
            return;
        }
        this.imageSpacing = value;
        requestLayout();
    }

    public final void setInvalidPicture(Bitmap value) {
        invalidPicture = value;

        for (ImageSourceView view : (Iterable<ImageSourceView>) imageViews) {
            view.setInvalidPicture(invalidPicture);
        }
    }

    public final void setMultiImageSource(MultiImageSource value) {
        // Only views already attached to this layout are removed. The old list is then replaced.
        Iterator<?> iterator = ((Iterable<?>) imageViews).iterator();
        while (iterator.hasNext()) {
            ImageSourceView view = (ImageSourceView) iterator.next();
            if (view.getParent() != null) {
                removeView(view);
            }
        }
        multiImageSource = value;
        Context context = getContext();
        // imageSpacing is stored in dp but the height total below is in px.
        final float dpToPxFloat = AppUtilsKt.dpToPxFloat(context, imageSpacing);
        int end = 0;
        MultiImageSource source = this.multiImageSource;
        if (source != null) {
            end = source.getCount();
        }
        IndexProgression indices = AppUtilsKt.reverseRange(0, end);
        List<ImageSourceView> imageViews = new ArrayList<>(CollectionUtils2.sizeHint(indices));
        IntProgressionIterator indexIterator = (IntProgressionIterator) indices.iterator();
        float widestPx = 0.0F;
        while (indexIterator.hasNext) {
            int idx = indexIterator.nextInt();
            source = this.multiImageSource;
            ImageSource imageSource = source.getImageSourceAt(idx);
            // Despite its name, widestPx keeps the smallest source width seen. For example, widths
            // 800, 600 and 1000 give 600. A size of 0 or less resets it to the next width.
            if (widestPx <= 0.0F || widestPx > imageSource.getSize().getWidth()) {
                widestPx = imageSource.getSize().getWidth();
            }
            context = this.getContext();
            ImageSourceView view2 = new ImageSourceView(context);
            view2.setPlaceholderPicture(placeholderPicture);
            view2.setInvalidPicture(invalidPicture);
            view2.setImageSource(imageSource);
            imageViews.add(view2);
        }
        this.imageViews = imageViews;
        float totalScaledHeight = 0;
        for (ImageSourceView imgView : imageViews) {

            ImageSource source1 = imgView.getImageSource();
            Size size1 = source1.getSize();

            float scale = 1.0f;
            // Each view is scaled to the common width. For example, a 1000-px-wide source with
            // widestPx 600 gets scale 0.6. A zero-width source keeps scale 1.
            if (widestPx > 0.0f && size1.getWidth() > 0) {
                scale = widestPx / size1.getWidth();
            }

            imgView.setScaleX(scale);
            imgView.setScaleY(scale);

            // Spacing is added only once some height has been counted, so it goes between images
            // and not before the first.
            if (totalScaledHeight > 0) {
                totalScaledHeight += dpToPxFloat;
            }
            totalScaledHeight += size1.getHeight() * scale;
        }
        // Math.nextUp nudges the float up before the cast, but the cast still truncates. For
        // example, 599.5 measures as 599.
        this.measure(View.MeasureSpec.makeMeasureSpec((int) Math.nextUp(widestPx), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) Math.nextUp(totalScaledHeight), View.MeasureSpec.EXACTLY));
    }

    public final void setPlaceholderPicture(Bitmap value) {
        placeholderPicture = value;
        for (ImageSourceView view : (Iterable<ImageSourceView>) imageViews) {
            view.setPlaceholderPicture(placeholderPicture);
        }
    }
}
