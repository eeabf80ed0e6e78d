package app.document4

import app.data.CacheRequest

/**
 * The screen that hosts a document list: opens a document's file (its visual or its source) when
 * the user taps it.
 */
interface DocumentController {
    fun openFile(file: CacheRequest?)
}
