package app.picker;

import android.view.View;

import app.geometry2.DPInsets;
import app.recycler.ViewHolder;
import app.selection.AccessoryType;
import app.selection.ItemRole;
import request.Action;

/**
 * Holds one list row: the row's own view wrapped in a CellLayout, which draws the row background,
 * the bottom separator and the trailing indicator, and runs the tap listener when tapped.
 * Several names reach the same view and settings; they are kept for their callers.
 */
public class PlainCellHolder extends ViewHolder {
    public final View wrappedView;
    public final View cellView;
    public final View view;
    public final View u;
    public final CellLayout cell;
    private Action onTapListener;

    public PlainCellHolder(View view) {
        super(wrap(view));
        this.cell = (CellLayout) this.itemView;
        this.wrappedView = view;
        this.cellView = view;
        this.view = view;
        this.u = view;
    }

    private static CellLayout wrap(View view) {
        CellLayout cellLayout = new CellLayout(view.getContext());
        cellLayout.contentView.addView(view);
        return cellLayout;
    }

    public final View getWrappedView() {
        return this.wrappedView;
    }

    // ---- background ----

    public final ItemRole getBackground2() {
        return this.cell.getBackgroundRole();
    }

    /** Null removes the background. */
    public final void setBackground2(ItemRole role) {
        this.cell.setBackground(role);
    }

    public final void setBackground(ItemRole role) {
        setBackground2(role);
    }

    public final void setBackgroundRole(ItemRole role) {
        setBackground2(role);
    }

    public final void setItemRole(ItemRole role) {
        setBackground2(role);
    }

    public final void setup(ItemRole role) {
        setBackground2(role);
    }

    // ---- separator ----

    public final DPInsets getSeparator2() {
        return this.cell.getSeparator();
    }

    /** Null removes the separator; otherwise it is drawn with these insets. */
    public final void setSeparator2(DPInsets insets) {
        this.cell.setSeparator(insets);
    }

    public final void setSeparator(DPInsets insets) {
        setSeparator2(insets);
    }

    public final void setSeparatorInsets(DPInsets insets) {
        setSeparator2(insets);
    }

    public final DPInsets getSeparatorKind() {
        return getSeparator2();
    }

    public final void setSeparatorKind(DPInsets insets) {
        setSeparator2(insets);
    }

    // ---- indicator ----

    public final AccessoryType getIndicator2() {
        return this.cell.getIndicator();
    }

    /** Null removes the trailing indicator. */
    public final void setIndicator2(AccessoryType type) {
        this.cell.setIndicator(type);
    }

    public final void setIndicator(AccessoryType type) {
        setIndicator2(type);
    }

    public final void setAccessory(AccessoryType type) {
        setIndicator2(type);
    }

    public final void setIndicatorActive(boolean active) {
        this.cell.setIndicatorActive(active);
    }

    // ---- tap ----

    public final Action getOnTapListener() {
        return this.onTapListener;
    }

    /** Null makes the row untappable. */
    public final void setOnTapListener(Action action) {
        this.onTapListener = action;
        CellHolders.bindTap(this.itemView, action);
    }

    public final void setOnTap(Action action) {
        setOnTapListener(action);
    }
}
