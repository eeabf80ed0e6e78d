package idpoint.impl_window.window.contractor_search_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.auth.flow.AuthFlowPresenter;
import app.checkout.AuthorizedRequisites;
import app.contractors.ContractorsLayout;
import app.contractors.list.ContractorListFragment;
import app.document2.ContractorsEntity;
import app.login.LoginDialog;
import app.presenter.ActionButton;
import app.presenter.ActionItemLayout;
import app.presenter.NavigationFragment;
import app.session5.SessionState;
import contractor2.ContractorFragment;
import elbero.ContractorListAdapter;
import forms.model.FormItem;
import app.job.SelectorBarView;
import app.job.TwoPanelLayout;
import idpoint.application.EsiaRegistrationTest;
import idpoint.application.MainActivity;
import idpoint.application.MainApplication;
import idpoint.application.Screens;
import idpoint.impl_window.common.root_fragment.scene.SceneFragment;
import idpoint.impl_window.window.contractor.ContractorViewModel;
import kotlin.Pair;
import standin.server.Edo;
import standin.server.ReplacementServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The EDO account's contractors from the replacement server (stubs/standin/server/edo.json): on the app's EDO login
 * screen a wrong password is refused and the dialog says so; with the right one the session is regular again, EDO
 * authorized, the account's contractors are listed, and the contractor search finds the platform's organisations by
 * a part of the name and by the INN as they are typed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContractorSearchTest {

    @BeforeClass
    public static void startServer() {
        ReplacementServer.start();
    }

    @Test
    public void loginOnItsScreenListsTheContractorsAndTheSearchFindsByNameAndInn() throws Exception {
        Screens.foreground();
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // A user registered through the app, who has no EDO login, taps the scene bar's second button: the
            // contractors panel shows and the EDO login screen comes.
            EsiaRegistrationTest.register(controller);
            SceneFragment scene = Screens.find(activity, SceneFragment.class);
            Screens.await(() -> scene.getSecondNavigationFragment().currentFragment() instanceof app.contractors.ContractorListFragment, 20);
            SelectorBarView bar = ((TwoPanelLayout) scene.requireView()).getSceneBar();
            bar.getSecondPanelButton().performClick();
            Screens.edoEnter(Screens.edoLoginDialog(activity, dialog -> true), "ivanov", "wrong-password");
            LoginDialog refused = Screens.edoLoginDialog(activity, dialog -> dialog.getWarning() != null);
            assertEquals("Неверное имя учетной записи или пароль", refused.getWarning());

            Screens.edoEnter(refused, "ivanov", "Edo-secret-1");
            AuthFlowPresenter session = ((MainApplication) activity.getApplication()).trustCryptoApplication.infrastructure.edoAuthorizationFlow;
            Screens.await(() -> session.state == SessionState.REGULAR, 30);
            assertEquals(SessionState.REGULAR, session.state);
            assertTrue(session.tertiary instanceof AuthorizedRequisites);

            // The contractors panel lists them after the login, the main thread's clock running.
            java.util.function.Supplier<app.contractors.ContractorListFragment> shown = () -> {
                Object current = scene.getSecondNavigationFragment().currentFragment();
                return current instanceof app.contractors.ContractorListFragment ? (app.contractors.ContractorListFragment) current : null;
            };
            for (int i = 0; i < 100 && !listed(shown.get()); i++) Screens.elapse(1, Duration.ofMillis(100));
            app.contractors.ContractorListFragment list = shown.get();
            assertRows(list.requireView(), "ООО \"Василёк\"");

            // The row opens the contractor's screen, which shows its requisites from the server.
            Screens.tap(((ContractorsLayout) list.requireView()).getContractorsView(), 0);
            ContractorViewModel contractor = Screens.find(activity, ContractorFragment.class).getViewModel();
            Screens.await(() -> contractor.getContractorRequisites().getValue() != null
                    && contractor.getContractorRequisites().getValue().contains(new Pair<>("ИНН", "7702345678")), 20);
            assertEquals("ООО \"Василёк\"", contractor.getContractorName().getValue());
            assertTrue(contractor.getContractorRequisites().getValue().contains(new Pair<>("ИНН", "7702345678")));
            activity.getOnBackPressedDispatcher().onBackPressed();
            Screens.settle(10);

            // The search opened from the bar, its field on the bar typed into.
            ContractorListFragment search = openSearch(list);
            TextView field = Screens.view(search.getParentFragment().requireView(), ActionItemLayout.class::isInstance)
                    .findViewById(androidx.appcompat.R.id.search_src_text);
            field.setText("лют");
            assertRows(search.requireView(), "АО \"Лютик\"");
            field.setText("500100");
            assertRows(search.requireView(), "ИП Петров Пётр Петрович");
        }
        // The process lifecycle outlives the test: let it see the activity stop, so later tests
        // start in the background again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The EDO token ends on the server: the contractors' request meets a 401, the app's authorization update logs in
     * again with the login and password kept from the login screen (in the device's keystore), the request is sent
     * again, and the contractors show.
     */
    @Test
    public void anExpiredTokenIsRenewedAndTheContractorsLoad() {
        Screens.foreground();
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            Screens.signIn(activity, "79001234567");
            Screens.edoLogin(activity, "ivanov", "Edo-secret-1");
            Edo.expire("ivanov");

            Screens.push(activity, ContractorsEntity.INSTANCE);
            Screens.elapse(10, Duration.ofSeconds(1));
            // Opened again: the first screen's loader ended when the old token's identification was cleared.
            Screens.push(activity, ContractorsEntity.INSTANCE);
            assertRows(Screens.find(activity, app.contractors.ContractorListFragment.class).requireView(), "ООО \"Василёк\"");
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the contractors bar's search button ('Приглашение'); returns the search screen it opens. */
    public static ContractorListFragment openSearch(app.contractors.ContractorListFragment list) {
        NavigationFragment host = (NavigationFragment) list.getParentFragment();
        Screens.view(host.requireView(), view -> view instanceof ActionButton
                && "Приглашение".contentEquals(view.getContentDescription())).performClick();
        Screens.await(() -> host.currentFragment() instanceof ContractorListFragment, 10);
        return (ContractorListFragment) host.currentFragment();
    }

    /** Whether the contractors list holds any row. */
    private static boolean listed(app.contractors.ContractorListFragment list) {
        Object rows = list == null ? null : list.getViewModel().getContractors().getValue();
        return rows != null && !((List<?>) rows).isEmpty();
    }

    /** The list shows these rows once the server's answer has come (it waits for them a while). */
    private static void assertRows(android.view.View layout, String... expected) {
        ContractorListAdapter adapter = (ContractorListAdapter) ((ContractorsLayout) layout).getContractorsView().getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 200 && !names.equals(Arrays.asList(expected)); i++) {
            Screens.settle(1);
            names.clear();
            for (FormItem row : adapter.getDiffer().getCurrentList()) names.add(row.getName());
        }
        assertEquals(Arrays.asList(expected), names);
    }
}
