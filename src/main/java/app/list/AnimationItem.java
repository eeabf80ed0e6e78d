package app.list;

/**
 * An animation a screen can show, such as the ready animation.
 */
public interface AnimationItem {
}
