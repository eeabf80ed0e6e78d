package app.state4;

/**
 * A step of getting a file to show, such as the file being ready ({@link FileReadyEvent}).
 */
public interface BitmapScaler {
}
