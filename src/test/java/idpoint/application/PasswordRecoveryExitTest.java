package idpoint.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.startup.InitializationProvider;

import java.time.Duration;

import app.auth.flow.AuthFlowPresenter;
import app.auth9.AuthenticationView;
import app.auth2.Code;
import app.auth2.CandidateState;
import app.auth2.Ready;
import app.document2.ConfirmPasswordInput;
import app.document2.PasswordEntry;
import app.callbacks2.InfrastructureWrapper;
import app.caption.CaptionView;
import app.core.AppEnvironment;
import app.crypto4.CryptoControllerWrapper;
import app.events.ActionTextItem;
import app.recovery.CodeRestoreScreen;
import app.recovery.InterruptDialogFragment;
import app.recovery2.PasswordRecoveryFlow;
import app.request3.LifecycleForwarder;
import app.session5.SessionAction;
import app.session5.SessionState;
import app.ui.message.MessageView;
import app.util5.EntityConvertersKt;
import auth.recovery.PasswordRecoveryJob;
import idpoint.impl_window.window.passport_scanning.PassportScanningTest;
import standin.server.ReplacementServer;
import ui.passwordrecovery.PasswordRecoveryFragment;
import ui.passwordrecovery.RecoveryStateHandler;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Password recovery as a registered user reaches it: the identification's password prompt offers it (the server
 * says it is available), the user asks for it and confirms, and the recovery screen asks for the code the server
 * sent to the phone. A wrong code is refused and shown; the right one leads, through the user's identification by a
 * method of the recovery's scenario (the automatic one, the passport chip read by NFC, or biometrics through its
 * pages), the safe PIN the server decrypts and the keys re-encrypted, to a new password that opens the token, the
 * "Пароль изменен" page and the main scene. The screen's interrupt item leaves the recovery
 * (the token's backup put back) and its scene closes on the authorization.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PasswordRecoveryExitTest {

    @BeforeClass
    public static void startServer() {
        ReplacementServer.start();
    }

    @Test
    public void recoveryOfferedAtThePasswordPromptAsksForTheCodeSentToThePhone() {
        try (ActivityController<MainActivity> controller = start()) {
            PasswordRecoveryFragment recovery = openRecovery(controller.get(), "79001119001");
            assertTrue(recovery.getViewModel().getPasswordRecoveryStep().getValue() instanceof Code);
            assertNotNull(codeScreen(recovery));
            assertEquals(5, ReplacementServer.lastCode("79001119001").length());
        }
    }

    @Test
    public void wrongCodeIsRefusedAndShown() {
        try (ActivityController<MainActivity> controller = start()) {
            PasswordRecoveryFragment recovery = openRecovery(controller.get(), "79001119002");
            String code = ReplacementServer.lastCode("79001119002");
            enter(recovery, code.equals("00000") ? "11111" : "00000");
            Object step = recovery.getViewModel().getPasswordRecoveryStep().getValue();
            assertTrue(String.valueOf(step), ((Code) step).isCodeInvalid);
            assertEquals("Неверный код активации", codeScreen(recovery).getWarning());
        }
    }

    @Test
    public void rightCodeLeadsToANewPasswordThatOpensTheToken() throws Exception {
        try (ActivityController<MainActivity> controller = start()) {
            MainActivity activity = controller.get();
            // of the methods the recovery's scenario offers, the automatic one
            recoversThrough(activity, "79001119003", "Автоматическая идентификация", shown -> { });

            // the next start opens the token with the new password, and no longer with the old one
            CryptoControllerWrapper crypto = crypto(activity);
            crypto.controller.sessionTransactions.manager.close();
            crypto.openSession("new-password-1");
            crypto.controller.sessionTransactions.manager.close();
            assertThrows(Throwable.class, () -> crypto.openSession("1234"));
        }
    }

    @Test
    public void thePassportChipWayEndsOnANewPassword() throws Exception {
        try (ActivityController<MainActivity> controller = start()) {
            NfcAdapter nfc = PassportScanningTest.nfcOn(controller.get());
            // the way's form filled and the passport's chip read: the relay's token identifies the user
            recoversThrough(controller.get(), "79001119005", "Passport chip", activity -> assertNull(PassportScanningTest
                    .read(activity, PassportScanningTest.filledForm(activity), nfc, PassportScanningTest.RIGHT_CHIP).privaVanStep.getValue().getWarning()));
        }
    }

    @Test
    public void biometricsEndsOnANewPassword() throws Exception {
        try (ActivityController<MainActivity> controller = start()) {
            EsiaRegistrationTest.webView();
            recoversThrough(controller.get(), "79001119006", "Biometrics", LockAndUpdateTest::biometricsPages);
        }
    }

    @Test
    public void leavingTheRecoveryRestoresAndClosesIt() {
        try (ActivityController<MainActivity> controller = start()) {
            MainActivity activity = controller.get();
            AuthFlowPresenter session = ((MainApplication) activity.getApplication()).trustCryptoApplication.infrastructure.edoAuthorizationFlow;
            PasswordRecoveryFragment recovery = openRecovery(activity, "79001119004");
            // the screen's interrupt item asks, and the user confirms
            ((ActionTextItem) recovery.getActionItem()).action.invoke();
            Screens.settle(2);
            InterruptDialogFragment ask = Screens.find(activity, InterruptDialogFragment.class);
            ((AlertDialog) ask.requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            // the token's backup is put back after its pause, the server's recovery deleted, then the recovery's scene closes
            Screens.elapse(20, Duration.ofSeconds(1));
            Screens.settle(10);
            assertEquals(SessionState.AUTHORIZATION, session.state);
            assertNull(Screens.find(activity, PasswordRecoveryFragment.class));
        }
        // The process lifecycle outlives the test: let it see the activity stop.
        Screens.elapse(1, Duration.ofSeconds(1));
    }

    /** The app started as the system starts it (the process lifecycle too: the recovery's requests wait for the foreground). */
    private static ActivityController<MainActivity> start() {
        Robolectric.setupContentProvider(InitializationProvider.class, "idpoint.application.androidx-startup");
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * A registered user's start at the password prompt, as the previous run left the app (registered and identified,
     * the token's password set and its safe PIN kept for recovery, the engine closed with the process).
     */
    private static AuthFlowPresenter prompt(MainActivity activity, String phone, String password) {
        AuthFlowPresenter session = Screens.authorize(activity);
        Screens.signIn(activity, phone);
        AppEnvironment environment = ((MainApplication) activity.getApplication()).trustCryptoApplication.infrastructure;
        CryptoControllerWrapper crypto = (CryptoControllerWrapper) environment.cryptoEngine.resource;
        LifecycleForwarder lifecycle = EntityConvertersKt.toScheduleInfo(InfrastructureWrapper.createComponent(environment).managers);
        crypto.openSession("1234");
        crypto.changePin2(password);
        lifecycle.sendBytes(crypto.encryptSafePin());
        lifecycle.lifecycleManager.setRegistrationComplete(true);
        lifecycle.lifecycleManager.setIdentificationComplete(true);
        crypto.controller.sessionTransactions.manager.close();

        new SessionAction(session, 3).invoke();
        Screens.settle(50);
        return session;
    }

    /** The prompt's recovery link, the confirmation, and the recovery screen at its code step. */
    private static PasswordRecoveryFragment openRecovery(MainActivity activity, String phone) {
        prompt(activity, phone, "1234");
        View prompt = Screens.laidOut(activity.getWindow().getDecorView());
        MessageView link = (MessageView) Screens.view(prompt,
                view -> view instanceof MessageView && String.valueOf(((MessageView) view).getMessage()).contains("восстановлением пароля"));
        link.getLinkHandler().invoke("recovery_password");
        Screens.settle(5);
        Screens.text(Screens.laidOut(activity.getWindow().getDecorView()), "Восстановить").performClick();
        Screens.await(() -> Screens.find(activity, PasswordRecoveryFragment.class) != null, 10);
        PasswordRecoveryFragment recovery = Screens.find(activity, PasswordRecoveryFragment.class);
        Screens.await(() -> recovery.getViewModel().getPasswordRecoveryStep().getValue() instanceof Code, 10);
        return recovery;
    }

    /**
     * The recovery opened at the prompt and the right code entered: the way of the recovery's methods with the title
     * taken and its own steps gone through, to a new password and the main scene.
     */
    private static void recoversThrough(MainActivity activity, String phone, String way, LockAndUpdateTest.Identification steps) throws Exception {
        PasswordRecoveryFragment recovery = openRecovery(activity, phone);
        enter(recovery, ReplacementServer.lastCode(phone));
        // the server asks the user to identify again, by a method of the recovery's scenario
        Screens.await(() -> recovery.getSurfaceView().getSurfacedView() instanceof AuthenticationView, 20);
        Screens.way(activity, PasswordRecoveryFragment.class, way).performClick();
        steps.steps(activity);
        // the token's backup, the safe PIN decrypted by the server, the token opened with it: a new password is asked
        Screens.await(() -> recovery.getViewModel().getPasswordRecoveryStep().getValue() instanceof CandidateState, 30);
        RecoveryStateHandler typed = new RecoveryStateHandler(recovery, 3);
        typed.invoke(new PasswordEntry("new-password-1"));
        Screens.settle(5);
        typed.invoke(new ConfirmPasswordInput("new-password-1"));
        // the keys re-encrypted under it and the token's password changed: the recovery's completion goes to the server
        PasswordRecoveryJob completion = (PasswordRecoveryJob) ((PasswordRecoveryFlow) recovery.getViewModel().entryState)
                .flow.tokenController.dataController.dispatcher;
        untilTask(() -> completion.running, 20);
        assertTrue(completion.running);
        // the server's answer: the recovery's own "Пароль изменен" page, which goes on by itself to the main scene
        Screens.await(() -> recovery.getViewModel().getPasswordRecoveryStep().getValue() instanceof Ready, 20);
        assertEquals("Пароль изменен", ((CaptionView) recovery.getSurfaceView().getSurfacedView()).getInfo());
        Screens.elapse(5, Duration.ofSeconds(1));
        Screens.await(() -> Screens.find(activity, PasswordRecoveryFragment.class) == null, 10);
        LockAndUpdateTest.onTheMainScene(activity);
    }

    /**
     * Runs the main thread's work one task at a time until the condition holds (at most about the given seconds), so
     * that the test stops right after the task that makes it true.
     */
    private static void untilTask(java.util.function.BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    private static CryptoControllerWrapper crypto(MainActivity activity) {
        return (CryptoControllerWrapper) ((MainApplication) activity.getApplication()).trustCryptoApplication.infrastructure.cryptoEngine.resource;
    }

    private static LifecycleForwarder lifecycle(MainActivity activity) {
        AppEnvironment environment = ((MainApplication) activity.getApplication()).trustCryptoApplication.infrastructure;
        return EntityConvertersKt.toScheduleInfo(InfrastructureWrapper.createComponent(environment).managers);
    }

    private static CodeRestoreScreen codeScreen(PasswordRecoveryFragment recovery) {
        return (CodeRestoreScreen) recovery.getSurfaceView().getSurfacedView();
    }

    /** Types the code on the code screen, which sends it; waits for the screen's next answer. */
    private static void enter(PasswordRecoveryFragment recovery, String code) {
        CodeRestoreScreen screen = codeScreen(recovery);
        screen.codeState.text.setValue(code);
        screen.submitCode();
        Screens.await(() -> !(recovery.getViewModel().getPasswordRecoveryStep().getValue() instanceof app.auth2.CodeChecking), 10);
        Screens.settle(10);
    }
}
