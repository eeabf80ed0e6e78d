/*
 * Shows hash details in a vertical list; each setter stores its string and asks the adapter to
 * rebind item 0. setTask stores a ResourceReleaseTask and, while attached, posts a delayed action
 * wrapping it through TaskUtils. Attaching posts the action if a task is still pending. Detaching
 * cancels the posted action and runs the stored task at once. cancelTask is where hashTask and
 * scheduledTask are cleared and the posted handle is released.
 */
package app.checksum.ui;

import app.flow.ViewRunnable;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.ResourceReleaseTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.contacts.MultiTypeAdapter;

import app.util5.TaskUtils;

/**
 * HashRecyclerView — RecyclerView для отображения хеша.
 *
 * Данные (хеш, info, title) хранятся в полях; при их изменении обновляется первый элемент адаптера.
 */
public final class HashRecyclerView extends RecyclerView {

    public ResourceReleaseTask hashTask;
    public ViewRunnable scheduledTask;
    public boolean ready;
    public boolean loaded;

    public String hashValue;
    public String info;
    public String hashTitle;

    public HashRecyclerView(Context context) {
        super(context, null);

        setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // With no item animator, notifyItemChanged(0) rebinds the row without a change animation.
        setItemAnimator(null);

        MultiTypeAdapter adapter = new MultiTypeAdapter(
                2,
                this
        );

        setAdapter(adapter);
    }

    public final String getHashValue() {
        return hashValue;
    }

    public final void setHashValue(String value) {
        hashValue = value;
        getAdapter().notifyItemChanged(0);
    }

    public final String getInfo() {
        return info;
    }

    public final void setInfo(String value) {
        info = value;
        getAdapter().notifyItemChanged(0);
    }

    public final String getHashTitle() {
        return hashTitle;
    }

    public final void setHashTitle(String value) {
        hashTitle = value;
        getAdapter().notifyItemChanged(0);
    }

    /**
     * setReady cancels any pending delayed action and clears the old task before the new one is
     * stored. A new delayed action is posted only while the view is attached and nothing is already scheduled.
     */
    public final void setTask(ResourceReleaseTask task) {
        setReady(true);

        // loaded is never reset by cancelTask, unlike hashTask and scheduledTask, so it stays true
        // once any task has been set.
        loaded = true;
        hashTask = task;

        getAdapter().notifyItemChanged(0);

        // A null task posts nothing, so the call then only clears the previous task and its
        // schedule.
        if (isAttachedToWindow() && hashTask != null && scheduledTask == null) {
            scheduledTask = TaskUtils.postDelayedAction(this, 2.5f, new ResourceReleaseTask(this, 5, hashTask));
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Covers setTask calls made while detached; a non-null scheduledTask prevents a second
        // post for the same task.
        if (hashTask != null && scheduledTask == null) {
            scheduledTask = TaskUtils.postDelayedAction(this, 2.5f, new ResourceReleaseTask(this, 5, hashTask));
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The task is read before cancelTask nulls the field, so a pending task runs immediately
        // on detach instead of after the delay.
        ResourceReleaseTask task = hashTask;

        cancelTask();

        if (task != null) {
            task.run();
        }
    }

    public final void cancelTask() {
        hashTask = null;

        if (scheduledTask != null) {
            ViewRunnable runnable = scheduledTask;
            // An AutoCloseable handle is closed. An ExecutorService other than the common pool is
            // shut down and waited on. Any other type throws IllegalArgumentException, and
            // scheduledTask is then left set.
            if (runnable instanceof AutoCloseable) {
                runnable.close();
            } else if ((Object) runnable instanceof ExecutorService) {
                ExecutorService service = (ExecutorService) (Object) runnable;

                if (service != ForkJoinPool.commonPool()) {
                    boolean terminated = service.isTerminated();
                    if (!terminated) {
                        service.shutdown();
                        boolean interrupted = false;
                        // The wait repeats in one-day slices until termination. The first
                        // interrupt escalates to shutdownNow, and the thread's interrupt flag is
                        // restored after the loop.
                        while (!terminated) {
                            try {
                                terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException ignored) {
                                if (!interrupted) {
                                    service.shutdownNow();
                                    interrupted = true;
                                }
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            } else {
                throw new IllegalArgumentException();
            }
        }

        scheduledTask = null;
    }

    /**
     * Clearing through cancelTask comes before the flag is set, so the task that setTask stores
     * afterward is not touched by this call.
     */
    private void setReady(boolean value) {
        cancelTask();
        this.ready = value;
    }
}
