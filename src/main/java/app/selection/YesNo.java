package app.selection;

/**
 * A two-valued answer, YES or NO.
 */
public enum YesNo {
    YES,
    NO;

    YesNo() {
    }
}
