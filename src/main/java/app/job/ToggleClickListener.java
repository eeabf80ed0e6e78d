/*
 * Routes clicks from a SelectorBarView by mode. Mode 0 runs the bar's add-button handler, mode 1
 * asks for a switch to Slot.FIRST, and any other mode asks for Slot.SECOND. A switch request is
 * skipped when that slot is already selected or no change handler is set. The listener never
 * changes the selection itself; it only asks through the handler.
 */
package app.job;

import android.view.View;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ToggleClickListener implements View.OnClickListener {
    public final int mode;
    public final SelectorBarView owner;

    public ToggleClickListener(SelectorBarView selectorBarView, int i) {
        this.mode = i;
        this.owner = selectorBarView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Function1 callback;
        Function0 action;
        int i = this.mode;
        if (i != 0) {
            if (i == 1) {
                SelectorBarView selectorBarView = this.owner;
                if (selectorBarView.getSelectedPanel() == Slot.FIRST || (callback = selectorBarView.getNeedsChangeSelectedPanelHandler()) == null) {
                    return;
                }
                callback.invoke(Slot.FIRST);
                return;
            }
            SelectorBarView selectorBarView2 = this.owner;
            if (selectorBarView2.getSelectedPanel() == Slot.SECOND || (callback = selectorBarView2.getNeedsChangeSelectedPanelHandler()) == null) {
                return;
            }
            callback.invoke(Slot.SECOND);
            return;
        }
        SelectorBarView selectorBarView3 = this.owner;
        // With no add handler set, the click does nothing.
        if ((action = selectorBarView3.getAddButtonHandler()) == null) {
            return;
        }
        action.invoke();
    }
}
