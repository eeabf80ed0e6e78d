package sizing;

import app.geometry2.DPSize;
import app.selection.ButtonSize;
import app.util5.ClientUtils;

/**
 * Sizes that follow the screen's button size.
 */
public final class SizeMetrics {
    private SizeMetrics() {
    }

    /**
     * The size of a status indicator (border, progress path or shape) that stands in a row where an
     * icon would: the icon size for the same button size.
     */
    public static DPSize indicatorSize(ButtonSize buttonSize) {
        return ClientUtils.toIconSize(buttonSize);
    }
}
