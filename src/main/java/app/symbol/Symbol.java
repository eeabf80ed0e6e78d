package app.symbol;

/**
 * A unique marker value, such as the semaphore's PERMIT or CANCELLED. Markers are compared by
 * identity; toString gives the name in angle brackets.
 */
public final class Symbol {
    public final String symbol;

    /** kind tells markers of different users apart in the callers; the semaphore passes 1. */
    public final int kind;

    public Symbol(String symbol, int kind) {
        this.symbol = symbol;
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "<" + symbol + ">";
    }
}
