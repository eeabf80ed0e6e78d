/*
 * Drives the manifest-registered download receiver with Robolectric's DownloadManager. Each test
 * enqueues a request, sets its status through the request's shadow, and broadcasts the completion
 * intent carrying that id. A successful download must show the success toast and start a chooser
 * that wraps the system downloads list. A failed one shows only the failure toast. A running
 * download, or an id of -1, shows no toast and starts no activity.
 */
package app.filechooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The receiver that the manifest registers for finished downloads tells the user how they ended. */
@RunWith(RobolectricTestRunner.class)
// MainApplication is not in the build yet (see the README): a plain Application stands in
@Config(application = Application.class)
public class DownloadCompleteReceiverTest {
    /**
     * Each test gets a new instance of these fields; the DownloadManager is Robolectric's shadowed
     * service, which keeps enqueued requests in memory.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final DownloadManager downloads = app.getSystemService(DownloadManager.class);

    private void finish(long id) {
        // sendBroadcast only queues delivery: idling the main looper runs the receiver before the
        // assertions look for toasts and started activities.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long enqueue(int status) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("http://localhost/act.pdf"));
        long id = downloads.enqueue(request);
        // The status is set on the request's shadow after enqueue, so a later query for this id
        // reports it; the URL is never fetched.
        shadowOf(request).setStatus(status);
        return id;
    }

    @Test
    public void successfulDownloadOffersTheDownloadsList() {
        finish(enqueue(DownloadManager.STATUS_SUCCESSFUL));

        assertEquals("Загрузка завершена!", ShadowToast.getTextOfLatestToast());
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, target.getAction());
        // The broadcast runs outside any activity, so starting one needs FLAG_ACTIVITY_NEW_TASK;
        // the mask checks that bit alone and ignores any other flags the chooser carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void failedDownloadOnlySaysSo() {
        finish(enqueue(DownloadManager.STATUS_FAILED));

        assertEquals("Не удалось загрузить файл!", ShadowToast.getTextOfLatestToast());
        // Null means no activity of any kind was started, not merely no chooser.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void runningDownloadAndMissingIdAreIgnored() {
        finish(enqueue(DownloadManager.STATUS_RUNNING));
        // An id of -1, used here for a missing download, matches no enqueued request.
        finish(-1);

        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
