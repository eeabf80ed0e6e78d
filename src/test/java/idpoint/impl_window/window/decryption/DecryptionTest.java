package idpoint.impl_window.window.decryption;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.WorkflowState;
import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.folder.FolderFragment;
import idpoint.application.EsiaRegistrationTest;
import idpoint.application.MainActivity;
import idpoint.application.Screens;
import idpoint.impl_window.window.signature.SignatureTest;
import standin.server.ReplacementServer;

/**
 * A user registered through the app's screens reaches a decryption task as the user does, its service's folder and
 * then the task tapped: the decryption screen fetches the task's state and documents from the server, downloads the
 * document's file (enveloped to the user's signing certificate), decrypts it with the user's key (its secret key as the
 * registration sent it) and puts the plain file to the server, which completes the task.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecryptionTest {

    @BeforeClass
    public static void startServer() {
        ReplacementServer.start();
    }

    @Test
    public void tappedTaskDecryptsItsFile() throws Exception {
        Screens.foreground();
        try {
            try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
                MainActivity activity = controller.get();
                String phone = EsiaRegistrationTest.register(controller);
                Screens.openTask(activity, "City bank", "Account statement");
                // The server has the plain file, as the organisation gave it, and the task is complete in the folder's list.
                byte[] given = Files.readAllBytes(Paths.get("stubs/standin/server/workflows/terms.txt"));
                Screens.await(() -> ReplacementServer.decrypted(phone) != null, 30);
                assertArrayEquals(given, ReplacementServer.decrypted(phone));
                FolderFragment folder = Screens.find(activity, FolderFragment.class);
                Screens.await(() -> SignatureTest.state(folder, "Account statement") == WorkflowState.COMPLETE, 30);
                assertEquals(WorkflowState.COMPLETE, SignatureTest.state(folder, "Account statement"));
            }
        } finally {
            // The process lifecycle outlives the test: let it see the activity stop.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }
}
