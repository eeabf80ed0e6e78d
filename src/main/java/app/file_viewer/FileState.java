package app.file_viewer;

/**
 * The state of the file a FilePageView shows: none (NoFileState), downloading (DownloadState)
 * or ready with its content (ReadyState).
 */
public interface FileState {
}
