package archiving

import archive.LogArchiveReady

/** Hears when the log archive is ready. */
fun interface LogArchiveListener {
    fun onReady(ready: LogArchiveReady)
}
