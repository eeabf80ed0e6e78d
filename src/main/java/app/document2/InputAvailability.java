package app.document2;

/**
 * Whether the password may be typed now: {@link FlagAvailability} says yes or no, and
 * {@link TimedAvailability} gives the time from which it may, or none.
 */
public interface InputAvailability {
}
