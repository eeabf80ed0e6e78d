package idpoint.application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.server.ReplacementServer;

/**
 * The app starts as a device starts it: the manifest's MainApplication, then the launcher activity.
 * The crypto engine is a native library that no JVM can load; its stand-in (stubs/standin) is loaded by
 * every Robolectric run. The backend servers' replacement (stubs/standin/server) starts first, on this
 * machine, where the hosts file that surefire names sends the code's addresses. Text is
 * measured (the onboarding sizes its pictures by the line height), so graphics run natively.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @BeforeClass
    public static void startServer() {
        ReplacementServer.start();
    }

    @Test
    public void startsFromItsApplicationAndActivity() {
        MainApplication application = (MainApplication) RuntimeEnvironment.getApplication();
        assertNotNull(application.trustCryptoApplication);

        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            Fragment first = activity.getSupportFragmentManager().findFragmentById(1_000_000);
            assertNotNull(first);
            assertFalse(activity.isFinishing());
            // The keyboard is not forced up on a screen that has nothing to type in.
            assertNotEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE,
                    activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
        }
    }
}
