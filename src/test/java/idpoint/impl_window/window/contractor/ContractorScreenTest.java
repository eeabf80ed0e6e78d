package idpoint.impl_window.window.contractor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.SignerRole;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.callbacks2.AuthenticationKind;
import app.document2.Contractor;
import app.mapper.ScreenFactory;
import app.model2.EdoContractorDatedStatus;
import app.model2.EdoContractorFullInfo;
import app.model2.EdoContractorStatus;
import app.model2.EdoFormAddress;
import app.presenter.NavigationFragment;
import app.util5.CommonUtils;
import contractor2.ContractorFragment;
import idpoint.application.MainActivity;
import idpoint.application.MainApplication;
import kotlin.Pair;
import storage.controller.StorageController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The contractor screen, opened for a stored contractor as the app opens a scene's screen: it shows
 * the stored name and the requisites in their fixed order, absent ones skipped, with the filled
 * address parts joined and a numeric region code shown by the region's title.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"iit.trustssl"})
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
            Fragment screen = null;
            for (Fragment fragment : allFragments(activity.getSupportFragmentManager())) {
                if (fragment.getView() != null && fragment.getParentFragment() instanceof NavigationFragment) screen = fragment;
            }
            CommonUtils.findHostFragment(screen).pushFragment(ScreenFactory.createScreen(new Contractor("c1"), false));
            shadowOf(Looper.getMainLooper()).idle();
            ContractorFragment contractor = null;
            for (Fragment fragment : allFragments(activity.getSupportFragmentManager())) {
                if (fragment instanceof ContractorFragment) contractor = (ContractorFragment) fragment;
            }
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

    private static List<Fragment> allFragments(FragmentManager manager) {
        List<Fragment> found = new ArrayList<>();
        for (Fragment fragment : manager.getFragments()) {
            found.add(fragment);
            found.addAll(allFragments(fragment.getChildFragmentManager()));
        }
        return found;
    }
}
