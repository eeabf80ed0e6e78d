package idpoint.impl_window.window.document_unformalized;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.callbacks2.InfrastructureWrapper;
import app.checkout.CardStorage;
import app.command.ReadyCommand;
import app.document2.UnionsEntity;
import app.filecache.FileReference;
import app.form.ButtonState;
import app.form2.ItemView;
import app.mapper.ScreenFactory;
import app.observer.UnionListFragment;
import app.util5.EntityConvertersKt;
import doc.unformalized.DocumentItemKind;
import app.web.WebResourceUtils;
import idpoint.application.MainActivity;
import idpoint.application.MainApplication;
import idpoint.application.Screens;
import idpoint.impl_window.window.document_form.DocumentFormTest;
import pdf.bridge.PdfImageHelper;
import standin.server.ReplacementServer;

/**
 * Sending a file to a contractor from the services list's document picker: the replacement server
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
        ReplacementServer.start();
    }

    @Test
    public void fileSentToThePickedCustomerOpensItsWorkflow() throws Exception {
        // a registered user (the EDO account's phone)
        CardStorage lifecycle = EntityConvertersKt.toScheduleInfo(InfrastructureWrapper.createComponent(
                ((MainApplication) RuntimeEnvironment.getApplication()).trustCryptoApplication.infrastructure).managers).lifecycleManager;
        lifecycle.setRegistered(true);
        lifecycle.setOnboardingShown(true);
        Screens.foreground();
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            Screens.signIn(activity, "79001234567");
            Screens.edoLogin(activity, "ivanov", "Edo-secret-1");
            Screens.push(activity, UnionsEntity.INSTANCE);
            Screens.elapse(1, Duration.ofMillis(300));
            UnionListFragment services = Screens.find(activity, UnionListFragment.class);
            File file = new File(activity.getFilesDir(), "letter.txt");
            Files.write(file.toPath(), "Письмо".getBytes("UTF-8"));
            // The loading screen's answer for an unformalized file (DocumentLoadingTest): the file under a sharing id.
            Bundle result = new Bundle();
            result.putInt("FILE_SHARING_IDENTIFIER", PdfImageHelper.addSharedValue(services, new FileReference(file.toPath())));
            ScreenFactory.findRootScene(services).getChildFragmentManager()
                    .setFragmentResult(WebResourceUtils.prependClassName("DOCUMENT_LOADING_RESULT", services), result);
            Screens.elapse(1, Duration.ofMillis(300));

            DocumentUnformalizedFragment document = Screens.find(activity, DocumentUnformalizedFragment.class);
            assertEquals(new FileReference(file.toPath()), document.getDocumentViewModel().getDocumentFile());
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
