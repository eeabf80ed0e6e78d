package idpoint.impl_window.window.contractor_picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.SignerRole;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.contractor3.ContractorPickerFragment;
import app.document2.FormEntity;
import app.document_form.DocumentFormFragment;
import app.model2.EdoContractorDatedStatus;
import app.model2.EdoContractorMainInfo;
import app.model2.EdoContractorStatus;
import app.model2.EdoContractorWithMainInfo;
import app.result.LoadResult;
import elbero.ContractorListAdapter;
import forms.model.FormItem;
import idpoint.application.MainActivity;
import idpoint.application.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The contractor picker, opened by the new document form's customer row: it asks for the partners
 * as it opens, and the page that comes back becomes its rows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContractorPickerTest {

    @Test
    public void customerRowOpensThePickerWhichListsTheContractorsItGets() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            Screens.push(activity, FormEntity.INSTANCE);
            Screens.find(activity, DocumentFormFragment.class).getFormView().getNeedsSelectCustomerHandler().invoke();
            Screens.settle(10);

            ContractorPickerFragment picker = Screens.find(activity, ContractorPickerFragment.class);
            assertNotNull(picker);
            ContractorPickerViewModel viewModel = picker.getViewModel();
            assertNotNull(viewModel.interactor.loader.callback);
            viewModel.interactor.loader.callback.invoke(new LoadResult(Arrays.asList(partner("a"), partner("b")), true));
            Screens.settle(10);

            ContractorListAdapter adapter = (ContractorListAdapter) picker.getContractorsView().getAdapter();
            List<String> names = new ArrayList<>();
            for (FormItem row : adapter.getDiffer().getCurrentList()) names.add(row.getName());
            assertEquals(Arrays.asList("Org a", "Org b"), names);
        }
    }

    private static EdoContractorWithMainInfo partner(String id) {
        return new EdoContractorWithMainInfo(id, new EdoContractorMainInfo(
                new EdoContractorDatedStatus(EdoContractorStatus.ACTIVE, 1000L), SignerRole.LEGAL_ENTITY,
                "Org " + id, "inn" + id, "kpp", "ogrn"));
    }
}
