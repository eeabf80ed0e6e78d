package app.recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter whose holders are app.recycler.ViewHolder, such as the cell holders;
 * subclasses implement the usual getItemCount, onCreateViewHolder and onBindViewHolder.
 */
public abstract class ConsumerRole extends RecyclerView.Adapter<ViewHolder> {
}
