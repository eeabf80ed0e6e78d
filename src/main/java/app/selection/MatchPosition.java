package app.selection;

/**
 * Four positions at which a match may be required.
 */
public enum MatchPosition {
    ANY,
    LEADING,
    TRAILING,
    SINGLE;

    MatchPosition() {
    }
}
