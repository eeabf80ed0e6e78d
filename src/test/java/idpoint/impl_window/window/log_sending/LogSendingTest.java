package idpoint.impl_window.window.log_sending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.telderix.TeldeRixFragment;
import app.util4.CommonUtils;
import app.util5.SessionUtils;
import idpoint.application.MainActivity;
import idpoint.application.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The report screen, shown in the pocket as the profile and service screens show it, collects the
 * app's log into an archive and offers it to be sent by mail: a chooser over a SEND intent that
 * carries the archive.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogSendingTest {

    @Test
    public void collectedLogArchiveIsOfferedForSending() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            MainActivity activity = controller.get();
            Fragment screen = activity.getSupportFragmentManager().findFragmentById(1_000_000);
            TeldeRixFragment report = new TeldeRixFragment();
            report.setArguments(SessionUtils.createResultRequestBundle("REPORT"));
            assertTrue(CommonUtils.startSigningRequest(screen, report, "REPORT"));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(report.isAdded());

            ShadowActivity.IntentForResult started = null;
            for (int i = 0; i < 250 && started == null; i++) {
                Screens.settle(1);
                started = shadowOf(activity).getNextStartedActivityForResult();
            }
            assertNotNull(started);
            assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
            Intent send = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            Uri archive = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertNotNull(archive);
            assertTrue(archive.getPath().endsWith("trace.zip"));
            assertNotNull(send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        }
    }
}
