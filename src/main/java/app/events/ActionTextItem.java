package app.events;

import app.auth.ui.DispatchAction;

/**
 * An action item shown as a text button; {@link #action} runs when it is tapped.
 */
public final class ActionTextItem extends ActionItem2 {
    public final DispatchAction action;

    public ActionTextItem(DispatchAction action) {
        this.action = action;
    }
}
