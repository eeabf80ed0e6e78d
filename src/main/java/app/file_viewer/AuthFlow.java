package app.file_viewer;

/**
 * What ProcessPlaceholderView shows while a file is not ready: a spinner (BitmapScaler,
 * AuthAbortTask), a progress ring (ProgressState) or the warning text (WarningState).
 */
public interface AuthFlow {
}
