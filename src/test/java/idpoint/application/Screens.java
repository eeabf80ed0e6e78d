package idpoint.application;

import static org.robolectric.Shadows.shadowOf;

import android.app.Certificate2;
import android.app.CertificateStatus;
import android.app.Qualification;
import android.app.SignerRole;
import android.app.TokenAndPhone;
import android.app.WorkflowKind;
import android.app.WorkflowMainInfo;
import android.app.WorkflowState;
import android.app.WorkflowType;
import android.app.WorkflowWithMainInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import app.auth.flow.AuthFlowPresenter;
import app.auth.ui.PasswordView;
import app.auth.ui.SessionLockScreen;
import app.auth9.AuthenticationView;
import app.auth9.WayView;
import app.callback2.PresentedEntity;
import app.callbacks2.AuthenticationKind;
import app.core.AppEnvironment;
import app.dialog2.SurfaceWindowFragment;
import app.crypto4.CryptoControllerWrapper;
import app.document2.SessionState;
import app.document2.UnionsEntity;
import app.edo.auth.EdoAuthorizationFragment;
import app.form.PasswordState;
import app.folder.FolderFragment;
import app.login.LoginDialog;
import app.mapper.ScreenFactory;
import app.observer.UnionListFragment;
import app.pager.PagerView;
import app.picker.GroupedCellHolder;
import app.presenter.ActionButton;
import app.presenter.NavigationFragment;
import app.profile.ProfileView;
import app.request3.AuthorizationUpdater;
import app.request3.CredentialStorage;
import app.request3.IdentificationCertificateUpdater;
import app.signing.ui.RegistrationView;
import app.ui.title.UnionListView;
import app.util5.AppUtils2;
import app.util5.CommonUtils;
import app.util5.EntityConvertersKt;
import cert.chain.CertChainBuilder;
import idpoint.impl_window.common.root_fragment.scene.SceneFragment;
import idpoint.impl_window.window.profile.ProfileFragment;
import idpoint.impl_window.window.identification.IdentificationFragment;
import kotlin.Unit;
import model.Address;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import recovery.RecoveryScreen;
import standin.server.ReplacementServer;
import storage.controller.StorageController;

/** Reaches the started app's screens as the user does: pushed over the shown one, rows tapped. */
public final class Screens {

    private Screens() {
    }

    /** Opens the screen the app builds for the state over the screen shown (not a hidden panel's), as its navigation does. */
    public static void push(MainActivity activity, SessionState state) {
        push(activity, ScreenFactory.createScreen(state, false));
    }

    public static void push(MainActivity activity, Fragment screen) {
        for (Fragment fragment : all(activity.getSupportFragmentManager())) {
            if (fragment.getView() != null && fragment.getView().isShown() && fragment.getParentFragment() instanceof NavigationFragment) {
                CommonUtils.findHostFragment(fragment).pushFragment(screen);
                break;
            }
        }
        settle(20);
    }

    /** Stores a workflow as the list sync stores the server's listing; it opens on its type's screen. */
    public static void listWorkflow(MainActivity activity, int handle, WorkflowType type, WorkflowState state) {
        WorkflowMainInfo info = new WorkflowMainInfo(type, SignerRole.NATURAL_ENTITY, "Title", 1000L, 1000L, state,
                null, null, CertificateStatus.DRAFT, null, Qualification.QUALIFIED, null);
        store(activity, new WorkflowWithMainInfo(handle, info), WorkflowKind.CERTIFICATE);
        settle(20);
    }

