package idpoint.impl_window.window.document_unformalized;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import app.command.ReadyCommand;
import app.document.picker.DocumentPickerItem;
import app.filecache.FileReference;
import app.form.ButtonState;
import app.form2.ItemView;
import app.picker.PlainCellHolder;
import doc.unformalized.DocumentItemKind;
import idpoint.application.EsiaRegistrationTest;
import idpoint.application.MainActivity;
import idpoint.application.Screens;
import idpoint.impl_window.window.document_form.DocumentFormTest;
import standin.server.ReplacementServer;

/**
 * Sending a file to a contractor from the document picker that the scene bar's add button opens over the services list
 * of a user registered through the app (the EDO account's owner), the file chosen in the system's file picker that its
 * "load from the device" row starts: the replacement server
 * (stubs/standin/server) reads the file as an unformalized document, so the new-document screen
 * opens; with the customer tapped in the contractor picker that its customer row opens, "create" uploads the file as a B2B
 * workflow to that contractor, sets the sender's certificate, and ends on the link to the workflow
 * that the platform sent the user to sign, with the file as its document.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentUnformalizedTest {

    @BeforeClass
    public static void startServer() {
        // The person who signs in to register is the EDO account's owner (its phone in stubs/standin/server/edo.json).
        System.setProperty("standin.server.sign-in", "79001234567");
        ReplacementServer.start();
    }

    @Test
    public void fileSentToThePickedCustomerOpensItsWorkflow() throws Exception {
        Screens.foreground();
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            EsiaRegistrationTest.register(controller);
            // The picker's "load from the device" row, tapped as it is shown, asks the system for a file.
            ((PlainCellHolder) DocumentFormTest.addDocument(activity)
                    .findViewHolderForAdapterPosition(DocumentPickerItem.LOAD_FROM_DEVICE.ordinal())).cellView.performClick();
            ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.getAction());
            // The system's file picker answers with the file the user chose there, a document of its provider.
            Uri chosen = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2Fletter.txt");
            shadowOf(activity.getContentResolver()).registerInputStream(chosen, new ByteArrayInputStream("Письмо".getBytes(StandardCharsets.UTF_8)));
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(chosen));
            for (int i = 0; i < 100 && Screens.find(activity, DocumentUnformalizedFragment.class) == null; i++) {
                Screens.elapse(1, Duration.ofMillis(300));
            }

            DocumentUnformalizedFragment document = Screens.find(activity, DocumentUnformalizedFragment.class);
            // The document is the chosen file, as the app copied it.
            FileReference file = (FileReference) document.getDocumentViewModel().getDocumentFile();
            assertEquals("letter.txt", file.path.getFileName().toString());
            assertEquals("Письмо", new String(Files.readAllBytes(file.path), StandardCharsets.UTF_8));
            // The customer row opens the contractor picker; the account's contractor tapped there is the customer.
            Screens.tap(document.getDocumentView(), DocumentItemKind.CUSTOMER.ordinal());
            DocumentFormTest.pickCustomer(activity, "ООО \"Василёк\"");
            press(document.getDocumentView(), document.getDocumentView().getCreateButton());
            // (the platform's requests run on the app's clock)
            for (int i = 0; i < 100 && !(document.getDocumentViewModel().getDocumentUnformalizedStep().getValue() instanceof ReadyCommand); i++) {
                Screens.elapse(1, Duration.ofMillis(300));
            }

            // The link to the workflow that the platform sent the user: a document to sign from the account's organisation.
            String link = ((ReadyCommand) document.getDocumentViewModel().getDocumentUnformalizedStep().getValue()).command;
            assertTrue(link, link.matches("goskey://workflow/\\d+\\?group=1001&workflow=documentsigning"));
        }
    }

    /** Taps the list's button row that shows the button, laid out as it is shown. */
    private static void press(RecyclerView list, ButtonState button) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        ((ItemView) Screens.view(list, view -> view instanceof ItemView && ((ItemView) view).getItem() == button)).contentView.performClick();
        Screens.settle(5);
    }
}
