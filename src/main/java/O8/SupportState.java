package O8;

/** What the registration screen's support area shows for the current step. */
public interface SupportState {
}
