package idpoint.impl_window.window.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WorkflowState;
import android.os.Looper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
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
import esign.substep.SubstepWrapper;
import esign.substep.DocumentsViewed;
import idpoint.application.MainActivity;
import idpoint.application.Screens;
import signature.Continue;
import signature.RejectDocumentsCommand;
import signature.Retry;
import signing.ConsumerSubstep;
import signing.LoadingCertificates;

/**
 * A task refused on its signing screen, opened from its folder, waits in sign-rejected for the refusal to be confirmed,
 * and confirmed moves to rejected (its own JVM: see server-tests.txt). The task's document is an empty file, which gives
 * its preview no thumbnail: the list shows it all the same.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignatureRefusalTest {

    @BeforeClass
    public static void startServer() throws IOException {
        Screens.startServer("terms.txt", new String(Files.readAllBytes(Paths.get("stubs/standin/server/workflows/terms.txt")),
                StandardCharsets.UTF_8), "");
    }

    @Test
    public void refusedTaskMovesToRejected() {
        Screens.foreground();
        try {
            try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
                MainActivity activity = controller.get();
                Screens.signIn(activity, "79001110004");
                SignatureViewModel model = SignatureTest.open(activity, "Supplier LLC", "Delivery act No. 3").getViewModel();
                Screens.await(() -> SignatureTest.documents(model) != null, 30);
                assertNotNull(SignatureTest.documents(model));
                model.signatureCommand(new RejectDocumentsCommand("Wrong sum"));

                // The server holds the refusal for the user to confirm: the screen lists the refused documents again.
                Screens.await(() -> model.getSignatureStep().getValue() instanceof SubstepWrapper
                        && ((SubstepWrapper) model.getSignatureStep().getValue()).result instanceof DocumentsViewed, 30);
                assertEquals("sign-rejected", model.getWorkflowMessage().getValue().title);
                model.signatureCommand(Retry.INSTANCE);

                // Confirmed, the server moved the task to rejected: the screen shows it, and so does the folder's list once reloaded.
                Screens.await(() -> "rejected".equals(model.getWorkflowMessage().getValue().title), 30);
                assertEquals("rejected", model.getWorkflowMessage().getValue().title);
                FolderFragment folder = Screens.find(activity, FolderFragment.class);
                Screens.await(() -> SignatureTest.state(folder, "Delivery act No. 3") == WorkflowState.REJECT, 30);
                assertEquals(WorkflowState.REJECT, SignatureTest.state(folder, "Delivery act No. 3"));
            }
        } finally {
            // The process lifecycle outlives the test: let it see the activity stop.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }
}
