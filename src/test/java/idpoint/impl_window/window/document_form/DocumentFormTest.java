package idpoint.impl_window.window.document_form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.time.Duration;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.contractor3.ContractorPickerFragment;
import app.document.picker.DocumentListFragment;
import app.document.picker.DocumentPickerItem;
import app.document.picker.DocumentRecyclerView;
import app.document_form.DocumentFormFragment;
import app.contextmenu.InputField;
import app.contextmenu.TextInputField;
import app.form2.ItemView;
import app.form3.AddReasonView;
import app.form3.DocumentFormView;
import app.form3.FormAdapter;
import app.form3.MainItemKind;
import app.form3.ProductItemType;
import app.job.TwoPanelLayout;
import app.model2.Region;
import app.picker.PlainCellHolder;
import app.documentform.events.ContractorLoaded;
import app.documentform.events.DocumentCreated;
import app.signing.actions.DocumentsFragment;
import elbero.ContractorListAdapter;
import forms.model.FormItem;
import idpoint.application.MainActivity;
import idpoint.application.EsiaRegistrationTest;
import idpoint.application.Screens;
import idpoint.impl_window.common.root_fragment.scene.SceneFragment;
import idpoint.impl_window.window.document_form.form_picker.AddressEditorFragment;
import idpoint.impl_window.window.document_form.form_picker.RegionPickerFragment;
import standin.server.ReplacementServer;

