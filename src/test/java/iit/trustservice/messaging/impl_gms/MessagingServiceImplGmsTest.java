package iit.trustservice.messaging.impl_gms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import idpoint.application.MainActivity;
import idpoint.application.MainApplication;
import idpoint.application.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.server.ReplacementServer;

/**
 * A new push token goes to the server for the signed-in user. A push message's "deeplink" data entry is handed, on the main thread, to the app's deeplink
 * handling as an external link; a link of another scheme than the app's is opened by the system.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessagingServiceImplGmsTest {

    @Test
    public void newTokenReachesTheServerForTheSignedInUser() {
        ReplacementServer.start();
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            Screens.signIn(controller.get(), "79005550303");
            MessagingServiceImplGms service = Robolectric.setupService(MessagingServiceImplGms.class);

            service.onNewToken("push-token-1");
            Screens.await(() -> ReplacementServer.pushToken("79005550303") != null, 20);

            assertEquals("push-token-1", ReplacementServer.pushToken("79005550303"));
        }
    }

    @Test
    public void pushedDeeplinkIsOpened() {
        MainApplication application = (MainApplication) RuntimeEnvironment.getApplication();
        MessagingServiceImplGms service = Robolectric.setupService(MessagingServiceImplGms.class);

        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("deeplink", "https://example.org/task/7")
                .addData("title", "New task")
                .build());
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(application).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/task/7", opened.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
