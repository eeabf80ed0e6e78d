/*
 * Declines every action mode: both the create and prepare callbacks return false and item clicks
 * are reported as unhandled, whatever the variant. Each callback switches on the variant, but case
 * 0 and the default branch do the same thing, so the value passed to the constructor changes
 * nothing. The only other work is the Kotlin null checks on the menu and item arguments.
 */
package app.contextmenu;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import kotlin.jvm.internal.Intrinsics;

public final class ActionModeCallback implements ActionMode.Callback {

    // Selects which of the shared behaviours this instance implements.
    public final int variant;

    public ActionModeCallback(int variant) {
        this.variant = variant;
    }

    private final void onEnterMode(ActionMode actionMode) {
    }

    private final void onExitMode(ActionMode actionMode) {
    }

    @Override // android.view.ActionMode.Callback
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        // Returning false reports the click as not handled. The null check throws before that if
        // the framework passes a null item.
        switch (this.variant) {
            case 0:
                Intrinsics.checkNotNullParameter(menuItem, "item");
                return false;
            default:
                Intrinsics.checkNotNullParameter(menuItem, "item");
                return false;
        }
    }

    @Override // android.view.ActionMode.Callback
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        // Returning false here makes the framework abort the action mode, so no contextual menu is
        // ever shown for it.
        switch (this.variant) {
            case 0:
                Intrinsics.checkNotNullParameter(menu, "menu");
                return false;
            default:
                Intrinsics.checkNotNullParameter(menu, "menu");
                return false;
        }
    }

    @Override // android.view.ActionMode.Callback
    public final void onDestroyActionMode(ActionMode actionMode) {
        // No cleanup is needed, because creation never succeeds and nothing is built up.
        switch (this.variant) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override // android.view.ActionMode.Callback
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // False tells the framework the menu was not changed. With creation always refused, this
        // is normally not reached.
        switch (this.variant) {
            case 0:
                Intrinsics.checkNotNullParameter(menu, "menu");
                return false;
            default:
                Intrinsics.checkNotNullParameter(menu, "menu");
                return false;
        }
    }
}
