package archive

import app.data.FileHandle2

/** The log archive has been written to [file] and can be sent. */
data class LogArchiveReady(val file: FileHandle2)
