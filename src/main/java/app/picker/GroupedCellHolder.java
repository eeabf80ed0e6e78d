package app.picker;

import android.view.View;

import app.geometry2.DPInsets;
import app.recycler.ViewHolder;
import app.selection.AccessoryType;
import request.Action;

/**
 * Holds one row of a rounded group: the row's view wrapped in a TabBar, whose position in the group
 * (single, leading, trailing or in between) sets the rounded corners and the separator.
 */
public class GroupedCellHolder extends ViewHolder {
    public final View wrappedView;
    public final TabBar cell;
    private Action onTapListener;

    public GroupedCellHolder(View view) {
        super(wrap(view));
        this.cell = (TabBar) this.itemView;
        this.wrappedView = view;
    }

    private static TabBar wrap(View view) {
        TabBar tabBar = new TabBar(view.getContext());
        tabBar.contentView.addView(view);
        return tabBar;
    }

    public final TabBar getCell() {
        return this.cell;
    }

    /** The group cell, under the name the list adapters position it by. */
    public final TabBar groupView() {
        return this.cell;
    }

    /** The wrapped row view, under the name the list adapters read it by. */
    public final View getCellView() {
        return this.wrappedView;
    }

    public final View getWrappedView() {
        return this.wrappedView;
    }

    public final void setSeparatorInsets(DPInsets insets) {
        this.cell.setSeparator(insets);
    }

    public final void setAccessory(AccessoryType type) {
        this.cell.setIndicator(type);
    }

    public final void setIndicatorActive(boolean active) {
        this.cell.setIndicatorActive(active);
    }

    public final Action getOnTapListener() {
        return this.onTapListener;
    }

    /** Null makes the row untappable. */
    public final void setOnTapListener(Action action) {
        this.onTapListener = action;
        CellHolders.bindTap(this.itemView, action);
    }
}
