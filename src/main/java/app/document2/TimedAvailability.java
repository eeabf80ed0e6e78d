package app.document2;

/** Password input availability from a point in time ({@code value}), or none when it is null. */
public final class TimedAvailability implements InputAvailability {

    public final Long value;

    public TimedAvailability(Long value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TimedAvailability && java.util.Objects.equals(((TimedAvailability) other).value, value);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return "TimedAvailability(value=" + value + ")";
    }
}
