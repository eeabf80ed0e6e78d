/*
 * Loads a bitmap for a file path with a given sample size and target size, and lets many
 * subscribers share one load. startLoad adds a SubscriptionHandle to waiters, gives it a
 * ContinuationRunner as its disposable, and schedules a BitmapDecodeTask on the dispatcher only
 * when no job is outstanding. getBitmap, isFailed and getSize read the fields that describe the
 * result. When ResourceReleaseTask kind 1 removes the last waiter, it releases job and sets it to
 * null, so the next startLoad schedules a fresh decode.
 */
package app.cache;

import android.graphics.Bitmap;
import android.util.Size;

import app.coroutine.BooleanHolder;
import kotlin.jvm.internal.Intrinsics;
import app.coroutine.ResultHolder;
import app.coroutine.ViewModelFactory;
import app.installer.MultiTypeHolder;
import app.dispatch.CallbackDispatcher;
import app.imageview.ImageSource;
import ui.numeric.ContinuationRunner;
import app.reflect.KeyId;
import support.tasks.TimedDispatchQueue;
import scheduling.TaskScheduling;
import support.tasks.HandlerDispatchQueue;

import java.nio.file.Path;
import java.util.ArrayList;

public final class ImageRequest implements ImageSource {
    /**
     * Holds one KeyId; ResourceReleaseTask kind 1 uses keys[0] to read the subscription handle out
     * of a MultiTypeHolder.
     */
    public static final KeyId[] keys;
    public final Path file;
    public final int sampleSize;
    public final Size size;
    public final TimedDispatchQueue dispatcher;
    public final HandlerDispatchQueue listener;
    /**
     * Handles of current subscribers; the shared job is released only once this list is empty.
     */
    public final ArrayList waiters;
    public Bitmap bitmap;
    public boolean loadFailed;
    /**
     * Null while no decode is scheduled; while it is set, further startLoad calls join the running
     * job instead of scheduling another.
     */
    public AutoCloseable job;

    static {
        // reference to the local delegated property "wtask"
        ViewModelFactory viewModelFactory = new ViewModelFactory(ImageRequest.class, "wtask", "<v#0>", 0);
        keys = new KeyId[]{viewModelFactory};
    }

    public ImageRequest(Path path, int sampleSize, Size size, TimedDispatchQueue executorDispatchQueue, HandlerDispatchQueue handlerDispatchQueue) {
        Intrinsics.checkNotNullParameter(path, "file");
        this.file = path;
        this.sampleSize = sampleSize;
        this.size = size;
        this.dispatcher = executorDispatchQueue;
        this.listener = handlerDispatchQueue;
        this.waiters = new ArrayList();
    }

    @Override
    public final Bitmap getBitmap() {
        return this.bitmap;
    }

    @Override
    public final AutoCloseable startLoad(CallbackDispatcher dispatcher) {
        SubscriptionHandle subscriptionHandle = new SubscriptionHandle(dispatcher);
        this.waiters.add(subscriptionHandle);
        ContinuationRunner continuationRunner = new ContinuationRunner(this, 28, new MultiTypeHolder(subscriptionHandle));
        subscriptionHandle.disposable = continuationRunner;
        // Only a subscriber arriving while no job exists starts a decode. The task's holders start
        // with the current bitmap and failure flag, so it begins from the state already known.
        if (this.job == null) {
            ResultHolder resultHolder = new ResultHolder();
            resultHolder.value = this.bitmap;
            BooleanHolder booleanHolder = new BooleanHolder();
            booleanHolder.value = this.loadFailed;
            BitmapDecodeTask bitmapDecodeTask = new BitmapDecodeTask(resultHolder, booleanHolder, this);
            this.job = TaskScheduling.schedule(this.dispatcher, 0.0d, bitmapDecodeTask);
        }
        return subscriptionHandle;
    }

    @Override
    public final boolean isFailed() {
        return this.loadFailed;
    }

    @Override
    public final Size getSize() {
        return this.size;
    }
}
