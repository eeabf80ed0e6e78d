package idpoint.impl_window.window.decryption;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.WorkflowState;
import android.os.Looper;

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
 * A decryption task whose file was encrypted for another certificate: none of the keys of the user (registered through
 * the app) decrypts it, so the app tells the server that it can't be decrypted (impossible-decrypt) and the folder's
 * list shows the task rejected.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecryptionImpossibleTest {

    @BeforeClass
    public static void startServer() {
        ReplacementServer.start();
    }

    @Test
    public void fileForAnotherCertificateRejectsTheTask() throws Exception {
        Screens.foreground();
        try {
            try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
                MainActivity activity = controller.get();
                EsiaRegistrationTest.register(controller);
                Screens.openTask(activity, "City bank", "Card statement");
                FolderFragment folder = Screens.find(activity, FolderFragment.class);
                Screens.await(() -> SignatureTest.state(folder, "Card statement") == WorkflowState.REJECT, 30);
                assertEquals(WorkflowState.REJECT, SignatureTest.state(folder, "Card statement"));
            }
        } finally {
            // The process lifecycle outlives the test: let it see the activity stop.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }
}
