/*
 * Swaps the live data a certificate view is bound to. setFieldsState first releases the binding
 * kept from the previous call, then resets the loading flag and the shown fields. If it is given
 * live data, it observes that data and keeps the returned binding so the next call can release it.
 * Passing null only clears the view. A binding is released either by closing it or, when it is an
 * executor service other than the common pool, by shutting it down and blocking until it has
 * terminated.
 */
package app.file_viewer;

import app.auth5.ActionHandler;
import app.lifecycle.binding.LiveDataBinding;
import app.ui.info.CertificateView;

import android.content.Context;

import androidx.lifecycle.LiveData;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class DisposableView extends CertificateView {
    /**
     * Binding returned by the latest observe call, or null when nothing is bound. A binding that
     * is neither closeable nor an executor service makes the next setFieldsState call throw
     * IllegalArgumentException.
     */
    public LiveDataBinding executor;

    public final void setFieldsState(LiveData liveData) {
        LiveDataBinding liveDataBinding = this.executor;
        if (liveDataBinding != null) {
            if (liveDataBinding instanceof AutoCloseable) {
                liveDataBinding.close();
            } else if ((Object) liveDataBinding instanceof ExecutorService) {
                ExecutorService executorService = (ExecutorService) (Object) liveDataBinding;
                // The common pool is skipped, so no shutdown or wait happens for it.
                if (executorService != ForkJoinPool.commonPool()) {
                    boolean isTerminated = executorService.isTerminated();
                    if (!isTerminated) {
                        // Wait for the executor to finish; an interrupt forces shutdownNow and is restored afterwards.
                        executorService.shutdown();
                        boolean z = false;
                        // awaitTermination returns false after a day without termination, so the
                        // loop keeps waiting; only a true result ends it.
                        while (!isTerminated) {
                            try {
                                isTerminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException unused) {
                                if (!z) {
                                    executorService.shutdownNow();
                                    z = true;
                                }
                            }
                        }
                        if (z) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            } else {
                throw new IllegalArgumentException();
            }
        }
        // Cleared before any new observe, so a null argument leaves no binding behind.
        this.executor = null;
        setLoading(false);
        setFields(null);
        if (liveData == null) {
            return;
        }
        // The app's live data are C_2 instances (observed with an owner's lifecycle).
        this.executor = observe((androidx.lifecycle.C_2) liveData, new ActionHandler(29, this));
    }

    public DisposableView(Context context) {
        super(context);
    }
}
