/*
 * Decodes an ImageRequest's file into a bitmap in two scheduled steps that share one ResultHolder
 * and one BooleanHolder. The first step runs on the request's dispatcher queue. It decodes the
 * file, applies the file's orientation rotation and records the bitmap or a failure, then
 * schedules the second step on the request's listener queue. The second step copies the result
 * onto the request, clears its job and calls every waiter's subscriber with the bitmap, or with
 * null after a failure.
 */
package app.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.util4.CommonUtils;
import app.coroutine.BooleanHolder;
import app.coroutine.ResultHolder;
import orientation.OrientationReader;
import kotlin.Unit;
import request.Action;
import scheduling.TaskScheduling;
import app.common.util.CollectionUtils;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class BitmapDecodeTask implements Action {
    public final int kind;
    public final ResultHolder holder;
    public final BooleanHolder decodeFailed;
    public final ImageRequest request;

    /**
     * The holder-first argument order builds the decode step; the request-first constructor below
     * builds the delivery step.
     */
    public BitmapDecodeTask(ResultHolder resultHolder, BooleanHolder booleanHolder, ImageRequest imageRequest) {
        this.kind = 0;
        this.holder = resultHolder;
        this.decodeFailed = booleanHolder;
        this.request = imageRequest;
    }

    public BitmapDecodeTask(ImageRequest imageRequest, ResultHolder resultHolder, BooleanHolder booleanHolder) {
        this.kind = 1;
        this.request = imageRequest;
        this.holder = resultHolder;
        this.decodeFailed = booleanHolder;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        final BooleanHolder booleanHolder = this.decodeFailed;
        final ResultHolder resultHolder = this.holder;
        final ImageRequest imageRequest = this.request;
        // kind 0 decodes the file and hands the result to the listener queue; any other kind delivers it to the waiters
        switch (this.kind) {
            case 0:
                Object obj = resultHolder.value;
                // startLoad seeds the holders with any stored bitmap or failure, and then decoding
                // is skipped, so the waiters just receive that earlier result.
                if (obj == null && !booleanHolder.value) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size above 1 shrinks both sides, so 4 turns a 4000x3000 photo into
                    // about 1000x750.
                    options.inSampleSize = imageRequest.sampleSize;
                    Path path = imageRequest.file;
                    String pathString = path.toString();
                    int i2 = 0;
                    Bitmap bitmapDecodeFile = BitmapFactory.decodeFile(pathString, options);
                    // decodeFile returns null for a missing or undecodable file; that case skips
                    // rotation and is recorded as a failure below.
                    if (bitmapDecodeFile != null) {
                        try (InputStream inputStreamNewInputStream = Files.newInputStream(path)) {
                            i2 = new OrientationReader(inputStreamNewInputStream).readRotation();
                        } catch (Exception unused) {
                            // an unreadable orientation leaves the bitmap unrotated
                            i2 = 0;
                        }
                        bitmapDecodeFile = CommonUtils.rotateBitmap(bitmapDecodeFile, i2);
                    }
                    resultHolder.value = bitmapDecodeFile;
                    booleanHolder.value = bitmapDecodeFile == null;
                }
                final ImageRequest imageRequest2 = imageRequest;
                // The same holders travel into the delivery step, which is how the decoded bitmap
                // reaches the listener queue.
                TaskScheduling.schedule(imageRequest2.listener, 0.0d, new BitmapDecodeTask(imageRequest2, resultHolder, booleanHolder));
                return unit;
            default:
                imageRequest.bitmap = (Bitmap) resultHolder.value;
                imageRequest.loadFailed = booleanHolder.value;
                // Clearing job lets the next startLoad schedule a fresh decode step.
                imageRequest.job = null;
                ArrayList waiters = imageRequest.waiters;
                List list = CollectionUtils.copyOf(waiters);
                // waiters is emptied and job cleared before any callback runs, so a callback that
                // subscribes again starts its own load instead of joining this finished one.
                waiters.clear();
                for (SubscriptionHandle subscriptionHandle : (List<SubscriptionHandle>) list) {
                    subscriptionHandle.subscriber.invoke(resultHolder.value);
                }
                return unit;
        }
    }
}
