package app.recycler;

import android.view.View;

/**
 * The view holder of the adapters built on ConsumerRole. It is an m0_2 too, so the cell holders
 * serve both kinds of adapter.
 */
public abstract class ViewHolder extends m0_2 {
    public ViewHolder(View itemView) {
        super(itemView);
    }
}
