package app.file_viewer;

import static org.junit.Assert.assertEquals;

import android.util.Size;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.auth5.ActionHandler;
import app.data.CachedFile;
import app.imageview.MultiImageSource;
import app.imageview.ZoomImageLayout;
import idpoint.application.MainActivity;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * A PDF the app has stored opens on its pages, not on the file's info page: the viewer's document
 * lists each page at its own shape (a tall page, then a wide one), sized to fit 3000 px.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileViewerPdfTest {

    @Test
    public void showsStoredPdfAsItsPages() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            Fragment root = activity.getSupportFragmentManager().findFragmentById(1_000_000);
            FrameLayout container = new FrameLayout(activity);
            container.setId(7001);
            ((ViewGroup) root.requireView()).addView(container);

            FileViewerFragment viewer = new FileViewerFragment();
            root.getChildFragmentManager().beginTransaction().replace(7001, viewer).commitNow();

            File file = new File(activity.getFilesDir(), "act.pdf");
            try (PDDocument document = new PDDocument()) {
                document.addPage(new PDPage(new PDRectangle(300, 600)));
                document.addPage(new PDPage(new PDRectangle(600, 300)));
                document.save(file);
            }
            // The loader's callback, as the view model registers it for its file handle.
            new ActionHandler(28, viewer.getViewModel()).invoke(new CachedFile(file.toPath()));
            ShadowLooper.idleMainLooper();

            MultiImageSource pages = ((ZoomImageLayout) ((FilePageView) viewer.requireView()).getSurfacedView()).getMultiImageSource();
            assertEquals(2, pages.getCount());
            assertEquals(new Size(1500, 3000), pages.getImageSourceAt(0).getSize());
            assertEquals(new Size(3000, 1500), pages.getImageSourceAt(1).getSize());
        }
    }
}
