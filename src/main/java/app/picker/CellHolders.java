package app.picker;

import android.view.View;

import request.Action;

/** The tap handling the cell holders share. */
final class CellHolders {
    private CellHolders() {
    }

    /** A tap on the row runs the action; null removes the listener and the row's clickability. */
    static void bindTap(View row, Action action) {
        if (action == null) {
            row.setOnClickListener(null);
            row.setClickable(false);
            return;
        }
        row.setOnClickListener(v -> action.invoke());
    }
}
