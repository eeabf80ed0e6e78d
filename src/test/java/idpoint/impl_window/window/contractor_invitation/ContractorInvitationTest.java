package idpoint.impl_window.window.contractor_invitation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.SignerRole;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.contextmenu.NumpadField;
import app.form.ButtonState;
import app.form2.ItemView;
import app.contractors.ContractorsLayout;
import app.contractors.list.ContractorListFragment;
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
import app.auth.flow.AuthFlowPresenter;
import app.job.TwoPanelLayout;
import app.presenter.ActionItemLayout;
import app.presenter.NavigationFragment;
import app.session5.SessionState;
import idpoint.application.EsiaRegistrationTest;
import idpoint.application.MainApplication;
import idpoint.impl_window.common.root_fragment.scene.SceneFragment;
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
 * Inviting a contractor from roaming, opened by the link of the contractor search's caption: the INN typed in and
 * "Найти" start the search under a spinner, the replacement server finds the other operator's abonent with that INN
 * (stubs/standin/server/edo.json), and once the invitation to it is sent its screen closes onto the search.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContractorInvitationTest {

    @BeforeClass
    public static void startServer() {
        ReplacementServer.start();
    }

    @Test
    public void abonentFoundByInnIsInvitedAndShownAsSent() throws Exception {
        Screens.foreground();
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // A user registered through the app opens the contractors by the scene bar's second button and logs in to
            // the EDO account on the login screen that comes.
            EsiaRegistrationTest.register(controller);
            SceneFragment scene = Screens.find(activity, SceneFragment.class);
            Screens.await(() -> scene.getSecondNavigationFragment().currentFragment() instanceof app.contractors.ContractorListFragment, 20);
            ((TwoPanelLayout) scene.requireView()).getSceneBar().getSecondPanelButton().performClick();
            Screens.edoEnter(Screens.edoLoginDialog(activity, dialog -> true), "ivanov", "Edo-secret-1");
            AuthFlowPresenter session = ((MainApplication) activity.getApplication()).trustCryptoApplication.infrastructure.edoAuthorizationFlow;
            Screens.await(() -> session.state == SessionState.REGULAR, 30);

            // The search finds no organisation of the platform with the INN; the caption under its results links to
            // the search in roaming, and the link is tapped.
            ContractorListFragment search = ContractorSearchTest.openSearch(
                    (app.contractors.ContractorListFragment) scene.getSecondNavigationFragment().currentFragment());
            ((TextView) Screens.view(search.getParentFragment().requireView(), ActionItemLayout.class::isInstance)
                    .findViewById(androidx.appcompat.R.id.search_src_text)).setText("772900112240");
            RecyclerView results = ((ContractorsLayout) search.requireView()).getContractorsView();
            java.util.function.Supplier<TextView> caption = () -> {
                lay(results);
                return (TextView) Screens.text(results, "Нет нужной организации? Найдите ее в роуминге и пригласите.");
            };
            Screens.await(() -> caption.get() != null, 20);
            tapLink(caption.get(), "Найдите ее в роуминге");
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
            // The invitation sent, its screen closes onto the contractors' search.
            Screens.settle(10);
            assertSame(search, ((NavigationFragment) search.getParentFragment()).currentFragment());
            assertNull(Screens.find(activity, JalroNiaFragment.class));
        }
    }

    /** Taps the text view where it shows the link's words, as a finger does (down, then up). */
    private static void tapLink(TextView view, String words) {
        int offset = view.getText().toString().indexOf(words) + words.length() / 2;
        Layout layout = view.getLayout();
        int line = layout.getLineForOffset(offset);
        float x = view.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset);
        float y = view.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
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
