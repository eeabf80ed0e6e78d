package idpoint.impl_window.window.contractor_invitation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.SignerRole;
import android.os.Looper;

import app.callbacks2.AuthenticationKind;
import contractor.model.FetchingAbonent;
import contractor.model.SetContractorData;
import contractor.model.WaitContractorData;
import idpoint.application.MainActivity;
import idpoint.application.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Inviting a contractor from roaming (the search screen's invitation link): the flow first asks for
 * the contractor's data, the entered data starts the search, and when the search fails (no server
 * here) the flow asks again, keeping what was entered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"iit.trustssl"})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContractorInvitationTest {

    @Test
    public void failedSearchReturnsToTheFormWithTheEnteredData() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            MainApplication application = (MainApplication) RuntimeEnvironment.getApplication();
            // The screen (JalroNiaFragment) cannot show its steps yet (AppUtils.presentStep is not in
            // the tree), so its view model is driven as the screen's commands drive it.
            JalroNiaViewModel viewModel = new JalroNiaViewModel(
                    (AuthenticationKind) application.trustCryptoApplication.infrastructure.edoAuthorizationFlow.observer);
            assertEquals(new WaitContractorData(SignerRole.ENTREPRENEUR, null, null, null), viewModel.getStep().getValue());

            viewModel.command(new SetContractorData(SignerRole.LEGAL_ENTITY, null, "7700000000", "770001001"));
            assertEquals(FetchingAbonent.INSTANCE, viewModel.getStep().getValue());
            for (int i = 0; i < 250 && viewModel.getStep().getValue() == FetchingAbonent.INSTANCE; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(new WaitContractorData(SignerRole.LEGAL_ENTITY, null, "7700000000", "770001001"),
                    viewModel.getStep().getValue());
        }
    }
}
