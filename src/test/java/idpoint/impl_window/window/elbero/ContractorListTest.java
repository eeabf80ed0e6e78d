package idpoint.impl_window.window.elbero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.SignerRole;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.callbacks2.AuthenticationKind;
import app.contractors.ContractorListFragment;
import app.contractors.ContractorsLayout;
import app.document2.ContractorsEntity;
import app.model2.EdoContractorDatedStatus;
import app.model2.EdoContractorMainInfo;
import app.model2.EdoContractorStatus;
import app.model2.EdoContractorWithMainInfo;
import app.model2.EdoRoleType;
import app.selection.StatusTextFormatter;
import elbero.ContractorListAdapter;
import forms.model.FormItem;
import idpoint.application.MainActivity;
import idpoint.application.MainApplication;
import idpoint.application.Screens;
import storage.controller.StorageController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The contractor list screen, opened as the app opens a scene's screen: the stored partners
 * (friends) appear as its rows in stored order, and the blank hint shows only while there are none.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContractorListTest {

    @Test
    public void storedFriendsBecomeTheListRows() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            Screens.push(activity, ContractorsEntity.INSTANCE);
            ContractorListFragment list = Screens.find(activity, ContractorListFragment.class);
            assertNotNull(list);
            assertTrue(((ContractorsLayout) list.requireView()).isBlankEnabled());

            MainApplication application = (MainApplication) RuntimeEnvironment.getApplication();
            AuthenticationKind assembler = (AuthenticationKind) application.trustCryptoApplication.infrastructure.edoAuthorizationFlow.observer;
            assembler.managers.storage.awaitResult(storage -> {
                ((StorageController) storage).saveContractors(Arrays.asList(friend("b"), friend("a")), EdoRoleType.FRIEND, false);
                return kotlin.Unit.INSTANCE;
            });
            ContractorListAdapter adapter = (ContractorListAdapter) list.getContractorsView2().getAdapter();
            for (int i = 0; i < 100 && adapter.getContractorCount() == 0; i++) {
                Screens.settle(1);
            }
            List<String> names = new ArrayList<>();
            for (FormItem row : adapter.getDiffer().getCurrentList()) names.add(row.getName() + " " + row.getDescription());
            assertEquals(Arrays.asList("Name b " + taxIds("b"), "Name a " + taxIds("a")), names);
            assertFalse(((ContractorsLayout) list.requireView()).isBlankEnabled());
        }
    }

    private static EdoContractorWithMainInfo friend(String id) {
        return new EdoContractorWithMainInfo(id, new EdoContractorMainInfo(
                new EdoContractorDatedStatus(EdoContractorStatus.ACTIVE, 1000L), SignerRole.LEGAL_ENTITY,
                "Name " + id, "inn" + id, "kpp", "ogrn"));
    }

    private static String taxIds(String id) {
        return StatusTextFormatter.INSTANCE.formatTaxIds("inn" + id, "kpp");
    }
}
