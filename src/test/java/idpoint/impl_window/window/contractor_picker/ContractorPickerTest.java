package idpoint.impl_window.window.contractor_picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.contractor3.ContractorPickerFragment;
import app.document2.FormEntity;
import app.document_form.DocumentFormFragment;
import app.form3.DocumentFormView;
import app.form3.MainItemKind;
import app.presenter.ActionItemLayout;
import elbero.ContractorListAdapter;
import elbero.ContractorListView;
import forms.model.FormItem;
import idpoint.application.MainActivity;
import idpoint.application.Screens;
import standin.server.ReplacementServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The contractor picker, opened by a tap on the new document form's customer row: it lists the EDO account's
 * contractors from the replacement server (stubs/standin/server/edo.json), its search field on the bar narrows them
 * by the text typed, and the contractor tapped becomes the form's customer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContractorPickerTest {

    @BeforeClass
    public static void startServer() {
        ReplacementServer.start();
    }

    @Test
    public void customerRowOpensThePickerWhoseSearchAndTapPickTheCustomer() {
        Screens.foreground();
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            Screens.signIn(activity, "79005550707");
            Screens.edoLogin(activity, "ivanov", "Edo-secret-1");
            Screens.push(activity, FormEntity.INSTANCE);
            DocumentFormView form = Screens.find(activity, DocumentFormFragment.class).getFormView();
            // The buyer rows show once the form has loaded the account; the customer row follows their title.
            Screens.await(() -> form.getAdapter().getItemCount() > MainItemKind.SELLER_SECTION.size(), 30);
            Screens.tap(form, MainItemKind.SELLER_SECTION.size() + 1);

            ContractorPickerFragment picker = Screens.find(activity, ContractorPickerFragment.class);
            assertNotNull(picker);
            assertRows(picker.getContractorsView(), "ООО \"Василёк\"");
            TextView field = Screens.view(picker.getParentFragment().requireView(), ActionItemLayout.class::isInstance)
                    .findViewById(androidx.appcompat.R.id.search_src_text);
            field.setText("лют");
            assertRows(picker.getContractorsView());
            field.setText("вас");
            assertRows(picker.getContractorsView(), "ООО \"Василёк\"");

            Screens.tap(picker.getContractorsView(), 0);
            Screens.await(() -> shown(form, "ООО \"Василёк\"") != null, 20);
            assertNotNull(shown(form, "ООО \"Василёк\""));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The picker shows these rows once the server's answer has come (it waits for them a while). */
    private static void assertRows(ContractorListView list, String... expected) {
        ContractorListAdapter adapter = (ContractorListAdapter) list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 200 && (i == 0 || !names.equals(Arrays.asList(expected))); i++) {
            Screens.settle(1);
            names.clear();
            for (FormItem row : adapter.getDiffer().getCurrentList()) names.add(row.getName());
        }
        assertEquals(Arrays.asList(expected), names);
    }

    /** The form's row that shows the text, laid out as the form is shown (null: none). */
    private static View shown(DocumentFormView form, String text) {
        form.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        form.layout(0, 0, 1080, 5000);
        return Screens.text(form, text);
    }
}
