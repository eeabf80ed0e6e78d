/*
 * Receives one of two kinds of activity result for a DocumentListFragment, and the constructor's
 * kind decides which. Kind 0 takes a picked document's content URI. It copies the bytes into a new
 * file from the app's file storage, named after the document's display name, and hands the
 * resulting FileReference, or null, to owner.sendFileResult. Any other kind takes a Boolean
 * permission answer. A denial shows a toast, and a grant launches an open-document intent through
 * the owner's fileLauncher.
 */
package app.document.picker

import androidx.activity.result.ActivityResult as ResultData
import androidx.activity.result.ActivityResultCallback
import android.content.Intent
import android.provider.OpenableColumns
import android.widget.Toast
import idpoint.impl_window.common.common.PresentationContextHost
import app.data.FileHandle2
import app.filecache.FileReference
import java.io.OutputStream
import java.nio.file.Files

/**
 * The kind must match the result type the callback is registered for, because onActivityResult
 * casts obj without checking and a mismatch throws ClassCastException.
 */
class FilePickCallback(
    val owner: DocumentListFragment,
    val kind: Int
): ActivityResultCallback<Any?> {
    override fun onActivityResult(obj: Any?) {
        when(kind)
        {
            0->{
                val result = obj as ResultData
                // A missing Intent or URI skips the whole block and falls through to
                // sendFileResult(null).
                result.data?.data?.let {
                        var fileHandle: FileReference
                        val inputStream =
                            owner.requireContext().contentResolver.openInputStream(it) ?: run {
                                owner.sendFileResult(null)
                                return
                            }
                        // The name comes from the DISPLAY_NAME column, then the URI path's last
                        // segment, then "file". Any query failure, including getString on an empty
                        // cursor, becomes null here, so the fallbacks apply; for example, path
                        // "/document/42" gives "42".
                        val fileName = try {
                            owner.requireContext().contentResolver.query(it, null, null, null, null)
                                ?.use { cursor ->
                                    cursor.moveToFirst()
                                    cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))
                                }
                        } catch (ignored: Throwable) {
                            null
                        } ?: it.path?.substringAfterLast('/') ?: "file"
                        owner.run {
                            fileHandle = (requireContext().applicationContext as PresentationContextHost).getAppComponent()
                                .presentationComponent().modules.fileStorage.createFile(fileName)
                        }
                        // Both streams are closed before the handle is passed on.
                        val s = inputStream.use {
                            val outputStream: OutputStream =
                                Files.newOutputStream(fileHandle.path)
                            outputStream.use { inputStream.copyTo(it) }
                            fileHandle
                        }
                        owner.sendFileResult(s)
                        // Returning here keeps the null result at the end of the branch from
                        // following a successful copy.
                        return
                    }
                owner.sendFileResult(null)
            }
            else->{
                    // Every kind other than 0 is expected to deliver a Boolean permission grant.
                    val boolean = obj as Boolean
                    if (!boolean) {
                        Toast.makeText(owner.context,
                            "Доступ к файлам не предоставлен", Toast.LENGTH_LONG).show()
                    } else {
                        val intent: Intent = Intent(/* action = */ "android.intent.action.OPEN_DOCUMENT").apply {
                            addCategory(Intent.CATEGORY_OPENABLE)
                            type = "*/*"
                        }
                        // fileLauncher may be null, in which case nothing is launched and no
                        // result follows.
                        owner.run { fileLauncher }?.launch(intent)
                    }
                }
            }
    }
}
