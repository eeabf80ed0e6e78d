package app.events;

import android.graphics.drawable.Drawable;

import app.room.ActionData;

/**
 * One icon button of an ActionSource: its label (the content description), its icon, and the
 * action a tap runs.
 */
public final class ItemEntry {
    public final String label;
    public final Drawable icon;
    public final ActionData action;

    public ItemEntry(String label, Drawable icon, ActionData action) {
        this.label = label;
        this.icon = icon;
        this.action = action;
    }
}
