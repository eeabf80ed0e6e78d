package idpoint.impl_window.window.document_form;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.SignerRole;
import android.os.Bundle;

import java.time.Duration;
import java.util.List;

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
import app.document.picker.DocumentListFragment;
import app.document.picker.DocumentRecyclerView;
import app.document2.UnionsEntity;
import app.document_form.DocumentFormFragment;
import app.model2.EdoContractorDatedStatus;
import app.model2.EdoContractorMainInfo;
import app.model2.EdoContractorStatus;
import app.model2.EdoContractorWithMainInfo;
import app.model2.EdoFormMain;
import app.model2.EdoFormPrice;
import app.model2.FormProduct;
import app.model2.TaxRate;
import app.model2.Unit;
import app.documentform.events.ContractorLoaded;
import app.documentform.events.DocumentCreated;
import pair.Amount;
import app.observer.UnionListFragment;
import app.signing.actions.DocumentsFragment;
import app.util5.EntityConvertersKt;
import app.web.WebResourceUtils;
import idpoint.application.MainActivity;
import idpoint.application.MainApplication;
import idpoint.application.Screens;
import standin.server.ReplacementServer;

/**
 * The document picker's "fill in a form" row opens the document form over the services list. The
 * form loads the user's own EDO account from the replacement server (stubs/standin/server); with
 * the customer picked, "create" has the platform generate the UPD from the form and sends it; the
 * platform sends it on to the user to sign, and it shows in the organisation's folder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentFormTest {

    @BeforeClass
    public static void startServer() {
        ReplacementServer.start();
    }

    @Test
    public void formSentToThePickedCustomer() throws Exception {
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
            Screens.find(activity, UnionListFragment.class).refresh();
            Screens.elapse(1, Duration.ofMillis(100));
            ((DocumentRecyclerView) Screens.find(activity, DocumentListFragment.class).getView()).getDocumentFormEditHandler().invoke();
            Screens.elapse(10, Duration.ofMillis(100));

            assertNull(Screens.find(activity, DocumentListFragment.class));
            DocumentFormFragment form = Screens.find(activity, DocumentFormFragment.class);
            DocumentFormViewModel model = form.getViewModel();
            for (int i = 0; i < 100 && model.getAccountInfo().getValue() == null; i++) {
                Screens.elapse(1, Duration.ofMillis(300));
            }
            assertNotNull(model.getAccountInfo().getValue());
            // The contractor picker's answer, under the key the form hands the picker: the account's contractor.
            Bundle picked = new Bundle();
            picked.putParcelable("CONTRACTOR", new EdoContractorWithMainInfo("1002", new EdoContractorMainInfo(
                    new EdoContractorDatedStatus(EdoContractorStatus.ACTIVE, 1000L), SignerRole.LEGAL_ENTITY,
                    "ООО \"Василёк\"", "7702345678", "770201001", "1027700000022")));
            form.getParentFragmentManager().setFragmentResult(WebResourceUtils.prependClassName("SELECT_CUSTOMER_RESULT", form), picked);
            for (int i = 0; i < 100 && !(model.getContractorAccessibility().getValue() instanceof ContractorLoaded); i++) {
                Screens.elapse(1, Duration.ofMillis(300));
            }
            model.setFormMain(new EdoFormMain("17", model.getFormMain().date));
            Unit piece = model.getUnits().get(0);
            model.setFormProducts(List.of(new FormProduct("Стол", new Amount(1000000), 2.0, piece, new Amount(0), TaxRate.PC20,
                    new Amount(2400000), new Amount(2000000), new Amount(400000))));
            model.setFormPrice(new EdoFormPrice(new Amount(2400000), new Amount(2000000), new Amount(400000)));
            form.getFormView().placeholder.clickListener.invoke();
            for (int i = 0; i < 100 && !(model.getDocumentCreatingStep().getValue() instanceof DocumentCreated); i++) {
                Screens.elapse(1, Duration.ofMillis(300));
            }

            // The link to the workflow that the platform sent the user: the generated UPD to sign from the account's organisation.
            String link = ((DocumentCreated) model.getDocumentCreatingStep().getValue()).id;
            assertTrue(link, link.matches("goskey://workflow/\\d+\\?group=1001&workflow=documentsigning"));
            // It is in the user's list: the organisation's folder of the services list holds it, and it opens for signing.
            Screens.openTask(activity, "ООО \"Ромашка\"", "Документ об отгрузке товаров (выполнении работ), передаче имущественных прав (документ об оказании услуг)");
            assertNotNull(Screens.find(activity, DocumentsFragment.class));
        }
    }
}
