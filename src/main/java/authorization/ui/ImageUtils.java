/*
 * Static helpers with no shared state. convertToArgb, with its stride fallback, turns raw 8-bit
 * multi-channel image bytes into opaque ARGB ints. createMarkerBitmap draws a pin-shaped marker.
 * Two functions start sensor tracking as an AutoCloseable, and two more publish and listen for
 * document results under keys built from fixed names and the fragment. callSuspend runs a
 * two-argument block and settles its value through a ScopeCoroutine's job. The only calls between
 * helpers are convertToArgb falling back to the stride reader, collectAsCloseable delegating with
 * a zero delay and callSuspend rethrowing through sneakyThrow.
 */
package authorization.ui;


import Ja.l_2;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;

import app.data.SensorSource;

import app.document.picker.DocumentListFragment;
import app.document.picker.DocumentResultListener;

import app.util4.CommonUtils;

import app.util5.ApduDocumentHelper;
import app.util5.SessionUtils;
import app.util5.TiffIoUtils;
import app.util5.ViewExtensionsKt;

import app.web.WebResourceUtils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Size;
import android.util.SizeF;

import androidx.fragment.app.Fragment;

import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.JobSupportKt;

import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlinx.coroutines.internal.ScopeCoroutine;
import kotlin.jvm.functions.Function0;

