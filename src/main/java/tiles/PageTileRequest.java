package tiles;

import android.graphics.Bitmap;
import android.util.Size;

import app.dispatch.CallbackDispatcher;
import app.imageview.ImageSource;
import pdf.render.PdfPage;
import scheduling.TaskScheduling;
import support.tasks.HandlerDispatchQueue;
import support.tasks.TimedDispatchQueue;

import java.util.ArrayList;

/**
 * One PDF page of the file viewer, rendered at a fixed size. The page renders on the dispatcher
 * and every waiter gets the bitmap, or null when rendering failed, on the listener queue. At most
 * one render runs at a time; a rendered or failed page is delivered again without rendering.
 */
public final class PageTileRequest implements ImageSource {
    public final PdfPage page;
    public final Size size;
    public final TimedDispatchQueue dispatcher;
    public final HandlerDispatchQueue listener;
    public final ArrayList<CallbackDispatcher> waiters = new ArrayList<>();
    public Bitmap bitmap;
    public boolean loadFailed;
    public AutoCloseable job;

    public PageTileRequest(PdfPage page, Size size, TimedDispatchQueue dispatcher, HandlerDispatchQueue listener) {
        this.page = page;
        this.size = size;
        this.dispatcher = dispatcher;
        this.listener = listener;
    }

    @Override
    public final Bitmap getBitmap() {
        return this.bitmap;
    }

    @Override
    public final Size getSize() {
        return this.size;
    }

    @Override
    public final boolean isFailed() {
        return this.loadFailed;
    }

    /** Registers the caller; closing the returned handle detaches it. */
    @Override
    public final AutoCloseable startLoad(CallbackDispatcher callbacks) {
        this.waiters.add(callbacks);
        if (this.job == null) {
            Bitmap cached = this.bitmap;
            boolean failed = this.loadFailed;
            this.job = TaskScheduling.schedule(this.dispatcher, 0.0d, () -> {
                Bitmap result = cached;
                boolean failure = failed;
                if (result == null && !failure) {
                    try {
                        result = this.page.render(this.size);
                    } catch (Throwable ignored) {
                        result = null;
                    }
                    failure = result == null;
                }
                Bitmap rendered = result;
                boolean renderFailed = failure;
                TaskScheduling.schedule(this.listener, 0.0d, () -> {
                    deliver(rendered, renderFailed);
                    return null;
                });
                return null;
            });
        }
        return () -> detach(callbacks);
    }

    private void deliver(Bitmap result, boolean failed) {
        this.bitmap = result;
        this.loadFailed = failed;
        this.job = null;
        // Waiters that subscribe from a callback wait for the next delivery.
        ArrayList<CallbackDispatcher> current = new ArrayList<>(this.waiters);
        this.waiters.clear();
        for (CallbackDispatcher waiter : current) {
            waiter.invoke(result);
        }
    }

    /** The last waiter to leave cancels a render still in flight. */
    private void detach(CallbackDispatcher callbacks) throws Exception {
        this.waiters.remove(callbacks);
        AutoCloseable running = this.job;
        if (this.waiters.isEmpty() && running != null) {
            this.job = null;
            running.close();
        }
    }
}
