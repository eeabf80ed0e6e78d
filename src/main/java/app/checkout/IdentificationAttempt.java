package app.checkout;

/** The count of identification attempts so far and when the last one was made (ms since epoch). */
public final class IdentificationAttempt {

    public final int number;
    public final long time;

    public IdentificationAttempt(int number, long time) {
        this.number = number;
        this.time = time;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof IdentificationAttempt)) {
            return false;
        }
        IdentificationAttempt that = (IdentificationAttempt) other;
        return number == that.number && time == that.time;
    }

    @Override
    public int hashCode() {
        return number * 31 + Long.hashCode(time);
    }

    @Override
    public String toString() {
        return "IdentificationAttempt(number=" + number + ", time=" + time + ')';
    }
}
