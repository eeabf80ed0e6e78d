package app.picker;

import android.content.Context;
import android.view.View;

/**
 * A list row that shows nothing: it keeps a position whose content is hidden, so the rows after it
 * stay where they are. The row is heightDp high, without background or separator.
 */
public final class EmptyCellHolder extends PlainCellHolder {

    public EmptyCellHolder(Context context, int heightDp) {
        super(emptyView(context, heightDp));
        setBackground2(null);
        setSeparator2(null);
    }

    private static View emptyView(Context context, int heightDp) {
        View view = new View(context);
        view.setMinimumHeight(Math.round(heightDp * context.getResources().getDisplayMetrics().density));
        return view;
    }
}
