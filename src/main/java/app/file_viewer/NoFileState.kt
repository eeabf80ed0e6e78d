package app.file_viewer

/** The viewer has no file to show; the page shows the "file unavailable" warning. */
object NoFileState : FileState
