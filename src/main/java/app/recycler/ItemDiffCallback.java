package app.recycler;

import androidx.recyclerview.widget.DiffUtil;

/**
 * Diff callback for lists of untyped items: the list differ asks isSameItem whether two entries
 * stand for the same item and isSameContent whether it changed; applyChange is told of each
 * changed pair and no partial-bind payload is produced.
 */
public abstract class ItemDiffCallback extends DiffUtil.ItemCallback<Object> {

    public abstract boolean isSameItem(Object oldItem, Object newItem);

    public abstract boolean isSameContent(Object oldItem, Object newItem);

    public abstract void applyChange(Object oldItem, Object newItem);

    @Override
    public final boolean areItemsTheSame(Object oldItem, Object newItem) {
        return isSameItem(oldItem, newItem);
    }

    @Override
    public final boolean areContentsTheSame(Object oldItem, Object newItem) {
        return isSameContent(oldItem, newItem);
    }

    @Override
    public final Object getChangePayload(Object oldItem, Object newItem) {
        applyChange(oldItem, newItem);
        return null;
    }
}
