package app.document2;

/** Password input availability as a plain yes ({@code value} true) or no. */
public final class FlagAvailability implements InputAvailability {

    public final boolean value;

    public FlagAvailability(boolean value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FlagAvailability && ((FlagAvailability) other).value == value;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(value);
    }

    @Override
    public String toString() {
        return "FlagAvailability(value=" + value + ")";
    }
}
