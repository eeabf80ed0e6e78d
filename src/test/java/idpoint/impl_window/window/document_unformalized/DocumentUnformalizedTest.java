package idpoint.impl_window.window.document_unformalized;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.SignerRole;
import android.os.Bundle;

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
import org.robolectric.annotation.GraphicsMode;

import app.command.Command;
import app.command.CommandKind;
import app.document2.UnionsEntity;
import app.filecache.FileReference;
import app.mapper.ScreenFactory;
import app.model2.EdoContractorDatedStatus;
import app.model2.EdoContractorMainInfo;
import app.model2.EdoContractorStatus;
import app.model2.EdoContractorWithMainInfo;
import app.observer.UnionListFragment;
import app.web.WebResourceUtils;
import idpoint.application.MainActivity;
import idpoint.application.Screens;
import pdf.bridge.PdfImageHelper;

/**
 * The new-document screen that the loading screen opens for an unformalized file: the customer
 * chosen in the contractor picker comes back to the screen, and "create"
 * starts the upload for that customer. No server answers here, so the upload fails and the screen
 * is back at choosing the customer, ready to try again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentUnformalizedTest {

    @Test
    public void pickedCustomerIsShownAndAFailedUploadReturnsToChoosing() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            Screens.push(activity, UnionsEntity.INSTANCE);
            Screens.elapse(1, Duration.ofMillis(300));
            UnionListFragment services = Screens.find(activity, UnionListFragment.class);
            File file = new File(activity.getFilesDir(), "letter.txt");
            Files.write(file.toPath(), "Письмо".getBytes("UTF-8"));
            // The loading screen's answer for an unformalized file: the file under a sharing id.
            Bundle result = new Bundle();
            result.putInt("FILE_SHARING_IDENTIFIER", PdfImageHelper.addSharedValue(services, new FileReference(file.toPath())));
            ScreenFactory.findRootScene(services).getChildFragmentManager()
                    .setFragmentResult(WebResourceUtils.prependClassName("DOCUMENT_LOADING_RESULT", services), result);
            Screens.elapse(1, Duration.ofMillis(300));

            DocumentUnformalizedFragment document = Screens.find(activity, DocumentUnformalizedFragment.class);
            assertNotNull(document);
            DocumentUnformalizedViewModel model = document.getDocumentViewModel();
            assertEquals(new FileReference(file.toPath()), model.getDocumentFile());
            List<Command> steps = new ArrayList<>();
            model.getDocumentUnformalizedStep().observeForever(steps::add);

            EdoContractorWithMainInfo customer = new EdoContractorWithMainInfo("c-42", new EdoContractorMainInfo(
                    new EdoContractorDatedStatus(EdoContractorStatus.ACTIVE, 1000L), SignerRole.LEGAL_ENTITY,
                    "ООО Ромашка", "7700000000", "770001001", "1027700000000"));
            Bundle picked = new Bundle();
            picked.putParcelable("CONTRACTOR", customer);
            // The contractor picker's answer, under the key the screen hands the picker.
            document.getParentFragmentManager().setFragmentResult(
                    WebResourceUtils.prependClassName("SELECT_CUSTOMER_RESULT", document), picked);
            Screens.elapse(1, Duration.ofMillis(300));

            assertSame(customer, document.getFragmentViewModel().getCustomer());
            assertSame(customer, document.getDocumentView().getCustomer());

            document.getDocumentView().getCreateButton().clickListener.invoke();
            Screens.elapse(10, Duration.ofMillis(300));

            assertEquals(CommandKind.idle, steps.get(0));
            assertEquals(CommandKind.busy, steps.get(1));
            assertSame(CommandKind.idle, steps.get(steps.size() - 1));
        }
    }
}
