package idpoint.impl_window.window.contractor_invitation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.SignerRole;
import android.view.View;

import app.contextmenu.NumpadField;
import app.contractors.ContractorsAction;
import app.contractors.ContractorsLayout;
import app.contractors.list.ContractorListFragment;
import app.document2.ContractorsEntity;
import app.jalronia.JalroNiaFragment;
import app.picker.PlainCellHolder;
import app.roaming.FieldType;
import app.roaming.FieldView;
import app.ui.captioned.LoadingIndicatorView;
import contractor.model.FetchingAbonent;
import contractor.model.WaitContractorData;
import idpoint.application.MainActivity;
import idpoint.application.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Inviting a contractor from roaming, opened by the contractor search's invitation link: the screen
 * shows the search form, the INN typed in and "Найти" start the search under a spinner, and when
 * the search fails (no server here) the form comes back with what was entered.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContractorInvitationTest {

    @Test
    public void enteredDataStartsTheSearchAndAFailedSearchBringsBackTheForm() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            Screens.push(activity, ContractorsEntity.INSTANCE);
            new ContractorsAction(Screens.find(activity, app.contractors.ContractorListFragment.class), 1).invoke();
            Screens.settle(5);
            ContractorListFragment search = Screens.find(activity, ContractorListFragment.class);
            ((ContractorsLayout) search.requireView()).getContractorsView().getAnnotationLinkHandler().invoke("contractor_invitation");
            Screens.settle(10);

            JalroNiaFragment screen = Screens.find(activity, JalroNiaFragment.class);
            JalroNiaViewModel viewModel = screen.getViewModel();
            FieldView form = (FieldView) screen.surfaceHost().getSurfacedView();
            assertSame(SignerRole.ENTREPRENEUR, form.getData().role);
            form.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
            form.layout(0, 0, 1080, 5000);
            NumpadField inn = (NumpadField) ((PlainCellHolder) form.findViewHolderForAdapterPosition(FieldType.INN.ordinal())).wrappedView;
            inn.numericView.setText("500100732259");
            form.getActionButton().clickListener.invoke();

            assertSame(FetchingAbonent.INSTANCE, viewModel.getStep().getValue());
            assertTrue(screen.surfaceHost().getSurfacedView() instanceof LoadingIndicatorView);
            for (int i = 0; i < 25 && viewModel.getStep().getValue() == FetchingAbonent.INSTANCE; i++) {
                Screens.settle(10);
            }
            assertEquals(new WaitContractorData(SignerRole.ENTREPRENEUR, "500100732259", null, null), viewModel.getStep().getValue());
            FieldView again = (FieldView) screen.surfaceHost().getSurfacedView();
            assertEquals("500100732259", again.getData().inn);
        }
    }
}
