package app.document4

import android.content.Context
import app.data.CacheRequest
import app.data.DownloadResult
import app.data.EmptySource
import app.data.FetchResult
import app.picker.ActionButton
import app.session5.FileCacheEntry
import app.tasks.DispatchTask
import pdf.bridge.PdfImageHelper

/**
 * Row for a remote file (a document's file or signature, the documents archive). While a file is
 * set it observes that file's cache entry: a download shows progress, a file the server lacks
 * disables the row. A tap opens the file in the file viewer.
 */
class RequestHolder(context: Context) : ActionButton(context) {
    /** The observation of the current file's cache entry, closed when the file changes. */
    var pendingRequest: AutoCloseable? = null

    /** Receives each fetch result of the observed file (CandidateState passes them on). */
    @JvmField
    val resultHandler: RequestHolder = this

    var remoteFile: CacheRequest? = null
        set(value) {
            if (field == value) return
            pendingRequest?.close()
            DispatchTask(4, this).invoke()
            field = value
            setProgressEnabled(false)
            isEnabled = value != null
            if (value is FileCacheEntry) {
                pendingRequest = value.createRequest(null, CandidateState(this, 0))
            }
        }

    init {
        setDisclosureIndicator(true)
        setOnClickListener { remoteFile?.let { PdfImageHelper.shareRemoteFile(this, it, null) } }
    }

    /** Shows the state of the observed file: downloading, present, or missing on the server. */
    fun handle(result: FetchResult) {
        setProgressEnabled(result is DownloadResult)
        isEnabled = remoteFile != null && result !== EmptySource
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val file = remoteFile
        if (pendingRequest == null && file is FileCacheEntry) {
            pendingRequest = file.createRequest(null, CandidateState(this, 0))
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pendingRequest?.close()
        DispatchTask(4, this).invoke()
    }
}
