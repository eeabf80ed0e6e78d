package app.events;

/**
 * What the navigation bar shows in its action slot: a row of icon buttons (ActionSource), a search
 * field (ActionItem), a text button (ActionTextItem) or the loading spinner (ActionLoading).
 * ActionItemLayout builds the matching view for each kind.
 */
public abstract class ActionItem2 {
}
