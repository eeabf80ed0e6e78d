package app.checkout;

/** How an error is reported: SILENT leaves it to the caller, DEFAULT shows it to the user. */
public enum SoundMode {
    SILENT,
    DEFAULT
}