    /**
     * Stores the workflow as a list sync stores what it has loaded: through the app's StorageController,
     * on the database's queue. Returns once it is stored.
     */
    public static void store(MainActivity activity, WorkflowWithMainInfo workflow, WorkflowKind kind) {
        CountDownLatch stored = new CountDownLatch(1);
        ((MainApplication) activity.getApplication()).trustCryptoApplication.infrastructure.database.launchAsync(storage -> {
            try {
                ((StorageController) storage).saveWorkflows(Collections.singletonList(workflow), kind, false);
            } finally {
                stored.countDown();
            }
            return Unit.INSTANCE;
        });
        try {
            if (!stored.await(10, TimeUnit.SECONDS)) {
                throw new AssertionError("workflow " + workflow.handle + " not stored");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Signs in a user whom the replacement server knows as registered and identified, as the registration and the
     * activation leave the app: the token made and opened with its password, a GOST key made by the engine under its
     * label, the server CA's certificate for it as the TLS certificate, the credentials stored, then the authorization
     * and the certificate handed on.
     */
    public static void signIn(MainActivity activity, String phone) {
        AppEnvironment environment = ((MainApplication) activity.getApplication()).trustCryptoApplication.infrastructure;
        CryptoControllerWrapper crypto = (CryptoControllerWrapper) environment.cryptoEngine.resource;
        crypto.createStorageToken("1234");
        crypto.openSession("1234");
        Address key = crypto.controller.openSession(AppUtils2.readCertificate(Map.of(
                "open_key", Map.of("algorithm", "1.2.643.7.1.1.1.1", "hash_algorithm", "1.2.643.7.1.1.2.2",
                        "param_set", "1.2.643.7.1.2.1.1.1"),
                "subject", List.of(Map.of("oid", "2.5.4.3", "type", "UTF8String", "value", "User " + phone)))));
        Map<String, Object> registered = ReplacementServer.registered(phone, key.pkcs10, key.keyPairId);
        TokenAndPhone credentials = new TokenAndPhone((String) registered.get("token"), phone);
        Certificate2 certificate = new Certificate2((byte[]) registered.get("certificate"), key.keyPairId);
        CredentialStorage storage = new CredentialStorage(environment.credentialManager);
        storage.setCredentials(credentials);
        storage.setTlsCertificate(certificate);
        new AuthorizationUpdater(environment.authorizationHolder, environment.credentialManager).updateInstallation(credentials);
        new IdentificationCertificateUpdater(environment.identificationHolder).setIdentificationCertificate(certificate);
        settle(5);
    }

    /**
     * Starts the replacement server on a copy of its input (stubs/standin/server/workflows) in which one file's text
     * has {@code target} replaced by {@code replacement}.
     */
    public static void startServer(String file, String target, String replacement) throws IOException {
        Path input = Files.createTempDirectory("workflows");
        try (DirectoryStream<Path> given = Files.newDirectoryStream(Paths.get("stubs/standin/server/workflows"))) {
            for (Path each : given) Files.copy(each, input.resolve(each.getFileName()));
        }
        String text = new String(Files.readAllBytes(input.resolve(file)), StandardCharsets.UTF_8);
        Files.write(input.resolve(file), text.replace(target, replacement).getBytes(StandardCharsets.UTF_8));
        System.setProperty("standin.server.workflows", input.toString());
        ReplacementServer.start();
    }

    /**
     * Starts the process lifecycle for the app this test starts, as the manifest's startup provider does at launch (the
     * app's loaders wait for the foreground). The provider initializes once in a test JVM, so the lifecycle is also
     * attached to this test's application. Call before the activity is built; after it closes, idle a second so the
     * lifecycle sees it stop.
     */
    public static void foreground() {
        Robolectric.setupContentProvider(InitializationProvider.class, "idpoint.application.androidx-startup");
        ((ProcessLifecycleOwner) ProcessLifecycleOwner.get()).attach$lifecycle_process_release(RuntimeEnvironment.getApplication());
    }

    /**
     * The app's next start as the system makes it, a new process: a new application on the data the previous one left
     * (its files, preferences and database), on which the next activity runs, in the foreground.
     */
    public static void nextProcess() {
        android.app.Application previous = RuntimeEnvironment.getApplication();
        MainApplication next = new MainApplication();
        ReflectionHelpers.callInstanceMethod(android.app.Application.class, next, "attach",
                ReflectionHelpers.ClassParameter.from(android.content.Context.class, previous.getBaseContext()));
        RuntimeEnvironment.application = next;
        ReflectionHelpers.setField(ReflectionHelpers.getField(previous.getBaseContext(), "mPackageInfo"), "mApplication", next);
        next.onCreate();
        foreground();
    }

    /** The identification's password prompt, while it shows (else null). */
    public static PasswordView passwordPrompt(MainActivity activity) {
        IdentificationFragment identification = find(activity, IdentificationFragment.class);
        View shown = identification == null || identification.getView() == null ? null : identification.surfaceHost().getSurfacedView();
        return shown instanceof PasswordView ? (PasswordView) shown : null;
    }


    /** Types the password into the prompt's field and presses the keyboard's Done, as the user does. */
    public static void enterPassword(PasswordView prompt, String password) {
        android.widget.EditText field = (android.widget.EditText) view(laidOut(prompt), android.widget.EditText.class::isInstance);
        field.setText(password);
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
    }

    /**
     * The recovery's methods as a user whose TLS certificate was revoked reaches them at the next start: the password
     * typed, the lock screen's "Получить сертификат" tapped. Returns the row of the way whose title or button says the text.
     */
    public static View recoveryWay(MainActivity activity, String title) {
        await(() -> passwordPrompt(activity) != null, 30);
        enterPassword(passwordPrompt(activity), "Secret-pass-1");
        await(() -> surfaced(activity, IdentificationFragment.class) instanceof SessionLockScreen, 30);
        ((View) text(surfaced(activity, IdentificationFragment.class), "Получить сертификат").getParent()).performClick();
        await(() -> surfaced(activity, RecoveryScreen.class) instanceof AuthenticationView, 30);
        return way(activity, title);
    }

    /** The row of the recovery's methods shown whose title or button says the text. */
    public static View way(MainActivity activity, String title) {
        return way(activity, RecoveryScreen.class, title);
    }

    /** The row of the methods that the screen of the type shows whose title or button says the text. */
    public static View way(MainActivity activity, Class<? extends SurfaceWindowFragment> screen, String title) {
        View way = text(surfaced(activity, screen), title);
        while (!(way instanceof WayView)) way = (View) way.getParent();
        return way;
    }

    /** The view the screen of the type shows on its surface, laid out (null: none). */
    private static View surfaced(MainActivity activity, Class<? extends SurfaceWindowFragment> type) {
        SurfaceWindowFragment screen = find(activity, type);
        View shown = screen == null || screen.getView() == null ? null : screen.surfaceHost().getSurfacedView();
        return shown == null ? null : laidOut(shown);
    }

    /** The view laid out as it is shown (1080 wide, 4000 high). */
    public static View laidOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        return view;
    }

    /** Opens the service's task as the user does: the service's row on the services list shown, then the task in its folder. */
    public static void openTask(MainActivity activity, String service, String task) {
        if (find(activity, UnionListFragment.class) == null) push(activity, UnionsEntity.INSTANCE);
        // The list as shown, its service's row tapped once; the folder comes with the clock moving on.
        java.util.function.Supplier<UnionListView> shown = () -> {
            UnionListFragment list = find(activity, UnionListFragment.class);
            return list == null || !list.isVisible() ? null : (UnionListView) view(list.requireView(), UnionListView.class::isInstance);
        };
        List<Object> rows = new ArrayList<>();
        await(() -> shown.get() != null && row(rows, shown.get().getUnions(), service) >= 0, 60);
        UnionListView unions = shown.get();
        tap(unions, row(rows, unions.getUnions(), service));
        for (int i = 0; i < 50 && find(activity, FolderFragment.class) == null; i++) elapse(1, Duration.ofMillis(200));
        FolderFragment folder = find(activity, FolderFragment.class);
        await(() -> row(rows, folder.workflowsView.getTasks(), task) >= 0, 60);
        tap(folder.workflowsView, row(rows, folder.workflowsView.getTasks(), task));
    }

    /** Opens the profile as the user does, the profile's icon on the first panel's bar tapped; returns its list. */
    public static ProfileView profile(MainActivity activity) {
        NavigationFragment panel = find(activity, SceneFragment.class).getFirstNavigationFragment();
        view(panel.requireView(), ActionButton.class::isInstance).performClick();
        await(() -> panel.currentFragment() instanceof ProfileFragment, 10);
        return ((ProfileFragment) panel.currentFragment()).getProfileView();
    }

    /** The position of the row with the title in the list as shown (null: none yet), or -1. */
    private static int row(List<Object> rows, List<?> shown, String title) {
        rows.clear();
        if (shown != null) rows.addAll(shown);
        for (int i = 0; i < rows.size(); i++) {
            Object row = rows.get(i);
            String rowTitle = row instanceof PresentedEntity ? ((PresentedEntity) row).entity.title
                    : ((app.callback2.EntityHolder) row).entity.title;
            if (title.equals(rowTitle)) return i;
        }
        return -1;
    }

    /** Taps the list's row at the position, laid out as it is shown. */
    public static void tap(RecyclerView list, int position) {
        RecyclerView.ViewHolder row = null;
        for (int i = 0; i < 250 && row == null; i++) {
            settle(1);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
            row = list.findViewHolderForAdapterPosition(position);
        }
        row.itemView.performClick();
        settle(20);
    }

    /** Waits (settling the app) until the condition holds, at most about the given number of seconds. */
    public static void await(java.util.function.BooleanSupplier condition, int seconds) {
        for (int i = 0; i < seconds * 25 && !condition.getAsBoolean(); i++) {
            settle(1);
        }
    }

    /** A row of a profile list, laid out as it is shown. */
    public static View row(ProfileView view, int position) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
        return ((GroupedCellHolder) view.findViewHolderForAdapterPosition(position)).itemView;
    }

    public static <T> T find(MainActivity activity, Class<T> type) {
        T found = null;
        for (Fragment fragment : all(activity.getSupportFragmentManager())) {
            if (type.isInstance(fragment)) {
                found = type.cast(fragment);
            }
        }
        return found;
    }

    /**
     * Runs the fragment transactions the app has committed, in every fragment manager, and nothing
     * else of the main thread's queue: a screen opened comes up before any answer queued after it.
     */
    public static void commit(FragmentManager manager) {
        manager.executePendingTransactions();
        for (Fragment fragment : manager.getFragments()) {
            commit(fragment.getChildFragmentManager());
        }
    }

    /** Lets the app's work queues and main thread run for a while (20 ms a turn). */
    public static void settle(int turns) {
        for (int i = 0; i < turns; i++) {
            sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Moves the main thread's clock on by the step each turn (its delayed work runs), with 20 ms of real time for the work queues. */
    public static void elapse(int turns, Duration step) {
        for (int i = 0; i < turns; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            sleep(20);
        }
    }

    /**
     * Walks a first start's onboarding as the user does, its pages to the last one's button, and
     * returns the welcome screen it ends on (null if it isn't shown).
     */
    public static RegistrationView welcome(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        PagerView onboarding = (PagerView) view(root, PagerView.class::isInstance);
        onboarding.indicatorView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        onboarding.dots.get(1).content.buttonView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (RegistrationView) view(root, RegistrationView.class::isInstance);
    }

    /**
     * Walks the first start's onboarding to the welcome screen's continue button and stores the
     * credentials, as the authorization's end does (its server answer aside); returns the session.
     */
    public static AuthFlowPresenter authorize(MainActivity activity) {
        welcome(activity).getContinueButton().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AuthFlowPresenter session = ((MainApplication) activity.getApplication()).trustCryptoApplication.infrastructure.edoAuthorizationFlow;
        EntityConvertersKt.toSourceInfo(((AuthenticationKind) session.observer).managers)
                .updateInstallation(new TokenAndPhone("5f0c8a2e9d1b4c7a", "79001234567"));
        return session;
    }

    /** The first view under the root (the root included, depth first) that matches. */
    public static View view(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = view(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first text view under the root that shows the text. */
    public static View text(View root, String text) {
        return view(root, view -> view instanceof TextView && text.contentEquals(((TextView) view).getText()));
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static List<Fragment> all(FragmentManager manager) {
        List<Fragment> found = new ArrayList<>();
        for (Fragment fragment : manager.getFragments()) {
            found.add(fragment);
            found.addAll(all(fragment.getChildFragmentManager()));
        }
        return found;
    }

    /**
     * Opens the EDO login as the app does for a signed-in user whose account has no EDO login (as the registration's
     * EDO step leaves it): the identification ends with the session regular, and the app's EDO authorization update,
     * with no EDO login stored, starts the EDO authorization, whose screen shows the login dialog. Returns the dialog.
     */
    public static LoginDialog edoLoginScreen(MainActivity activity) {
        AppEnvironment environment = ((MainApplication) activity.getApplication()).trustCryptoApplication.infrastructure;
        AuthFlowPresenter session = environment.edoAuthorizationFlow;
        session.startIdentification(false);
        new app.session5.StepHandler(session, 0).invoke(null);
        EntityConvertersKt.toDefaults(((AuthenticationKind) session.observer).managers).setEdoCredentials(null);
        ((CertChainBuilder) environment.credentialStore.handle).refreshAuthorization();
        return edoLoginDialog(activity, dialog -> true);
    }

    /** The EDO login screen's dialog once one that matches shows (at most about 20 seconds), or null. */
    public static LoginDialog edoLoginDialog(MainActivity activity, Predicate<LoginDialog> match) {
        java.util.function.Supplier<LoginDialog> shown = () -> {
            EdoAuthorizationFragment screen = find(activity, EdoAuthorizationFragment.class);
            View dialog = screen == null ? null : screen.surfaceHost().getSurfacedView();
            return dialog instanceof LoginDialog && match.test((LoginDialog) dialog) ? (LoginDialog) dialog : null;
        };
        await(() -> shown.get() != null, 20);
        return shown.get();
    }

    /** Types the login and the password into the dialog and presses continue. */
    public static void edoEnter(LoginDialog dialog, String login, String password) {
        type(dialog.loginField, login);
        type(dialog.passwordField, password);
        dialog.continueButton.clickListener.invoke();
    }

    /** Types the text into the field as its input view does: the text, then the field's listener. */
    private static void type(PasswordState field, String text) {
        field.text.i(text);
        field.clickListener.invoke();
    }

    /** Logs in to the EDO account on its login screen; returns once the session is regular again (the app in the foreground). */
    public static void edoLogin(MainActivity activity, String login, String password) {
        edoEnter(edoLoginScreen(activity), login, password);
        AuthFlowPresenter session = ((MainApplication) activity.getApplication()).trustCryptoApplication.infrastructure.edoAuthorizationFlow;
        await(() -> session.state == app.session5.SessionState.REGULAR, 30);
    }
}
