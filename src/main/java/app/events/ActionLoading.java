package app.events;

/**
 * The action item shown while the screen's action is in progress: the navigation bar shows a
 * spinner in the action slot. There is one such item, {@link #INSTANCE}.
 */
public final class ActionLoading extends ActionItem2 {
    public static final ActionLoading INSTANCE = new ActionLoading();

    private ActionLoading() {
    }

    @Override
    public String toString() {
        return "ActionLoading";
    }
}
