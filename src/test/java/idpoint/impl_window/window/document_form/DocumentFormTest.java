package idpoint.impl_window.window.document_form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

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
import app.document.picker.DocumentRecyclerView;
import app.document2.UnionsEntity;
import app.document_form.DocumentFormFragment;
import app.mapper.ScreenFactory;
import app.model2.EdoFormMain;
import app.observer.UnionListFragment;
import app.presenter.NavigationFragment;
import app.util5.CommonUtils;
import idpoint.application.MainActivity;
import result.NoResult;

/**
 * The document picker's "fill in a form" row opens the document form over the services list. The
 * form first needs the user's own EDO account from the server, which this machine can't reach:
 * it keeps waiting, and an edit made before the account is there is not taken.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"iit.trustssl"})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentFormTest {

    @Test
    public void formRowOpensTheFormWhichWaitsForTheAccount() throws Exception {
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
            find(activity, UnionListFragment.class).refresh();
            idle();
            ((DocumentRecyclerView) find(activity, DocumentListFragment.class).getView()).getDocumentFormEditHandler().invoke();
            for (int i = 0; i < 10; i++) {
                idle();
            }

            assertNull(find(activity, DocumentListFragment.class));
            DocumentFormFragment form = find(activity, DocumentFormFragment.class);
            assertNotNull(form);
            DocumentFormViewModel model = form.getViewModel();
            assertNull(model.getAccountInfo().getValue());
            assertEquals(NoResult.instance, model.getContractorAccessibility().getValue());
            assertNull(model.getDocumentCreatingStep().getValue());

            model.setFormMain(new EdoFormMain("17", null));
            assertNull(model.getFormMain().number);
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
