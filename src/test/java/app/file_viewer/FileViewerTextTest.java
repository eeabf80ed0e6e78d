package app.file_viewer;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.auth5.ActionHandler;
import app.data.CachedFile;
import idpoint.application.MainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** A text file the app has stored is shown as text once the viewer's loader reports it as cached. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileViewerTextTest {

    @Test
    public void showsStoredTextFile() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            Fragment root = activity.getSupportFragmentManager().findFragmentById(1_000_000);
            FrameLayout container = new FrameLayout(activity);
            container.setId(7001);
            ((ViewGroup) root.requireView()).addView(container);

            FileViewerFragment viewer = new FileViewerFragment();
            root.getChildFragmentManager().beginTransaction().replace(7001, viewer).commitNow();

            File file = new File(activity.getFilesDir(), "note.txt");
            Files.write(file.toPath(), "Привет, файл".getBytes(StandardCharsets.UTF_8));
            // The loader's callback, as the view model registers it for its file handle.
            new ActionHandler(28, viewer.getViewModel()).invoke(new CachedFile(file.toPath()));
            ShadowLooper.idleMainLooper();

            View page = ((FilePageView) viewer.requireView()).getSurfacedView();
            assertEquals("Привет, файл", ((ScrollTextView) page).getText());
        }
    }
}
