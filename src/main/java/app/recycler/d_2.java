package app.recycler;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import app.mapper.TaggedHolder;

/**
 * Keeps an adapter's list and applies a new one by computing the difference on a background
 * executor, then dispatching the moves, inserts, removals and changes on the main thread. The
 * config holds the executor first and the DiffUtil.ItemCallback second. f is the current list,
 * read-only; b(list, commitCallback) submits a new one. Only the latest submission is applied.
 */
public final class d_2 {
    private final ListUpdateCallback updateCallback;
    private final Executor backgroundExecutor;
    private final DiffUtil.ItemCallback<Object> diffCallback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<Object> list;
    private int maxScheduledGeneration;
    /** The current list. */
    public List<Object> f = Collections.emptyList();

    @SuppressWarnings("unchecked")
    public d_2(ListUpdateCallback updateCallback, TaggedHolder config) {
        this.updateCallback = updateCallback;
        this.backgroundExecutor = (Executor) config.first;
        this.diffCallback = (DiffUtil.ItemCallback<Object>) config.second;
    }

    /** The current list under the name AsyncListDiffer's callers read it by. */
    public List<Object> getCurrentList() {
        return this.f;
    }

    /** {@link #b} under the name AsyncListDiffer's callers submit by. */
    public void submitList(List<?> newList, Runnable commitCallback) {
        b(newList, commitCallback);
    }

    /**
     * Submits the new list; commitCallback (may be null) runs once it is the current one. The
     * same list instance again only runs the callback.
     */
    @SuppressWarnings("unchecked")
    public void b(List<?> newList, Runnable commitCallback) {
        final int generation = ++this.maxScheduledGeneration;
        final List<Object> next = (List<Object>) newList;
        if (next == this.list) {
            if (commitCallback != null) {
                commitCallback.run();
            }
            return;
        }
        if (next == null) {
            int count = this.list != null ? this.list.size() : 0;
            this.list = null;
            this.f = Collections.emptyList();
            this.updateCallback.onRemoved(0, count);
            if (commitCallback != null) {
                commitCallback.run();
            }
            return;
        }
        if (this.list == null) {
            this.list = next;
            this.f = Collections.unmodifiableList(next);
            this.updateCallback.onInserted(0, next.size());
            if (commitCallback != null) {
                commitCallback.run();
            }
            return;
        }
        final List<Object> old = this.list;
        this.backgroundExecutor.execute(() -> {
            final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return old.size();
                }

                @Override
                public int getNewListSize() {
                    return next.size();
                }

                @Override
                public boolean areItemsTheSame(int oldPosition, int newPosition) {
                    Object oldItem = old.get(oldPosition);
                    Object newItem = next.get(newPosition);
                    if (oldItem != null && newItem != null) {
                        return diffCallback.areItemsTheSame(oldItem, newItem);
                    }
                    return oldItem == null && newItem == null;
                }

                @Override
                public boolean areContentsTheSame(int oldPosition, int newPosition) {
                    Object oldItem = old.get(oldPosition);
                    Object newItem = next.get(newPosition);
                    if (oldItem != null && newItem != null) {
                        return diffCallback.areContentsTheSame(oldItem, newItem);
                    }
                    return oldItem == null && newItem == null;
                }

                @Override
                public Object getChangePayload(int oldPosition, int newPosition) {
                    Object oldItem = old.get(oldPosition);
                    Object newItem = next.get(newPosition);
                    return oldItem != null && newItem != null ? diffCallback.getChangePayload(oldItem, newItem) : null;
                }
            });
            mainHandler.post(() -> {
                if (maxScheduledGeneration == generation) {
                    list = next;
                    f = Collections.unmodifiableList(next);
                    result.dispatchUpdatesTo(updateCallback);
                    if (commitCallback != null) {
                        commitCallback.run();
                    }
                }
            });
        });
    }
}
