/*
 * Reacts to a finished DownloadManager download by reading the download id from the broadcast and
 * querying the manager for that id's status. On success it shows a toast and opens an app chooser
 * over the system downloads list. On failure it shows an error toast. A missing id, an empty query
 * result or any other status does nothing visible.
 */
package app.filechooser

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast

class DownloadCompleteReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra yields the default -1, which takeIf turns into null, so the whole
        // handler is skipped; only non-negative ids are queried.
        val id = intent.getLongExtra(
            DownloadManager.EXTRA_DOWNLOAD_ID,
            -1
        ).takeIf { it >= 0L }

        if (id != null) {
            val dm = context
                .getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

            // запросить статус
            dm.query(DownloadManager.Query().setFilterById(id)).use { cursor ->
                if (cursor.moveToFirst()) {
                    // getColumnIndex returns -1 when the column is absent, and the check below
                    // keeps getInt from being called with that invalid index.
                    val colIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                    if (colIndex >= 0) {
                        // Statuses other than successful and failed, such as pending, running or
                        // paused, fall through without any action.
                        when (cursor.getInt(colIndex)) {
                            DownloadManager.STATUS_SUCCESSFUL -> {
                                Toast.makeText(
                                    context,
                                    "Загрузка завершена!",
                                    Toast.LENGTH_SHORT
                                ).show()

                                Intent.createChooser(
                                    Intent(DownloadManager.ACTION_VIEW_DOWNLOADS),
                                    "Выберите приложение"
                                ).also {
                                    // A receiver's context is not an activity, and starting an
                                    // activity from a non-activity context requires
                                    // FLAG_ACTIVITY_NEW_TASK.
                                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    context.startActivity(it)
                                }
                            }
                            DownloadManager.STATUS_FAILED ->
                                Toast.makeText(
                                    context,
                                    "Не удалось загрузить файл!",
                                    Toast.LENGTH_SHORT
                                ).show()
                        }
                    }
                }
            }
        }
    }
}
