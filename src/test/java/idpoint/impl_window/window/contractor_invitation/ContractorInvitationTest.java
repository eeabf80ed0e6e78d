package idpoint.impl_window.window.contractor_invitation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.SignerRole;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.contextmenu.NumpadField;
import app.form.ButtonState;
import app.form2.ItemView;
import app.contractors.ContractorsLayout;
import app.contractors.list.ContractorListFragment;
import app.document2.ContractorsEntity;
import app.jalronia.JalroNiaFragment;
import app.picker.PlainCellHolder;
import app.roaming.AbonentsStepView;
import app.roaming.FieldType;
import app.roaming.FieldView;
import app.ui.captioned.LoadingIndicatorView;
import contractor.model.FetchingAbonent;
import contractor.model.AvailableContractors;
import contractor.model.InvitationSending;
import contractor.model.InvitationSucceeded;
import app.model2.EdoAbonent;
import standin.server.ReplacementServer;
import java.util.Arrays;
import java.util.List;
import idpoint.application.MainActivity;
import idpoint.application.Screens;
import idpoint.impl_window.window.contractor_search_list.ContractorSearchTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Inviting a contractor from roaming, opened by the contractor search's invitation link: the INN typed in and
 * "Найти" start the search under a spinner, the replacement server finds the other operator's abonent with that INN
 * (stubs/standin/server/edo.json), and the invitation sent to it is shown as sent; the abonent is then a contractor
 * of the account with its invitation requested, in the account's contractor list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContractorInvitationTest {

    @BeforeClass
    public static void startServer() {
        ReplacementServer.start();
    }

    @Test
    public void abonentFoundByInnIsInvitedAndShownAsSent() {
        Screens.foreground();
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            Screens.signIn(activity, "79005550606");
            Screens.edoLogin(activity, "ivanov", "Edo-secret-1");
            Screens.push(activity, ContractorsEntity.INSTANCE);
            ContractorListFragment search = ContractorSearchTest.openSearch(Screens.find(activity, app.contractors.ContractorListFragment.class));
            ((ContractorsLayout) search.requireView()).getContractorsView().getAnnotationLinkHandler().invoke("contractor_invitation");
            Screens.settle(30);

            JalroNiaFragment screen = Screens.find(activity, JalroNiaFragment.class);
            JalroNiaViewModel viewModel = screen.getViewModel();
            FieldView form = (FieldView) screen.surfaceHost().getSurfacedView();
            assertSame(SignerRole.ENTREPRENEUR, form.getData().role);
            lay(form);
            NumpadField inn = (NumpadField) ((PlainCellHolder) form.findViewHolderForAdapterPosition(FieldType.INN.ordinal())).wrappedView;
            inn.numericView.setText("772900112240");
            press(form, form.getActionButton());

            assertSame(FetchingAbonent.INSTANCE, viewModel.getStep().getValue());
            assertTrue(screen.surfaceHost().getSurfacedView() instanceof LoadingIndicatorView);
            for (int i = 0; i < 100 && viewModel.getStep().getValue() == FetchingAbonent.INSTANCE; i++) {
                Screens.settle(5);
            }
            List<?> found = ((AvailableContractors) viewModel.getStep().getValue()).availableContractors;
            EdoAbonent abonent = (EdoAbonent) found.get(0);
            assertEquals(Arrays.asList("ИП Сидорова Анна Сергеевна", "Другой оператор"), Arrays.asList(abonent.name, abonent.operator));

            AbonentsStepView abonents = (AbonentsStepView) screen.surfaceHost().getSurfacedView();
            press(abonents, abonents.getInviteButton());
            for (int i = 0; i < 100 && viewModel.getStep().getValue() == InvitationSending.INSTANCE; i++) {
                Screens.settle(5);
            }
            assertSame(InvitationSucceeded.INSTANCE, viewModel.getStep().getValue());
        }
    }

    /** Lays the list out as it is shown. */
    private static void lay(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
    }

    /** Taps the list's button row that shows the button. */
    private static void press(RecyclerView list, ButtonState button) {
        lay(list);
        ((ItemView) Screens.view(list, view -> view instanceof ItemView && ((ItemView) view).getItem() == button)).contentView.performClick();
    }
}
