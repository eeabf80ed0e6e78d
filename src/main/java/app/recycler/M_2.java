package app.recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter in short form: a() is the item count, c(position) the view type (0 unless
 * overridden), n(parent, viewType) creates a holder and l(holder, position) binds it.
 */
public abstract class M_2 extends RecyclerView.Adapter<m0_2> {
    public abstract int a();

    public int c(int position) {
        return 0;
    }

    public abstract void l(m0_2 holder, int position);

    public abstract m0_2 n(ViewGroup parent, int viewType);

    /** Every row may have changed. */
    public final void d() {
        notifyDataSetChanged();
    }

    /** The row at position changed, its view type included. */
    public final void e(int position) {
        notifyItemChanged(position);
    }

    /** The content of the row at position changed. */
    public final void f(int position) {
        notifyItemChanged(position);
    }

    /** The content of count rows from start on changed. */
    public final void h(int start, int count) {
        notifyItemRangeChanged(start, count);
    }

    /** count rows were inserted from start on. */
    public final void j(int start, int count) {
        notifyItemRangeInserted(start, count);
    }

    /** count rows from start on were removed. */
    public final void k(int start, int count) {
        notifyItemRangeRemoved(start, count);
    }

    @Override
    public int getItemCount() {
        return a();
    }

    @Override
    public int getItemViewType(int position) {
        return c(position);
    }

    @Override
    public void onBindViewHolder(m0_2 holder, int position) {
        l(holder, position);
    }

    @Override
    public m0_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        return n(parent, viewType);
    }
}
