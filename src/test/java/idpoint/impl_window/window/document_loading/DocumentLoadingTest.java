package idpoint.impl_window.window.document_loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.document.picker.DocumentListFragment;
import app.document2.UnionsEntity;
import app.filecache.FileReference;
import app.observer.UnionListFragment;
import app.result2.Finished;
import idpoint.application.MainActivity;
import idpoint.application.Screens;
import idpoint.impl_window.window.document_unformalized.DocumentUnformalizedFragment;
import ui.document.DocumentLoadingFragment;

/**
 * Adding a document from the services list: the picked file goes to the loading screen, whose view
 * model checks it with the server. No server answers here, so the check fails: the loading screen
 * finishes as "not an unformalized document", the pocket closes and no new-document screen opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentLoadingTest {

    @Test
    public void pickedFileIsCheckedAndARefusedCheckClosesTheLoadingScreen() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            Screens.push(activity, UnionsEntity.INSTANCE);
            Screens.elapse(1, Duration.ofMillis(100));
            // The scene's add action on the services list shows the document picker.
            Screens.find(activity, UnionListFragment.class).refresh();
            Screens.elapse(1, Duration.ofMillis(100));
            File file = new File(activity.getFilesDir(), "act.xml");
            Files.write(file.toPath(), "<Файл/>".getBytes("UTF-8"));
            List<DocumentLoadingFragment> opened = new ArrayList<>();
            activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentViewCreated(FragmentManager manager, Fragment fragment, View view, Bundle state) {
                    if (fragment instanceof DocumentLoadingFragment) {
                        opened.add((DocumentLoadingFragment) fragment);
                    }
                }
            }, true);
            Screens.find(activity, DocumentListFragment.class).sendFileResult(new FileReference(file.toPath()));
            Screens.elapse(20, Duration.ofMillis(100));

            assertEquals(1, opened.size());
            DocumentLoadingViewModel loading = (DocumentLoadingViewModel) opened.get(0).viewModel.getValue();
            assertEquals(new FileReference(file.toPath()), loading.getDocumentFile());
            assertEquals(new Finished(false), loading.getDocumentLoadingStep().getValue());
            assertNull(Screens.find(activity, DocumentLoadingFragment.class));
            assertNull(Screens.find(activity, DocumentListFragment.class));
            assertNull(Screens.find(activity, DocumentUnformalizedFragment.class));
        }
    }
}
