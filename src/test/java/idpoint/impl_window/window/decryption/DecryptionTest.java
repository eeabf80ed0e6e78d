package idpoint.impl_window.window.decryption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.stream.Stream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.document3.DecryptionFragment;
import idpoint.application.MainActivity;
import idpoint.application.Screens;
import standin.server.ReplacementServer;

/**
 * A decryption task reached as the user reaches it, its service's folder and then the task tapped: the decryption
 * screen fetches the task's state and documents from the server and downloads the documents' files.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecryptionTest {

    @BeforeClass
    public static void startServer() {
        ReplacementServer.start();
    }

    @Test
    public void tappedTaskDownloadsItsFiles() throws IOException {
        Screens.foreground();
        try {
            try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
                MainActivity activity = controller.get();
                Screens.signIn(activity, "79001110005");
                Screens.openTask(activity, "City bank", "Account statement");
                DecryptionFragment decryption = Screens.find(activity, DecryptionFragment.class);
                assertNotNull(decryption);
                DecryptionViewModel model = decryption.getViewModel();
                // The documents fetched, their files are downloaded into the app's storage; then the certificates to
                // decrypt with are asked for.
                byte[] given = Files.readAllBytes(Paths.get("stubs/standin/server/workflows/terms.txt"));
                File data = activity.getFilesDir().getParentFile();
                Screens.await(() -> holding(data, given), 30);
                assertTrue(holding(data, given));
                assertEquals("wait-decryption", model.getWorkflowMessage().getValue().title);
            }
        } finally {
            // The process lifecycle outlives the test: let it see the activity stop.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** Whether a file under the folder holds the bytes. */
    private static boolean holding(File folder, byte[] bytes) {
        try (Stream<Path> files = Files.walk(folder.toPath())) {
            return files.filter(Files::isRegularFile).anyMatch(file -> {
                try {
                    return Arrays.equals(Files.readAllBytes(file), bytes);
                } catch (IOException e) {
                    return false;
                }
            });
        } catch (IOException e) {
            return false;
        }
    }
}
