/*
 * Queues tasks and runs them one at a time on a scheduled executor. startTracking wraps each
 * function in a ScheduledTask and, under the lock, adds it to pending. With a delay it attaches a
 * timer handle as the task's resource; with none it asks startNextTask to run something now.
 * startNextTask takes the first pending task whose resource is null, marks it as runningTask and
 * schedules it at once through a ResultCallback. cancelTask drops a task that is not running and
 * releases whatever its resource holds. pending, runningTask and each task's resource are the
 * shared state.
 */
package app.filecache;

import app.common.util.CollectionUtilsKt;

import app.coroutine.PropertyRef;
import app.coroutine.ResultHolder;

import reflect.KeyId;

import request.Action;

import app.installer.MultiTypeHolder;

import app.guide.task.ResumeDispatch;

import app.dispatch2.ResultCallback;

import app.coroutine.Intrinsics;

import app.util4.DocumentUtilsKt;

import app.util5.ClientUtils;

import support.tasks.FutureWrapper;
import support.tasks.TimedDispatchQueue;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import kotlin.jvm.functions.Function0;

public final class ScheduledTaskQueue implements TimedDispatchQueue {
    public static final eb.c_2[] delegatedProperties = {new PropertyRef(ScheduledTaskQueue.class, "wthis", "<v#0>", 0), new PropertyRef(ScheduledTaskQueue.class, "wtask", "<v#1>", 0), new PropertyRef(ScheduledTaskQueue.class, "wthis", "<v#2>", 0), new PropertyRef(ScheduledTaskQueue.class, "wtask", "<v#3>", 0)};
    public final ScheduledExecutorService executor;
    /**
     * Held by startTracking while it changes pending and, through startNextTask, runningTask.
     */
    public final ReentrantLock lock = new ReentrantLock();
    public final ArrayList pending = new ArrayList();
    /**
     * While this is non-null, startNextTask starts nothing else, so at most one task is started at
     * a time.
     */
    public ScheduledTask runningTask;

    public ScheduledTaskQueue(ScheduledExecutorService scheduledExecutorService) {
        Intrinsics.e("executor", scheduledExecutorService);
        this.executor = scheduledExecutorService;
    }

