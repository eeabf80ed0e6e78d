package app.window2;

/**
 * The content of an alert dialog that its builder collects before it shows the dialog: the title
 * and the message; null leaves either out.
 */
public final class AlertParams {
    public CharSequence title;
    public CharSequence message;
}
