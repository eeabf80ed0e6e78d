package app.selection;

/**
 * A context that knows the button size of its scene; view sizes and paddings follow it.
 */
public interface ButtonSizeProvider {
    ButtonSize getButtonSize();
}