    @Override // support.tasks.TimedDispatchQueue
    public final AutoCloseable startTracking(double d, Function0 onData) {
        Action action = asAction(onData);
        ScheduledTask scheduledTask = new ScheduledTask(action);
        MultiTypeHolder multiTypeHolder = new MultiTypeHolder(this);
        MultiTypeHolder multiTypeHolder2 = new MultiTypeHolder(scheduledTask);
        // Each task gets a close handler tied to this queue and to the task itself.
        scheduledTask.closeHandler = new ResumeDispatch(this, multiTypeHolder2, multiTypeHolder, 20);
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            this.pending.add(scheduledTask);
            // For example, with d = 0 the task starts only if no task is running. Otherwise it
            // stays in pending with a null resource until a later startNextTask picks it.
            if (d <= 0.0d) {
                startNextTask();
            } else {
                ResultHolder holder = new ResultHolder();
                FutureWrapper futureWrapperScheduleTimeout = ClientUtils.scheduleTimeout(this.executor, d, new ResumeDispatch(multiTypeHolder, holder, multiTypeHolder2, 21));
                // The timer handle goes both into the holder given to the callback and into the
                // task's resource. A non-null resource keeps startNextTask from choosing this task
                // before its delay ends.
                holder.value = futureWrapperScheduleTimeout;
                scheduledTask.resource = futureWrapperScheduleTimeout;
            }
            // The caller gets the task itself as its AutoCloseable handle.
            return scheduledTask;
        } finally {
            reentrantLock.unlock();
        }
    }

    @Override // support.tasks.TimedDispatchQueue
    public final Object fetch(Function0 onData) {
        try {
            return DocumentUtilsKt.awaitResult(this, asAction(onData));
        } catch (InterruptedException e) {
            // The wait was interrupted before the task ran: the flag is kept for the caller.
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    /** The queue's tasks are Actions; a plain function is wrapped into one. */
    private static Action asAction(Function0 onData) {
        return onData instanceof Action ? (Action) onData : onData::invoke;
    }

    public final void cancelTask(ScheduledTask scheduledTask) throws Exception {
        // A task that has already started is left alone; only pending tasks are withdrawn.
        if (scheduledTask == this.runningTask) {
            return;
        }
        this.pending.remove(scheduledTask);
        Object obj = scheduledTask.resource;
        if (obj != null) {
            // Only the listed resource types are accepted; any other non-null value throws
            // IllegalArgumentException after the task is already out of pending.
            if (obj instanceof AutoCloseable) {
                ((AutoCloseable) obj).close();
            } else if (obj instanceof ExecutorService) {
                ExecutorService executorService = (ExecutorService) obj;
                // The common pool is skipped because shutting it down has no effect.
                if (executorService != ForkJoinPool.commonPool()) {
                    boolean isTerminated = executorService.isTerminated();
                    if (!isTerminated) {
                        executorService.shutdown();
                        boolean interrupted = false;
                        while (!isTerminated) {
                            try {
                                // The wait repeats in one-day steps until the executor reports
                                // termination.
                                isTerminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException unused) {
                                if (!interrupted) {
                                    // The first interrupt forces shutdownNow; later interrupts
                                    // just keep waiting. The flag is restored once the wait ends.
                                    executorService.shutdownNow();
                                    interrupted = true;
                                }
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            } else if (obj instanceof TypedArray) {
                ((TypedArray) obj).recycle();
            } else if (obj instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) obj).release();
            } else if (obj instanceof MediaDrm) {
                ((MediaDrm) obj).release();
            } else {
                throw new IllegalArgumentException();
            }
        }
        // Clearing the resource makes a repeated cancel of the same task do nothing.
        scheduledTask.resource = null;
    }

    public final void startNextTask() {
        // No lock is taken here, so callers must already hold it, as startTracking does.
        if (this.runningTask != null) {
            return;
        }
        ArrayList arrayList = this.pending;
        Iterator it = arrayList.iterator();
        int i = 0;
        while (true) {
            if (!it.hasNext()) {
                i = -1;
                break;
            }
            Object next = it.next();
            if (i < 0) {
                CollectionUtilsKt.m();
                throw null;
            }
            // For example, with pending [A with a timer, B, C], i stops at 1 and B is chosen. If
            // no task has a null resource, i becomes -1 and nothing starts.
            if (((ScheduledTask) next).resource == null) {
                break;
            } else {
                i++;
            }
        }
        Integer numValueOf = Integer.valueOf(i);
        if (i < 0) {
            numValueOf = null;
        }
        if (numValueOf == null) {
            return;
        }
        ScheduledTask scheduledTask = (ScheduledTask) arrayList.remove(numValueOf.intValue());
        // runningTask is set before scheduling, so any later call returns early until it is
        // cleared.
        this.runningTask = scheduledTask;
        MultiTypeHolder multiTypeHolder = new MultiTypeHolder(this);
        MultiTypeHolder multiTypeHolder2 = new MultiTypeHolder(scheduledTask);
        ResultHolder holder = new ResultHolder();
        // Argument order of the (task, owner, callback, result) constructor: the result box, the task, the queue, the task's holder.
        ResultCallback resultCallback = new ResultCallback(holder, scheduledTask, multiTypeHolder, multiTypeHolder2, 29);
        // A zero delay schedules the task to run as soon as the executor allows.
        FutureWrapper futureWrapperScheduleTimeout = ClientUtils.scheduleTimeout(this.executor, 0.0d, resultCallback);
        holder.value = futureWrapperScheduleTimeout;
        scheduledTask.resource = futureWrapperScheduleTimeout;
    }
}
