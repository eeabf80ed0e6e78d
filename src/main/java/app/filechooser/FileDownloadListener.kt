/*
 * Hands web view downloads to the system DownloadManager. It shows a short toast and picks a file
 * name from the Content-Disposition header, then the last URL path segment, then "filename". When
 * that name has no extension, one is added from the MIME type. The request is queued to the public
 * Downloads directory and posts a notification on completion.
 */
package app.filechooser

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.webkit.DownloadListener
import android.webkit.MimeTypeMap
import android.widget.Toast
import app.util5.parseUrl
import app.util5.splitQualifiedName
import java.io.File

internal class FileDownloadListener(

    private val context: Context,

    ) : DownloadListener {

    override fun onDownloadStart(

        url: String?,

        userAgent: String?,

        contentDisposition: String?,

        mimetype: String?,

        contentLength: Long,

        ) {

        // A null URL is ignored, with no toast and no request.
        if (url == null) return


        Toast.makeText(

            context,

            "Загрузка файла",

            Toast.LENGTH_SHORT,

            ).show()


        // Only a quoted filename= is recognised; otherwise the last URL path segment is used,
        // then "filename". For example, attachment; filename="a/b.pdf" gives "b.pdf".
        val filename = contentDisposition
            ?.let { header ->
                val startIndex = header.indexOf("filename=\"", startIndex = 0)
                if (startIndex < 0) return@let null
                val endIndex = header.indexOf("\"", startIndex + "filename=\"".length)
                if (endIndex < 0) return@let null
                lastNameComponent(header.substring(startIndex + "filename=\"".length, endIndex))
            }
            ?: url.parseUrl()
                .path
                ?.lastOrNull()
                ?.let { lastNameComponent(it.toString()) }
            ?: "filename"

        // An extension is added only when splitQualifiedName finds none. For example, "report"
        // with "application/pdf" becomes "report.pdf". A null or unknown MIME type leaves the name
        // unchanged.
        val ext = if (splitQualifiedName(filename).second.isEmpty()) {
            mimetype
                ?.let {
                    MimeTypeMap.getSingleton()
                        .getExtensionFromMimeType(it)
                }
                ?.lowercase()
                ?.let { ".$it" }
                ?: ""
        } else {
            ""
        }

        // The same name is used as the notification title and as the destination file name.
        val saveName = "${filename}${ext}"


        val request = DownloadManager.Request(Uri.parse(url))

            .setMimeType(mimetype)

            .setTitle(saveName)

            .setNotificationVisibility(
                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
            )

            .setDestinationInExternalPublicDir(

                Environment.DIRECTORY_DOWNLOADS,

                saveName,

                )


        val manager = context.getSystemService(
            Context.DOWNLOAD_SERVICE
        ) as DownloadManager

        // The download id returned by enqueue is not kept.
        manager.enqueue(request)
    }

    /**
     * Backslashes become slashes, so "C:\dir\x.txt" yields "x.txt". An empty result, ".", or ".."
     * yields null, and the caller then falls back to the next name source.
     */
    private fun lastNameComponent(name: String): String? =
        File(name.replace('\\', '/')).name
            .takeIf { it.isNotEmpty() && it != "." && it != ".." }
}
