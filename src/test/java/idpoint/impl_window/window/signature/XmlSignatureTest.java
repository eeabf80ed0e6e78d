package idpoint.impl_window.window.signature;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.WorkflowState;
import android.os.Looper;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.folder.FolderFragment;
import app.signing.actions.DocumentsFragment;
import idpoint.application.EsiaRegistrationTest;
import idpoint.application.MainActivity;
import idpoint.application.Screens;

/**
 * A task whose XML document the server asks to have signed in XML-DSig form: for a user registered through the app,
 * the signing screen signs the file into the signed XML and uploads it in chunks to the document's upload path (HEAD,
 * then POST with Content-Range and ETag); the server checks the uploaded signature and the folder's list shows the
 * task complete.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XmlSignatureTest {

    /** The server's input, with the payment order grown past the first chunk (256 KB): it goes up in two. */
    @BeforeClass
    public static void startServer() throws Exception {
        Screens.startServer("order.xml", "</PaymentOrder>",
                "  <Purpose>" + "Payment under contract No. 17. ".repeat(10000) + "</Purpose>\n</PaymentOrder>");
    }

    @Test
    public void signedXmlIsUploaded() throws Exception {
        Screens.foreground();
        try {
            try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
                MainActivity activity = controller.get();
                EsiaRegistrationTest.register(controller);
                DocumentsFragment signing = SignatureTest.open(activity, "City bank", "Payment order No. 9");
                Screens.await(() -> SignatureTest.documents(signing.getViewModel()) != null, 30);
                SignatureTest.sign(signing.requireView());
                FolderFragment folder = Screens.find(activity, FolderFragment.class);
                Screens.await(() -> SignatureTest.state(folder, "Payment order No. 9") == WorkflowState.COMPLETE, 60);
                assertEquals(WorkflowState.COMPLETE, SignatureTest.state(folder, "Payment order No. 9"));
            }
        } finally {
            // The process lifecycle outlives the test: let it see the activity stop.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }
}
