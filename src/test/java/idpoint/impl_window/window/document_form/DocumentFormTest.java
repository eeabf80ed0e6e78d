package idpoint.impl_window.window.document_form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.document.picker.DocumentListFragment;
import app.document.picker.DocumentRecyclerView;
import app.document2.UnionsEntity;
import app.document_form.DocumentFormFragment;
import app.model2.EdoFormMain;
import app.observer.UnionListFragment;
import idpoint.application.MainActivity;
import idpoint.application.Screens;
import result.NoResult;

/**
 * The document picker's "fill in a form" row opens the document form over the services list. The
 * form first needs the user's own EDO account from the server, which this machine can't reach:
 * it keeps waiting, and an edit made before the account is there is not taken.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentFormTest {

    @Test
    public void formRowOpensTheFormWhichWaitsForTheAccount() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            Screens.push(activity, UnionsEntity.INSTANCE);
            Screens.elapse(1, Duration.ofMillis(100));
            Screens.find(activity, UnionListFragment.class).refresh();
            Screens.elapse(1, Duration.ofMillis(100));
            ((DocumentRecyclerView) Screens.find(activity, DocumentListFragment.class).getView()).getDocumentFormEditHandler().invoke();
            Screens.elapse(10, Duration.ofMillis(100));

            assertNull(Screens.find(activity, DocumentListFragment.class));
            DocumentFormFragment form = Screens.find(activity, DocumentFormFragment.class);
            assertNotNull(form);
            DocumentFormViewModel model = form.getViewModel();
            assertNull(model.getAccountInfo().getValue());
            assertEquals(NoResult.instance, model.getContractorAccessibility().getValue());
            assertNull(model.getDocumentCreatingStep().getValue());

            model.setFormMain(new EdoFormMain("17", null));
            assertNull(model.getFormMain().number);
        }
    }
}
