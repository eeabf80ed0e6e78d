package idpoint.impl_window.window.contractor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.SignerRole;

import java.util.Arrays;
import java.util.Collections;

import app.callbacks2.AuthenticationKind;
import app.document2.Contractor;
import app.model2.EdoContractorDatedStatus;
import app.model2.EdoContractorFullInfo;
import app.model2.EdoContractorStatus;
import app.model2.EdoFormAddress;
import contractor2.ContractorFragment;
import idpoint.application.MainActivity;
import idpoint.application.MainApplication;
import idpoint.application.Screens;
import kotlin.Pair;
import storage.controller.StorageController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The contractor screen, opened for a stored contractor as the app opens a scene's screen: it shows
 * the stored name and the requisites in their fixed order, absent ones skipped, with the filled
 * address parts joined and a numeric region code shown by the region's title.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContractorScreenTest {

    @Test
    public void storedContractorIsShownWithItsRequisites() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainApplication application = (MainApplication) RuntimeEnvironment.getApplication();
            AuthenticationKind assembler = (AuthenticationKind) application.trustCryptoApplication.infrastructure.edoAuthorizationFlow.observer;
            EdoContractorFullInfo info = new EdoContractorFullInfo(
                    new EdoContractorDatedStatus(EdoContractorStatus.UNRELATED, 1000L), SignerRole.LEGAL_ENTITY,
                    "Org", null, "7700000000", "770001001", null,
                    new EdoFormAddress("101000", "01", null, "Town", null, "Main", "1", null, null),
                    null, null, "Operator", null, Collections.emptyList());
            assembler.managers.storage.awaitResult(storage -> {
                ((StorageController) storage).updateContractor("c1", info);
                return kotlin.Unit.INSTANCE;
            });

            MainActivity activity = controller.get();
            Screens.push(activity, new Contractor("c1"));
            ContractorFragment contractor = Screens.find(activity, ContractorFragment.class);
            assertNotNull(contractor);

            ContractorViewModel viewModel = contractor.getViewModel();
            assertEquals("Org", viewModel.getContractorName().getValue());
            assertEquals(Arrays.asList(
                    new Pair<>("Оператор ЭДО", "Operator"),
                    new Pair<>("ИНН", "7700000000"),
                    new Pair<>("КПП", "770001001"),
                    new Pair<>("Адрес", "101000, Республика Адыгея (Адыгея), Town, Main, 1")),
                    viewModel.getContractorRequisites().getValue());
        }
    }
}
