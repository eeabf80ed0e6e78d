package app.cache;

import android.graphics.Bitmap;
import android.util.Size;

import app.coroutine.BooleanHolder;
import app.coroutine.ResultHolder;
import app.coroutine.ViewModelFactory;
import app.dispatch.CallbackDispatcher;
import app.imageview.ImageSource;
import app.installer.MultiTypeHolder;
import app.reflect.KeyId;
import app.selection.PreviewStore;
import scheduling.TaskScheduling;
import support.tasks.TimedDispatchQueue;

import java.util.ArrayList;

/**
 * Image source backed by a preview store: the bitmap is loaded by key on the dispatcher, and the
 * outcome is handed to every waiter there. Job is non-null while a load is in flight, so at most
 * one load runs per request at a time.
 */
public final class LoaderRequest implements ImageSource {
    public static final KeyId[] keys;
    public final PreviewStore loader;
    public final String key;
    public final Size size;
    public final TimedDispatchQueue dispatcher;
    public final ArrayList waiters;
    public Bitmap bitmap;
    public boolean loadFailed;
    public AutoCloseable job;

    static {
        // reference to the local delegated property "wtask"
        ViewModelFactory viewModelFactory = new ViewModelFactory(LoaderRequest.class, "wtask", "<v#0>", 0);
        keys = new KeyId[]{viewModelFactory};
    }

    public LoaderRequest(PreviewStore loader, String key, Size size, TimedDispatchQueue dispatcher) {
        this.loader = loader;
        this.key = key;
        this.size = size;
        this.dispatcher = dispatcher;
        this.waiters = new ArrayList();
    }

    @Override
    public final Bitmap getBitmap() {
        return this.bitmap;
    }

    /**
     * Registers the caller before any load is scheduled; closing the handle detaches it, and the
     * last one to leave cancels the load.
     */
    @Override
    public final AutoCloseable startLoad(CallbackDispatcher dispatcher) {
        LoaderSubscriptionHandle handle = new LoaderSubscriptionHandle(dispatcher);
        this.waiters.add(handle);
        handle.disposable = new ResourceReleaseTask(this, 0, new MultiTypeHolder(handle));
        if (this.job == null) {
            // A cached outcome, bitmap or failure, is delivered again rather than loaded anew.
            ResultHolder resultHolder = new ResultHolder();
            resultHolder.value = this.bitmap;
            BooleanHolder booleanHolder = new BooleanHolder();
            booleanHolder.value = this.loadFailed;
            this.job = TaskScheduling.schedule(this.dispatcher, 0.0d, new BitmapLoadTask(resultHolder, booleanHolder, this));
        }
        return handle;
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
