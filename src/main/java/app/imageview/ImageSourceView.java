/*
 * Shows one ImageSource as a single view. It draws the source's bitmap once it is available, and
 * otherwise the invalid picture if the source failed or the placeholder while it loads.
 * requestLoad starts at most one load at a time and keeps the returned AutoCloseable in decoder
 * until releaseDecoder closes it. Loads start on attach, when a source is set while attached, and
 * on draws that found no bitmap. Detaching or switching sources closes the pending load.
 * setImageSource also sets the measured size to the source's own size.
 */
package app.imageview;

import app.dispatch.CallbackDispatcher;
import app.util5.ApduDocumentHelper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.util.Size;
import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class ImageSourceView extends View {
    public ImageSource imageSource;

    public final Paint paint;

    public Bitmap placeholderPicture;

    public Bitmap invalidPicture;

    /**
     * A non-null decoder marks a load in progress, and requestLoad will not start another until
     * this is closed and cleared.
     */
    public AutoCloseable decoder;

    public ImageSourceView(Context ctx) {
        super(ctx);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        Paint p = new Paint(1);
        paint = p;
    }

    public final void releaseDecoder() {
        try {
            AutoCloseable decoder2 = this.decoder;
            if (decoder2 != null) {
                if (decoder2 instanceof AutoCloseable) {
                    // Exceptions from close, checked ones included, go out through sneakyThrow
                    // without being wrapped.
                    decoder2.close();
                } else if (decoder2 instanceof ExecutorService) {
                    ExecutorService ex = (ExecutorService) decoder2;
                    if (ex != ForkJoinPool.commonPool()) {
                        boolean terminated = ex.isTerminated();
                        if (!terminated) {
                            ex.shutdown();
                            boolean interrupted = false;
                            while (!terminated) {
                                try {
                                    terminated = ex.awaitTermination(1, TimeUnit.DAYS);
                                } catch (InterruptedException ie) {
                                    if (!interrupted) {
                                        ex.shutdownNow();
                                        interrupted = true;
                                    }
                                }
                            }
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (decoder2 instanceof TypedArray) {
                    ((TypedArray) decoder2).recycle();
                } else if (decoder2 instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) decoder2).release();
                } else if (decoder2 instanceof MediaDrm) {
                    ((MediaDrm) decoder2).release();
                } else {
                    throw new IllegalArgumentException();
                }
            }
            // Clearing the handle lets the next requestLoad start a new load.
            this.decoder = null;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final void requestLoad() {
        ImageSource source = this.imageSource;
        if (source == null) {
            return;
        }
        // A loaded or failed source needs no load, only a redraw.
        if (source.getBitmap() != null || source.isFailed()) {
            invalidate();
        } else if (decoder == null) {
            // startLoad runs only when no handle is held, so repeated calls while loading are
            // ignored.
            decoder = source.startLoad(new CallbackDispatcher(8, this));
        }
    }

    public final ImageSource getImageSource() {
        return imageSource;
    }

    public final Bitmap getInvalidPicture() {
        return invalidPicture;
    }

    public final Bitmap getPlaceholderPicture() {
        return placeholderPicture;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        requestLoad();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching closes any pending load. Attaching again restarts it through
        // onAttachedToWindow.
        releaseDecoder();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        ImageSource imageSource2 = this.imageSource;
        if (imageSource2 != null) {
            Bitmap bitmap = imageSource2.getBitmap();
            if (bitmap != null) {
                RectF other2 = new RectF(0.0F, 0.0F, getWidth(), getHeight());
                // The view bounds are narrowed to the bitmap's pixel width and height, so the
                // bitmap is drawn at its own size rather than stretched.
                ApduDocumentHelper.insetHorizontally(other2, bitmap.getWidth());
                ApduDocumentHelper.insetVertically(other2, bitmap.getHeight());
                canvas.drawBitmap(bitmap, null, other2, paint);
                // Returning here means a drawn bitmap never triggers the retry below.
                return;
            }
        }
        ImageSource imageSource3 = this.imageSource;
        if (imageSource3 != null) {
            Bitmap picture = imageSource3.isFailed() ? this.invalidPicture : placeholderPicture;
            if (picture != null) {
                RectF other2 = new RectF(0.0F, 0.0F, getWidth(), getHeight());
                float width = picture.getWidth();
                float height = picture.getHeight();
                // Shrink the fallback picture so that it fits inside the view.
                if (getWidth() < width || getHeight() < height) {
                    // The larger ratio decides the shrink. For example, a 200×80 picture in a
                    // 100×50 view gives max(2, 1.6) = 2, so it is drawn at 100×40.
                    final float factor = Float.max(width / getWidth(), height / getHeight());
                    width /= factor;
                    height /= factor;
                }
                ApduDocumentHelper.insetHorizontally(other2, width);
                ApduDocumentHelper.insetVertically(other2, height);
                canvas.drawBitmap(picture, null, other2, paint);
            }
        }
        ImageSource current = this.imageSource;
        // Each draw without a bitmap retries requestLoad unless the source failed. requestLoad
        // then starts a load only if none is pending.
        if (current != null && !current.isFailed()) {
            requestLoad();
        }
    }

    public final void setImageSource(ImageSource value) {
        int width;
        int height;
        // The old source's load is closed before the new source replaces it.
        releaseDecoder();
        this.imageSource = value;
        final Size size2 = value != null ? value.getSize() : null;
        if (size2 != null) {
            width = size2.getWidth();
        } else {
            width = 0;
        }
        if (size2 != null) {
            height = size2.getHeight();
        } else {
            height = 0;
        }
        // A null source, or one without a size, measures 0×0.
        setMeasuredDimension(width, height);
        if (isAttachedToWindow()) {
            // A detached view defers the load until onAttachedToWindow.
            requestLoad();
        }
    }

    public final void setInvalidPicture(Bitmap value) {
        this.invalidPicture = value;
        invalidate();
    }

    public final void setPlaceholderPicture(Bitmap value) {
        this.placeholderPicture = value;
        invalidate();
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
