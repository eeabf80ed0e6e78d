package app.events;

import java.util.List;

/**
 * An action item shown as a row of icon buttons, one for each entry, in entry order.
 */
public final class ActionSource extends ActionItem2 {
    public final List<ItemEntry> items;

    public ActionSource(List<ItemEntry> items) {
        this.items = items;
    }
}
