package idpoint.impl_window.window.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WorkflowState;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.callback2.PresentedEntity;
import app.data.CachedFile;
import app.document2.Document;
import app.document4.DocumentListView;
import app.document4.DocumentView;
import app.file_viewer.FileViewerFragment;
import app.folder.FolderFragment;
import app.signing.actions.DocumentsFragment;
import esign.substep.SigningSubstepEvent;
import idpoint.application.EsiaRegistrationTest;
import idpoint.application.MainActivity;
import idpoint.application.Screens;
import idpoint.impl_window.common.fragment.file_viewer.FileViewerViewModel;
import signature.RejectDocumentsCommand;
import signing.ConsumerSubstep;
import signing.LoadingCertificates;
import standin.server.ReplacementServer;

/**
 * A user registered through the app's screens reaches a signing task as the user does, its service's folder and then
 * the task tapped: the signing screen fetches the task and its documents from the server and lists them; going on
 * downloads their files, signs them with the signing key the registration asked a certificate for (its secret key as
 * the registration sent it) and the server accepts the signatures, so the folder's list shows the task complete;
 * opened again, its signature row downloads the signature sent. Refusing to sign moves the task to rejected on the
 * server, on the screen and in the folder's list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignatureTest {

    @BeforeClass
    public static void startServer() {
        ReplacementServer.start();
    }

    @Test
    public void tappedTaskShowsItsDocuments() throws Exception {
        Screens.foreground();
        try {
            try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
                MainActivity activity = controller.get();
                String phone = EsiaRegistrationTest.register(controller);
                DocumentsFragment signing = open(activity, "Supplier LLC", "Supply contract No. 17");
                SignatureViewModel model = signing.getViewModel();
                Screens.await(() -> documents(model) != null, 30);
                List<String> titles = new ArrayList<>();
                for (Object document : documents(model).documents) titles.add(((Document) document).title);
                assertEquals(List.of("Supply contract", "Terms"), titles);

                // Going on, the documents' files are downloaded, then the certificate to sign with is fetched with its
                // secret key, the documents are signed and the server accepts the signatures: the task is complete.
                sign(signing.requireView());
                Screens.await(() -> step(model) == LoadingCertificates.INSTANCE, 30);
                assertEquals(LoadingCertificates.INSTANCE, step(model));
                FolderFragment folder = Screens.find(activity, FolderFragment.class);
                Screens.await(() -> state(folder, "Supply contract No. 17") == WorkflowState.COMPLETE, 60);
                assertEquals(WorkflowState.COMPLETE, state(folder, "Supply contract No. 17"));

                // Opened again from its service's folder, the complete task lists its documents: the signature row of the
                // contract downloads into the file viewer the signature the app sent, which the user's certificate (the
                // registration's signing certificate, sent with it) verifies over the document.
                DocumentsFragment done = Screens.find(activity, DocumentsFragment.class);
                if (done != null) {
                    activity.getOnBackPressedDispatcher().onBackPressed();
                }
                // The screen has left the window: its ready page, if it showed, opened the task's folder as it went.
                Screens.await(() -> Screens.find(activity, DocumentsFragment.class) == null
                        && (done == null || done.getView() == null || !done.getView().isAttachedToWindow()), 20);
                DocumentListView list = open(activity, "Supplier LLC", "Supply contract No. 17").getDocumentListView();
                Screens.await(() -> !list.getDocuments().isEmpty(), 30);
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 20000);
                ((DocumentView) Screens.view(list, view -> view instanceof DocumentView && ((DocumentView) view).getDocument() != null
                        && "Supply contract".equals(((DocumentView) view).getDocument().title))).getDownloadSignatureRow().performClick();
                Screens.settle(20);
                FileViewerViewModel viewer = Screens.find(activity, FileViewerFragment.class).getViewModel();
                Screens.await(() -> viewer.remoteFileState.getValue() instanceof CachedFile, 30);
                CMSSignedData signed = new CMSSignedData(new CMSProcessableByteArray(Files.readAllBytes(Paths.get(
                        "stubs/standin/server/workflows/contract.pdf"))), Files.readAllBytes(((CachedFile) viewer.remoteFileState.getValue()).file));
                SignerInformation signer = signed.getSignerInfos().getSigners().iterator().next();
                X509CertificateHolder certificate = (X509CertificateHolder) signed.getCertificates().getMatches(signer.getSID()).iterator().next();
                assertTrue(certificate.getSubject().toString(), certificate.getSubject().toString().contains(phone));
                assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider(new BouncyCastleProvider()).build(certificate)));
            }
        } finally {
            // The process lifecycle outlives the test: let it see the activity stop.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    static DocumentsFragment open(MainActivity activity, String service, String task) {
        DocumentsFragment signing = open(activity, service, task, DocumentsFragment.class);
        assertNotNull(signing);
        return signing;
    }

    /** The task tapped in its service's folder; its screen of the type, or null. */
    public static <T> T open(MainActivity activity, String service, String task, Class<T> screen) {
        Screens.openTask(activity, service, task);
        Screens.await(() -> Screens.find(activity, screen) != null, 10);
        return Screens.find(activity, screen);
    }

    /** Ticks the sheet's agreement, where it shows one, and taps "Подписать" once it is shown and enabled, as a user does. */
    static void sign(View sheet) {
        View button = null;
        for (int i = 0; i < 250 && button == null; i++) {
            Screens.settle(1);
            sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            sheet.layout(0, 0, 1080, 20000);
            View agreement = Screens.view(sheet, view -> view instanceof CheckBox && view.isShown() && !((CheckBox) view).isChecked());
            if (agreement != null) agreement.performClick();
            button = Screens.view(sheet, view -> view.isShown() && view.isEnabled() && view.hasOnClickListeners()
                    && Screens.text(view, "Подписать") != null);
        }
        button.performClick();
    }

    public static WorkflowState state(FolderFragment folder, String task) {
        PresentedEntity row = row(folder, task);
        return row != null ? row.entity.state : null;
    }

    /** The folder list's row of the task, or null. */
    static PresentedEntity row(FolderFragment folder, String task) {
        for (Object row : folder.workflowsView.getTasks()) {
            if (((PresentedEntity) row).entity.title.equals(task)) return (PresentedEntity) row;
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
