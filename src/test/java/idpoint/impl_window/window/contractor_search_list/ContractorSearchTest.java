package idpoint.impl_window.window.contractor_search_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.SignerRole;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.callbacks2.AuthenticationKind;
import app.contractors.ContractorsAction;
import app.contractors.ContractorsLayout;
import app.contractors.list.ContractorListCallback;
import app.contractors.list.ContractorListFragment;
import app.document2.ContractorsEntity;
import app.model2.EdoContractorDatedStatus;
import app.model2.EdoContractorMainInfo;
import app.model2.EdoContractorStatus;
import app.model2.EdoContractorWithMainInfo;
import app.model2.EdoRoleType;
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
 * The contractor search, opened from the contractor list's search action: a typed keyword becomes
 * the search keyword, the contractors found for it (stored under the search role, as a search
 * response stores them) become the rows, and clearing the keyword clears the rows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContractorSearchTest {

    @Test
    public void foundContractorsAreListedWhileAKeywordIsTyped() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            Screens.push(activity, ContractorsEntity.INSTANCE);
            new ContractorsAction(Screens.find(activity, app.contractors.ContractorListFragment.class), 1).invoke();
            shadowOf(Looper.getMainLooper()).idle();
            ContractorListFragment search = Screens.find(activity, ContractorListFragment.class);
            assertNotNull(search);

            new ContractorListCallback(search, 0).invoke("Org");
            assertEquals("Org", search.getViewModel().getContractorsKeyword().getValue());
            MainApplication application = (MainApplication) RuntimeEnvironment.getApplication();
            AuthenticationKind assembler = (AuthenticationKind) application.trustCryptoApplication.infrastructure.edoAuthorizationFlow.observer;
            assembler.managers.storage.awaitResult(storage -> {
                ((StorageController) storage).saveContractors(Arrays.asList(found("x"), found("y")), EdoRoleType.SYSTEM, false);
                return kotlin.Unit.INSTANCE;
            });
            ContractorListAdapter adapter = (ContractorListAdapter)
                    ((ContractorsLayout) search.requireView()).getContractorsView().getAdapter();
            for (int i = 0; i < 100 && adapter.getContractorCount() == 0; i++) {
                Screens.settle(1);
            }
            List<String> names = new ArrayList<>();
            for (FormItem row : adapter.getDiffer().getCurrentList()) names.add(row.getName());
            assertEquals(Arrays.asList("Org x", "Org y"), names);

            new ContractorListCallback(search, 0).invoke("");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, adapter.getContractorCount());
        }
    }

    private static EdoContractorWithMainInfo found(String id) {
        return new EdoContractorWithMainInfo(id, new EdoContractorMainInfo(
                new EdoContractorDatedStatus(EdoContractorStatus.UNRELATED, 1000L), SignerRole.LEGAL_ENTITY,
                "Org " + id, "inn" + id, "kpp", "ogrn"));
    }
}