/**
 * The scene bar's add button opens the new document's picker over the services list of a user registered through the
 * app (the EDO account's owner); its "fill in a form" row opens the document form. The
 * form loads the user's own EDO account from the replacement server (stubs/standin/server); with
 * the customer picked, "create" has the platform generate the UPD from the form and sends it; the
 * platform sends it on to the user to sign, and the form gives way to the new document's task.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentFormTest {

    @BeforeClass
    public static void startServer() {
        // The person who signs in to register is the EDO account's owner (its phone in stubs/standin/server/edo.json).
        System.setProperty("standin.server.sign-in", "79001234567");
        ReplacementServer.start();
    }

    @Test
    public void formSentToThePickedCustomer() throws Exception {
        Screens.foreground();
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            EsiaRegistrationTest.register(controller);
            // The picker's "УПД" row, tapped as it is shown.
            ((PlainCellHolder) addDocument(activity).findViewHolderForAdapterPosition(DocumentPickerItem.IMPORT_FNS_UPD_DOCUMENT.ordinal())).cellView.performClick();
            Screens.elapse(10, Duration.ofMillis(100));

            assertNull(Screens.find(activity, DocumentListFragment.class));
            DocumentFormFragment form = Screens.find(activity, DocumentFormFragment.class);
            DocumentFormViewModel model = form.getViewModel();
            for (int i = 0; i < 100 && model.getAccountInfo().getValue() == null; i++) {
                Screens.elapse(1, Duration.ofMillis(300));
            }
            assertNotNull(model.getAccountInfo().getValue());
            // The customer row opens the contractor picker; the account's contractor tapped there is the customer.
            Screens.tap(form.getFormView(), MainItemKind.SELLER_SECTION.size() + 1);
            pickCustomer(activity, "ООО \"Василёк\"");
            for (int i = 0; i < 100 && !(model.getContractorAccessibility().getValue() instanceof ContractorLoaded); i++) {
                Screens.elapse(1, Duration.ofMillis(300));
            }
            // The customer's address row opens its editor, whose region row opens the regions' list; St. Petersburg tapped
            // there closes the list and the editor shows it.
            Screens.tap(form.getFormView(), row(form.getFormView(), "Адрес"));
            AddressEditorFragment editor = Screens.find(activity, AddressEditorFragment.class);
            Screens.tap((RecyclerView) editor.requireView(), row((RecyclerView) editor.requireView(), "Регион"));
            RegionPickerFragment regions = Screens.find(activity, RegionPickerFragment.class);
            Screens.tap((RecyclerView) regions.requireView(), regions.getRegionAdapter().items.indexOf(new Region("78", "г. Санкт-Петербург")));
            assertNull(Screens.find(activity, RegionPickerFragment.class));
            assertNotNull(Screens.text(Screens.laidOut(editor.requireView()), "г. Санкт-Петербург"));
            activity.getOnBackPressedDispatcher().onBackPressed();
            Screens.settle(10);
            // The number and two products (each added on the form: its name, price and count) typed as a user types them.
            DocumentFormView view = form.getFormView();
            ((InputField) cell(view, MainItemKind.NUMBER.ordinal())).inputView.setText("17");
            int product = ((FormAdapter) view.getAdapter()).getProductSectionStart() + 1;
            addProduct(view, product, "Стол", "10000", "2");
            addProduct(view, product + ProductItemType.getEntries().size(), "Стул", "2500", "4");
            ((ItemView) Screens.view(view, v -> v instanceof ItemView && ((ItemView) v).getItem() == view.placeholder)).contentView.performClick();
            for (int i = 0; i < 100 && !(model.getDocumentCreatingStep().getValue() instanceof DocumentCreated); i++) {
                Screens.elapse(1, Duration.ofMillis(300));
            }

            // The link to the workflow that the platform sent the user: the generated UPD to sign from the account's organisation.
            String link = ((DocumentCreated) model.getDocumentCreatingStep().getValue()).id;
            assertTrue(link, link.matches("goskey://workflow/\\d+\\?group=1001&workflow=documentsigning"));
            // The form is left for the new document's task: the server's workflow of the generated UPD, opened for signing.
            Screens.await(() -> Screens.find(activity, DocumentsFragment.class) != null, 10);
            assertNull(Screens.find(activity, DocumentFormFragment.class));
            assertEquals(ReplacementServer.workflow("79001234567", "Документ об отгрузке товаров (выполнении работ), передаче имущественных прав (документ об оказании услуг)"),
                    Screens.find(activity, DocumentsFragment.class).requireArguments().get("entity_handle"));
        }
    }

    /**
     * Taps the scene bar's add button, as a user does on the services list; returns the new document's picker it
     * opens, laid out as it is shown.
     */
    public static DocumentRecyclerView addDocument(MainActivity activity) {
        SceneFragment scene = Screens.find(activity, SceneFragment.class);
        View add = ((TwoPanelLayout) scene.requireView()).getSceneBar().getAddButton();
        assertTrue(add.isShown());
        add.performClick();
        Screens.await(() -> Screens.find(activity, DocumentListFragment.class) != null
                && Screens.find(activity, DocumentListFragment.class).getView() != null, 10);
        DocumentRecyclerView picker = (DocumentRecyclerView) Screens.find(activity, DocumentListFragment.class).getView();
        picker.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 1080, 5000);
        return picker;
    }

    /** Adds a product by the form's add button (the row after the products, from the product's first row) and types its name, price and count. */
    private static void addProduct(DocumentFormView view, int product, String name, String price, String count) {
        ((AddReasonView) cell(view, product + 1)).itemView.performClick();
        ((TextInputField) cell(view, product)).textField.setText(name);
        ((TextInputField) cell(view, product + 1)).textField.setText(price);
        ((TextInputField) cell(view, product + 2)).textField.setText(count);
        cell(view, product);
    }

    /** Taps the contractor in the picker that a customer row opened, once the picker shows it. */
    public static void pickCustomer(MainActivity activity, String name) {
        ContractorPickerFragment picker = Screens.find(activity, ContractorPickerFragment.class);
        assertNotNull(picker);
        Screens.await(() -> row(picker, name) >= 0, 30);
        Screens.tap(picker.getContractorsView(), row(picker, name));
    }

    private static int row(ContractorPickerFragment picker, String name) {
        List<FormItem> rows = ((ContractorListAdapter) picker.getContractorsView().getAdapter()).getDiffer().getCurrentList();
        for (int i = 0; i < rows.size(); i++) if (name.equals(rows.get(i).getName())) return i;
        return -1;
    }

    /** The position of the list's first row that shows the text, laid out as it is shown. */
    private static int row(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        View shown = Screens.text(list, text);
        while (shown.getParent() != list) shown = (View) shown.getParent();
        return list.getChildAdapterPosition(shown);
    }

    /** The form's row at the position, laid out as it is shown. */
    private static View cell(DocumentFormView form, int position) {
        Screens.settle(2);
        form.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        form.layout(0, 0, 1080, 20000);
        return ((PlainCellHolder) form.findViewHolderForAdapterPosition(position)).wrappedView;
    }
}
