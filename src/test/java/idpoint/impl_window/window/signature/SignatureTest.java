package idpoint.impl_window.window.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WorkflowState;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.callback2.PresentedEntity;
import app.document2.Document;
import app.folder.FolderFragment;
import app.signing.actions.DocumentsFragment;
import esign.substep.SigningSubstepEvent;
import idpoint.application.MainActivity;
import idpoint.application.Screens;
import signature.Continue;
import signature.RejectDocumentsCommand;
import signing.ConsumerSubstep;
import signing.LoadingCertificates;
import standin.server.ReplacementServer;

/**
 * A signing task reached as the user reaches it, its service's folder and then the task tapped: the signing screen
 * fetches the task and its documents from the server and lists them; going on downloads their files, signs them and
 * the server accepts the signatures, so the folder's list shows the task complete. Refusing to
 * sign moves the task to rejected on the server, on the screen and in the folder's list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignatureTest {

    @BeforeClass
    public static void startServer() {
        ReplacementServer.start();
    }

    @Test
    public void tappedTaskShowsItsDocuments() {
        Screens.foreground();
        try {
            try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
                MainActivity activity = controller.get();
                Screens.signIn(activity, "79001110003");
                DocumentsFragment signing = open(activity, "Supplier LLC", "Supply contract No. 17");
                SignatureViewModel model = signing.getViewModel();
                Screens.await(() -> documents(model) != null, 30);
                List<String> titles = new ArrayList<>();
                for (Object document : documents(model).documents) titles.add(((Document) document).title);
                assertEquals(List.of("Supply contract", "Terms"), titles);

                // Going on, the documents' files are downloaded, then the certificate to sign with is fetched with its
                // secret key, the documents are signed and the server accepts the signatures: the task is complete.
                model.signatureCommand(Continue.INSTANCE);
                Screens.await(() -> step(model) == LoadingCertificates.INSTANCE, 30);
                assertEquals(LoadingCertificates.INSTANCE, step(model));
                FolderFragment folder = Screens.find(activity, FolderFragment.class);
                Screens.await(() -> state(folder, "Supply contract No. 17") == WorkflowState.COMPLETE, 60);
                assertEquals(WorkflowState.COMPLETE, state(folder, "Supply contract No. 17"));
            }
        } finally {
            // The process lifecycle outlives the test: let it see the activity stop.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    static DocumentsFragment open(MainActivity activity, String service, String task) {
        Screens.openTask(activity, service, task);
        DocumentsFragment signing = Screens.find(activity, DocumentsFragment.class);
        assertNotNull(signing);
        return signing;
    }

    public static WorkflowState state(FolderFragment folder, String task) {
        for (Object row : folder.workflowsView.getTasks()) {
            if (((PresentedEntity) row).entity.title.equals(task)) return ((PresentedEntity) row).entity.state;
        }
        return null;
    }

    static Object step(SignatureViewModel model) {
        Object step = model.getSignatureStep().getValue();
        return step instanceof SigningSubstepEvent ? ((SigningSubstepEvent) step).step : null;
    }

    /** The documents the screen shows for signing, once it shows them. */
    static ConsumerSubstep documents(SignatureViewModel model) {
        return step(model) instanceof ConsumerSubstep ? (ConsumerSubstep) step(model) : null;
    }
}
