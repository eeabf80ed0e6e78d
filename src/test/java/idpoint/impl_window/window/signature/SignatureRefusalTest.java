package idpoint.impl_window.window.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WorkflowState;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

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
import app.document.list.DeleteRequestDialog;
import app.document.list.RejectSigningDialog;
import app.document2.Document;
import app.folder.FolderFragment;
import app.picker.ActionButton;
import app.signing.actions.DocumentsFragment;
import esign.substep.SigningSubstepEvent;
import esign.substep.SubstepWrapper;
import esign.substep.DocumentsViewed;
import idpoint.application.EsiaRegistrationTest;
import idpoint.application.MainActivity;
import idpoint.application.Screens;
import signature.Continue;
import signing.ConsumerSubstep;
import signing.LoadingCertificates;

/**
 * A task refused on its signing screen (its refusal button tapped and confirmed), opened from its folder by a user
 * registered through the app's screens, waits in sign-rejected for the refusal to be confirmed (the sheet's 'Удалить
 * заявку', confirmed), and confirmed moves to rejected (its own JVM: see server-tests.txt). The task's document is an
 * empty file, which gives its preview no thumbnail: the list shows it all the same.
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
    public void refusedTaskMovesToRejected() throws Exception {
        Screens.foreground();
        try {
            try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
                MainActivity activity = controller.get();
                EsiaRegistrationTest.register(controller);
                DocumentsFragment signing = SignatureTest.open(activity, "Supplier LLC", "Delivery act No. 3");
                SignatureViewModel model = signing.getViewModel();
                Screens.await(() -> SignatureTest.documents(model) != null, 30);
                assertNotNull(SignatureTest.documents(model));
                tap(activity, signing, "Отказаться от подписания", RejectSigningDialog.class);

                // The server holds the refusal for the user to confirm: the screen lists the refused documents again.
                Screens.await(() -> model.getSignatureStep().getValue() instanceof SubstepWrapper
                        && ((SubstepWrapper) model.getSignatureStep().getValue()).result instanceof DocumentsViewed, 30);
                assertEquals("sign-rejected", model.getWorkflowMessage().getValue().title);
                tap(activity, signing, "Удалить заявку", DeleteRequestDialog.class);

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

    /** Taps the button with the label on the screen's sheet, laid out as it is shown, and confirms in the dialog it opens. */
    private static void tap(MainActivity activity, DocumentsFragment screen, String label, Class<? extends DialogFragment> dialog) {
        View button = null;
        for (int i = 0; i < 250 && button == null; i++) {
            Screens.settle(1);
            View root = screen.requireView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 20000);
            button = Screens.view(root, view -> view instanceof ActionButton && view.isShown() && view.isEnabled()
                    && label.equals(((ActionButton) view).getTitle()));
        }
        button.performClick();
        Screens.await(() -> Screens.find(activity, dialog) != null, 10);
        ((AlertDialog) Screens.find(activity, dialog).requireDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle(20);
    }
}
