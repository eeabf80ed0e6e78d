package idpoint.impl_window.window.document_loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.document.picker.DocumentListFragment;
import app.document2.UnionsEntity;
import app.filecache.FileReference;
import app.mapper.ScreenFactory;
import app.observer.UnionListFragment;
import app.presenter.NavigationFragment;
import app.result2.Finished;
import app.util5.CommonUtils;
import idpoint.application.MainActivity;
import idpoint.impl_window.window.document_unformalized.DocumentUnformalizedFragment;
import ui.document.DocumentLoadingFragment;

/**
 * Adding a document from the services list: the picked file goes to the loading screen, whose view
 * model checks it with the server. No server answers here, so the check fails: the loading screen
 * finishes as "not an unformalized document", the pocket closes and no new-document screen opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"iit.trustssl"})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentLoadingTest {

    @Test
    public void pickedFileIsCheckedAndARefusedCheckClosesTheLoadingScreen() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            Fragment screen = null;
            for (Fragment fragment : allFragments(activity.getSupportFragmentManager())) {
                if (fragment.getView() != null && fragment.getParentFragment() instanceof NavigationFragment) {
                    screen = fragment;
                }
            }
            CommonUtils.findHostFragment(screen).pushFragment(ScreenFactory.createScreen(UnionsEntity.INSTANCE, false));
            idle();
            // The scene's add action on the services list shows the document picker.
            find(activity, UnionListFragment.class).refresh();
            idle();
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
            find(activity, DocumentListFragment.class).sendFileResult(new FileReference(file.toPath()));
            for (int i = 0; i < 20; i++) {
                idle();
            }

            assertEquals(1, opened.size());
            DocumentLoadingViewModel loading = (DocumentLoadingViewModel) opened.get(0).viewModel.getValue();
            assertEquals(new FileReference(file.toPath()), loading.getDocumentFile());
            assertEquals(new Finished(false), loading.getDocumentLoadingStep().getValue());
            assertNull(find(activity, DocumentLoadingFragment.class));
            assertNull(find(activity, DocumentListFragment.class));
            assertNull(find(activity, DocumentUnformalizedFragment.class));
        }
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }

    private static <T> T find(MainActivity activity, Class<T> type) {
        T found = null;
        for (Fragment fragment : allFragments(activity.getSupportFragmentManager())) {
            if (type.isInstance(fragment)) {
                found = type.cast(fragment);
            }
        }
        return found;
    }

    private static List<Fragment> allFragments(FragmentManager manager) {
        List<Fragment> found = new ArrayList<>();
        for (Fragment fragment : manager.getFragments()) {
            found.add(fragment);
            found.addAll(allFragments(fragment.getChildFragmentManager()));
        }
        return found;
    }
}
