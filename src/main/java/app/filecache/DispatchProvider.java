/*
 * Supplies the three dispatch queues of the LocationProvider contract. One posts work to the
 * Android main thread through a Handler. The other two share a single scheduled thread pool: a
 * ScheduledTaskQueue that tracks one running task and a list of pending ones, and an
 * ExecutorDispatchQueue that hands tasks straight to the pool.
 */
package app.filecache;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import app.storage.LocationProvider;

import app.data.SensorSource;

import app.coroutine.Intrinsics;

import support.tasks.HandlerDispatchQueue;

public final class DispatchProvider implements LocationProvider {
    public final ReportingScheduledExecutor executor;
    public final Handler handler;

    public DispatchProvider(int i) {
        ReportingScheduledExecutor reportingScheduledExecutor = new ReportingScheduledExecutor(i);
        // The pool keeps i core threads and sets no upper limit on the pool size.
        reportingScheduledExecutor.setMaximumPoolSize(Integer.MAX_VALUE);
        // Core threads may also time out, so after 20 seconds with no work even those threads exit
        // and an idle provider holds no threads.
        reportingScheduledExecutor.allowCoreThreadTimeOut(true);
        reportingScheduledExecutor.setKeepAliveTime(20L, TimeUnit.SECONDS);
        // Cancelled scheduled tasks are dropped from the work queue at once instead of waiting
        // there until their delay runs out.
        reportingScheduledExecutor.setRemoveOnCancelPolicy(true);
        this.executor = reportingScheduledExecutor;
        // The handler is bound to the main looper, so queues built from it run their tasks on the
        // UI thread whatever thread created the provider.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override // app.storage.LocationProvider
    public final SensorSource primaryLocation() {
        Handler handler = this.handler;
        Intrinsics.e("handler", handler);
        return new HandlerDispatchQueue(handler);
    }

    @Override // app.storage.LocationProvider
    public final SensorSource backupLocation() {
        // This queue keeps its own pending list and lock, so each call returns a new, independent
        // queue over the shared pool.
        return new ScheduledTaskQueue(this.executor);
    }

    @Override // app.storage.LocationProvider
    public final SensorSource tempLocation() {
        ReportingScheduledExecutor reportingScheduledExecutor = this.executor;
        Intrinsics.e("executor", reportingScheduledExecutor);
        // Each call wraps the same shared executor, so the queues returned here are equal to one
        // another under ExecutorDispatchQueue.equals.
        return new ExecutorDispatchQueue(reportingScheduledExecutor);
    }
}