public abstract class ImageUtils {
    /**
     * Resamples an image of dimensions size to size2 and box-filters it. Each output pixel is the
     * average of its source pixel and whichever of the eight neighbours lie inside the source.
     */
    public static final int[] convertToArgb(final ByteBuffer byteBuffer, List list, final Size size, final Size size2) {
        Iterable iterable = list;
        // at least three channels, each of 8 bits
        boolean isEightBitChannels = list.size() >= 3;
        if (isEightBitChannels) {
            if (!(list instanceof Collection) || !list.isEmpty()) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    if (((Number) it.next()).intValue() != 8) {
                        isEightBitChannels = false;
                        break;
                    }
                }
            }
        }
        int[] pixels = null;
        // hasArray is required because the loop indexes the backing array by absolute offset. On
        // this path the buffer's position is neither read nor moved.
        if (isEightBitChannels && byteBuffer.hasArray()) {
            int bytesPerPixel = l_2.G(iterable) / 8;
            // These are ratios of source to output size. For example, a 1280x720 source and a
            // 320x180 output give scaleX = scaleY = 4.0.
            float scaleY = (float) size.getHeight() / size2.getHeight();
            float scaleX = (float) size.getWidth() / size2.getWidth();
            final byte[] bytes = byteBuffer.array();
            pixels = new int[size2.getWidth() * size2.getHeight()];
            int pixelCount = size2.getWidth() * size2.getHeight();
            // each sampled source pixel is averaged with its neighbours
            for (int i = 0; i < pixelCount; i++) {
                // With those sizes, i = 325 is output row 1, column 5, which maps to source row 4,
                // column 20. The min keeps the index inside the source if the float product lands
                // on or past the edge.
                int row = Math.min((int) ((i / size2.getWidth()) * scaleY), size.getHeight() - 1);
                int column = Math.min((int) ((i % size2.getWidth()) * scaleX), size.getWidth() - 1);
                // This is the row-major offset of the pixel's first byte. For example, width 640,
                // 4 bytes per pixel, row 2 and column 5 give 640*2*4 + 5*4 = 5140. Bytes offset,
                // +1 and +2 become red, green and blue, and later bytes are ignored.
                int offset = (size.getWidth() * row * bytesPerPixel) + (column * bytesPerPixel);
                Intrinsics.checkNotNull(bytes);
                int red = TiffIoUtils.readUnsignedByte(bytes, offset);
                int green = TiffIoUtils.readUnsignedByte(bytes, offset + 1);
                int blue = TiffIoUtils.readUnsignedByte(bytes, offset + 2);
                // Ends at 9 for an interior pixel, 6 on an edge and 4 at a corner. At row 0,
                // column 0, only the right, lower and lower-right neighbours are added.
                int count = 1;
                if (row >= 1 && column >= 1) {
                    int neighbor = (size.getWidth() * (row - 1) * bytesPerPixel) + ((column - 1) * bytesPerPixel);
                    red += TiffIoUtils.readUnsignedByte(bytes, neighbor);
                    green += TiffIoUtils.readUnsignedByte(bytes, neighbor + 1);
                    blue += TiffIoUtils.readUnsignedByte(bytes, neighbor + 2);
                    count = 1 + 1;
                }
                if (row >= 1) {
                    int neighbor = (size.getWidth() * (row - 1) * bytesPerPixel) + (column * bytesPerPixel);
                    red += TiffIoUtils.readUnsignedByte(bytes, neighbor);
                    green += TiffIoUtils.readUnsignedByte(bytes, neighbor + 1);
                    blue += TiffIoUtils.readUnsignedByte(bytes, neighbor + 2);
                    count++;
                }
                if (row >= 1 && column < size.getWidth() - 1) {
                    int neighbor = (size.getWidth() * (row - 1) * bytesPerPixel) + ((column + 1) * bytesPerPixel);
                    red += TiffIoUtils.readUnsignedByte(bytes, neighbor);
                    green += TiffIoUtils.readUnsignedByte(bytes, neighbor + 1);
                    blue += TiffIoUtils.readUnsignedByte(bytes, neighbor + 2);
                    count++;
                }
                if (column >= 1) {
                    int neighbor = (size.getWidth() * row * bytesPerPixel) + ((column - 1) * bytesPerPixel);
                    red += TiffIoUtils.readUnsignedByte(bytes, neighbor);
                    green += TiffIoUtils.readUnsignedByte(bytes, neighbor + 1);
                    blue += TiffIoUtils.readUnsignedByte(bytes, neighbor + 2);
                    count++;
                }
                if (column < size.getWidth() - 1) {
                    int neighbor = (size.getWidth() * row * bytesPerPixel) + ((column + 1) * bytesPerPixel);
                    red += TiffIoUtils.readUnsignedByte(bytes, neighbor);
                    green += TiffIoUtils.readUnsignedByte(bytes, neighbor + 1);
                    blue += TiffIoUtils.readUnsignedByte(bytes, neighbor + 2);
                    count++;
                }
                if (row < size.getHeight() - 1 && column >= 1) {
                    int neighbor = (size.getWidth() * (row + 1) * bytesPerPixel) + ((column - 1) * bytesPerPixel);
                    red += TiffIoUtils.readUnsignedByte(bytes, neighbor);
                    green += TiffIoUtils.readUnsignedByte(bytes, neighbor + 1);
                    blue += TiffIoUtils.readUnsignedByte(bytes, neighbor + 2);
                    count++;
                }
                if (row < size.getHeight() - 1) {
                    int neighbor = (size.getWidth() * (row + 1) * bytesPerPixel) + (column * bytesPerPixel);
                    red += TiffIoUtils.readUnsignedByte(bytes, neighbor);
                    green += TiffIoUtils.readUnsignedByte(bytes, neighbor + 1);
                    blue += TiffIoUtils.readUnsignedByte(bytes, neighbor + 2);
                    count++;
                }
                if (row < size.getHeight() - 1 && column < size.getWidth() - 1) {
                    int neighbor = (size.getWidth() * (row + 1) * bytesPerPixel) + ((column + 1) * bytesPerPixel);
                    red += TiffIoUtils.readUnsignedByte(bytes, neighbor);
                    green += TiffIoUtils.readUnsignedByte(bytes, neighbor + 1);
                    blue = TiffIoUtils.readUnsignedByte(bytes, neighbor + 2) + blue;
                    count++;
                }
                // Alpha is forced to 0xFF, and each average stays within 0..255. For example, sums
                // 900, 450 and 90 over count 9 give 100, 50 and 10.
                pixels[i] = ((red / count & 255) << 16) | 0xFF000000 | ((green / count & 255) << 8) | ((blue / count) & 255);
            }
        }
        // pixels is null only when the channel check failed or the buffer had no array, and the
        // fallback can itself return null.
        return pixels == null ? getIntArrayFromByteBufferWithStride(byteBuffer, list) : pixels;
    }

    // reads pixels one after another, skipping bytes past the first three channels
    private static int[] getIntArrayFromByteBufferWithStride(ByteBuffer buffer, List list) {
        // Uses the same channel rule as convertToArgb: fewer than three entries, or any entry
        // other than 8, gives null.
        if (list.size() >= 3) {
            if (!(list instanceof Collection) || !list.isEmpty()) {
                for (Object channelBits : list) {
                    if (((Number) channelBits).intValue() != 8) {
                        return null;
                    }
                }
            }
            int bytes = l_2.G(list) / 8;
            // Relative get calls start at the buffer's current position and leave it advanced. No
            // scaling is done: capacity 1200 with 4 bytes per pixel yields 300 ints.
            int[] result = new int[buffer.capacity() / bytes];
            for (int i = 0; i < result.length; ++i) {
                int r = buffer.get() & 255;
                int g = buffer.get() & 255;
                int b = buffer.get() & 255;

                // Consumes the bytes after the third so the next read starts on the next pixel.
                for (int j = 3; j < bytes; j++) buffer.get();

                result[i] = (r << 16) | (g << 8) | b | 0xFF000000;
            }
            return result;
        }
        return null;
    }

    /**
     * Draws the pin in markerColor with a highlightColor circle on top. For markerSizePx = 10 the
     * bitmap is 20 by 28, since the height is the width divided by 0.71428573, about 1.4 times.
     */
    public static final Bitmap createMarkerBitmap(float markerSizePx, int markerColor, float pointLength, int highlightColor) {
        float f = 2;
        float markerWidth = f * markerSizePx;
        float markerHeight = markerWidth / 0.71428573f;
        SizeF sizeF = new SizeF(markerWidth, markerHeight);
        Bitmap bitmap = Bitmap.createBitmap((int) sizeF.getWidth(), (int) sizeF.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        RectF rectF = new RectF(0.0f, 0.0f, sizeF.getWidth(), sizeF.getHeight());
        // For that example the drawing rect becomes 1..19 by 1..27, which is 18 by 26.
        rectF.inset(1.0f, 1.0f);
        // ANTI_ALIAS_FLAG smooths the curved edges.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(markerColor);
        Path path = new Path();
        // The pin is built in unit space. It runs from the tip (0, 1.8) up to (1, 0), over the
        // upper half of the unit circle to (-1, 0) and back to the tip, spanning 2 units across
        // and 2.8 high.
        path.moveTo(0.0f, 1.8f);
        path.cubicTo(1.8f / 27.0f, 1.8f, 1.0f, 0.8f, 1.0f, 0.0f);
        path.arcTo(-1.0f, -1.0f, 1.0f, 1.0f, 0.0f, -180.0f, false);
        path.cubicTo(-1.0f, 0.8f, (-1.8f) / 27.0f, 1.8f, 0.0f, 1.8f);
        path.close();
        PointF center = new PointF(rectF.width() / f, rectF.width() / f);
        float width = rectF.width() / 2.0f;
        float height = rectF.height() / 2.8f;
        Matrix matrix = new Matrix();
        // Scales by half the rect width and by the rect height over 2.8 (9 and about 9.29 in the
        // example), then moves the circle's centre to (9, 9).
        matrix.setScale(width, height);
        matrix.postTranslate(center.x, center.y);
        path.transform(matrix);
        canvas.drawPath(path, paint);
        // A negative y lifts the highlight by half the bitmap height minus markerSizePx, which is
        // 28 / 2 - 10 = 4 px in the example.
        PointF innerCircleOffset = new PointF(0.0f, -((markerHeight / f) - markerSizePx));
        RectF rectF2 = new RectF(rectF);
        ApduDocumentHelper.insetHorizontally(rectF2, pointLength * 2.0f);
        ApduDocumentHelper.insetVertically(rectF2, pointLength * 2.0f);
        rectF2.offset(innerCircleOffset.x, innerCircleOffset.y);
        paint.setColor(highlightColor);
        canvas.drawOval(rectF2, paint);
        return bitmap;
    }

    public static final AutoCloseable collectAsCloseableWithDelay(SensorSource sensorSource, double delayMilliseconds, Function0 onLocationProviderChanged) {
        // The reported name <this> is the label Kotlin gives an extension receiver.
        Intrinsics.checkNotNullParameter(sensorSource, "<this>");
        return sensorSource.startTracking(delayMilliseconds, onLocationProviderChanged);
    }

    public static AutoCloseable collectAsCloseable(SensorSource sensorSource, Function0 onLocationProviderChanged) {
        // Starts tracking with zero delay; the null check on sensorSource happens in the delegate.
        return collectAsCloseableWithDelay(sensorSource, 0.0d, onLocationProviderChanged);
    }

    public static Ia.c_2 wrapInCoroutine(Function0 request) {
        return new Ia.i(request);
    }

    public static final void publishAddDocumentResult(Fragment fragment) {
        // Built the same way as the first key in registerDocumentResultListeners, so the two match
        // when called for the same fragment.
        String resultRequestKey = WebResourceUtils.prependClassName("ADD_DOCUMENT_RESULT", fragment);
        Intrinsics.checkNotNullParameter(resultRequestKey, "resultRequestKey");
        Fragment fragment2 = new DocumentListFragment();
        fragment2.setArguments(SessionUtils.createResultRequestBundle(resultRequestKey));
        CommonUtils.showModalInPocketBox(fragment2);
        CommonUtils.startSigningRequest(fragment, fragment2, null);
    }

    public static final void registerDocumentResultListeners(Fragment fragment) {
        String addResultKey = WebResourceUtils.prependClassName("ADD_DOCUMENT_RESULT", fragment);
        DocumentResultListener documentListResultListener = new DocumentResultListener(0, fragment);
        CommonUtils.listenForResult(fragment, addResultKey, documentListResultListener);
        String loadingResultKey = WebResourceUtils.prependClassName("DOCUMENT_LOADING_RESULT", fragment);
        DocumentResultListener documentListResultListener2 = new DocumentResultListener(1, fragment);
        CommonUtils.listenForResult(fragment, loadingResultKey, documentListResultListener2);
        String unformalizedResultKey = WebResourceUtils.prependClassName("DOCUMENT_UNFORMALIZED_RESULT_KEY", fragment);
        DocumentResultListener documentListResultListener3 = new DocumentResultListener(2, fragment);
        // The cast to Function2 throws ClassCastException at run time if DocumentResultListener is
        // not one.
        ViewExtensionsKt.setFragmentResultListener(fragment, unformalizedResultKey, (kotlin.jvm.functions.Function2) documentListResultListener3);
    }

    /**
     * block receives riggedContinuation first and cont second. The outcome completes cont's job,
     * and the method returns the unboxed final value or COROUTINE_SUSPENDED.
     */
    public static final Object callSuspend(ScopeCoroutine cont, ScopeCoroutine riggedContinuation, Function2 block) {
        try {
            Object coroutineSuspendedOrFirstResult;
            try {
                // A throw from the block is captured as a value, so it goes through makeCompletingOnce like a
                // normal result and is rethrown below.
                TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2);
                coroutineSuspendedOrFirstResult = block.invoke(riggedContinuation, cont);
            } catch (Throwable e) {
                coroutineSuspendedOrFirstResult = new CompletedExceptionally(e, false);
            }

            // result starts as COROUTINE_SUSPENDED, so that marker is returned both when the block
            // suspends and when makeCompletingOnce yields COMPLETING_WAITING_CHILDREN.
            Object result = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
            if (coroutineSuspendedOrFirstResult != result) {
                Object state = cont.makeCompletingOnce$kotlinx_coroutines_core(coroutineSuspendedOrFirstResult);
                if (state != JobSupportKt.COMPLETING_WAITING_CHILDREN) {
                    if (state instanceof CompletedExceptionally) {
                        // A failure from the block surfaces as its original cause, not wrapped.
                        throw ((CompletedExceptionally) state).cause;
                    }
                    result = JobSupportKt.unboxState(state);
                }
            }
            return result;
        } catch (Throwable thrown) {
            // Rethrows unchanged, so checked exceptions pass through a method that declares none.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The RuntimeException return type lets callers write throw sneakyThrow(...) so the
        // compiler treats the call as ending the method.
        throw (T) thrown;
    }
}
