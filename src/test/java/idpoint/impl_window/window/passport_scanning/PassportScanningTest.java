package idpoint.impl_window.window.passport_scanning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SecretKey;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Pair;

import app.auth7.PassportView;
import app.contextmenu.NumpadField;
import app.data.Day;
import app.document2.Client;
import app.document2.ErrorCode;
import app.document2.WarningState;
import app.identification2.PassportSession;
import app.selection.DialogAction;
import app.form2.ItemView;
import app.util5.PassportUtils;
import app.widget.ScannerView;
import idpoint.application.LockAndUpdateTest;
import idpoint.application.MainActivity;
import idpoint.application.MainApplication;
import idpoint.domain_usecase.usecase.passport_scanning.PassportScanningStep;
import idpoint.application.Screens;
import idpoint.impl_window.common.fragment.distance_authentication.DistanceAuthenticationFragment;
import standin.passport.PassportChip;
import standin.server.ReplacementServer;

/**
 * Remote authentication by passport: checking the passport entered for the client opens the
 * passport scanner in the pocket, with the scanning view model for that client and passport, marks
 * the check as running, and the scanner starts reading as it opens. Its stages reach the screen;
 * on this machine there is no NFC, so the reading fails: the screen stops scanning and shows the
 * failed read's warning, and the app warns of the error. With NFC on, a user whose TLS certificate the CA revoked
 * takes the recovery's passport chip way, types the passport's number, picks its expiry and holds a chip to the phone:
 * one whose MRZ doesn't fit the typed data refuses the app, and the scanner warns; its button closes the scanner over
 * the form, and a second reading, of the right chip, is read by Basic Access Control, the replacement's relay
 * authenticates the chip through the app and ends with its token, which identifies the user: the new certificate,
 * and the main scene.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PassportScanningTest {
    private static final String NAME_LINE = "P<RUSIVANOV<<IVAN<<<<<<<<<<<<<<<<<<<<<<<<<<<";
    /** The chip of the passport the form's data fit. */
    public static final String RIGHT_CHIP = NAME_LINE + "4501234568RUS9001011M3001019<<<<<<<<<<<<<<00";

    @BeforeClass
    public static void startServer() {
        ReplacementServer.start();
    }

    @Test
    public void aWrongChipWarnsAndASecondReadingWithTheRightOneGivesTheNewCertificate() throws Exception {
        // A user registered through the app's screens, whose TLS certificate the server's CA then revokes; the app's next
        // start, on a phone with NFC: the recovery's methods screen, its passport chip way.
        String phone = LockAndUpdateTest.revokedAndStartedAgain();
        byte[] revoked = ReplacementServer.certificate(phone);
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            NfcAdapter nfc = nfcOn(activity);
            Screens.recoveryWay(activity, "Passport chip").performClick();
            PassportView form = filledForm(activity);
            // A chip whose MRZ doesn't fit the typed data: the scanner warns.
            PrivaVanViewModel first = read(activity, form, nfc, NAME_LINE + "4501234579RUS9001011M3001019<<<<<<<<<<<<<<08");
            assertEquals(PassportUtils.getErrorMessage(ErrorCode.AUTHENTICATION_PassportConnectionFailed), first.privaVanStep.getValue().getWarning());
            // "Начать считывание" closes the scanner over the form; the data confirmed again, the right chip is read.
            View scanner = Screens.find(activity, PrivaVanFragment.class).requireView();
            layout(scanner);
            Screens.view(Screens.view(scanner, ItemView.class::isInstance), View::hasOnClickListeners).performClick();
            Screens.await(() -> Screens.find(activity, PrivaVanFragment.class) == null, 20);
            PrivaVanViewModel second = read(activity, form, nfc, RIGHT_CHIP);
            assertNull(second.privaVanStep.getValue().getWarning());
            // The relay's token identifies the user: the recovery goes on to the new certificate and the main scene.
            LockAndUpdateTest.endsOnANewCertificate(activity, phone, revoked);
        }
        Screens.elapse(1, Duration.ofSeconds(1));
    }

    /** The phone's NFC: present and switched on (before the methods show, whose passport way needs it). */
    public static NfcAdapter nfcOn(MainActivity activity) {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        NfcAdapter nfc = NfcAdapter.getDefaultAdapter(activity);
        shadowOf(nfc).setEnabled(true);
        return nfc;
    }

    /**
     * The passport chip way's form, filled: the passport's number typed, its expiry picked in the calendar (the birth
     * date is the server's).
     */
    public static PassportView filledForm(MainActivity activity) {
        Screens.await(() -> Screens.find(activity, DistanceAuthenticationFragment.class) != null
                && Screens.find(activity, DistanceAuthenticationFragment.class).getView() != null, 20);
        PassportView form = (PassportView) Screens.find(activity, DistanceAuthenticationFragment.class).requireView();
        layout(form);
        ((NumpadField) Screens.view(form, NumpadField.class::isInstance)).numericView.setText("450123456");
        Screens.settle(2);
        layout(form);
        form.findViewHolderForAdapterPosition(2).itemView.performClick();
        Screens.settle(2);
        layout(form);
        ((DatePicker) Screens.view(form, DatePicker.class::isInstance)).updateDate(2030, 0, 1);
        Screens.settle(2);
        return form;
    }

    /**
     * The form's "Подтвердить данные" tapped, and the chip with the MRZ held to the phone once the scanner reads.
     * Returns the scanner's model once its scan has ended.
     */
    public static PrivaVanViewModel read(MainActivity activity, PassportView form, NfcAdapter nfc, String mrz) {
        layout(form);
        Screens.view(Screens.view(form, ItemView.class::isInstance), View::hasOnClickListeners).performClick();
        Screens.await(() -> shadowOf(nfc).isInReaderMode(), 20);
        PrivaVanViewModel viewModel = Screens.find(activity, PrivaVanFragment.class).getPrivaVanViewModelLazy$idpoint().getValue();
        shadowOf(nfc).dispatchTagDiscovered(new PassportChip(mrz).tag());
        Screens.await(() -> viewModel.collaboration.scanning == Boolean.FALSE, 30);
        Screens.settle(10);
        return viewModel;
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }

    @Test
    public void passportCheckOpensTheScannerAndStartsReading() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            DistanceAuthenticationFragment authentication = new DistanceAuthenticationFragment();
            Bundle arguments = new Bundle();
            arguments.putParcelable("IDENTIFIER_AND_PASSPORT",
                    new Client("ABCDEFG", new SecretKey("123456789", new Day(2000, 1, 1), new Day(2030, 1, 1))));
            authentication.setArguments(arguments);
            Screens.push(controller.get(), authentication);

            ((PassportView) authentication.getView()).getPassportCheckingHandler().invoke();
            PrivaVanFragment scanner;
            while ((scanner = Screens.find(controller.get(), PrivaVanFragment.class)) == null || scanner.getView() == null) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            ScannerView view = (ScannerView) scanner.getView();
            PrivaVanViewModel viewModel = scanner.getPrivaVanViewModelLazy$idpoint().getValue();
            // Each step shown, with the button's loading state the screen took from it.
            List<Object> shown = new ArrayList<>();
            viewModel.privaVanStep.observeForever(step -> shown.add(Arrays.asList(step, view.getViewModel().loading.getValue())));
            // The notes the app shows over its screens.
            List<Object> notes = new ArrayList<>();
            ((MainApplication) controller.get().getApplication()).trustCryptoApplication.infrastructure.previewCache.listener
                    .register(notes::add);
            Screens.settle(20);

            assertTrue(authentication.getPassportViewModel().isScanning());
            PassportSession session = (PassportSession) viewModel.collaboration.session;
            assertEquals("ABCDEFG", session.clientIdentifier);
            assertEquals("123456789", session.passportData.number);
            assertTrue(view.getScannerPictureIsScanning());
            // Not yet scanning, then reading (looking for the passport), then stopped by the failure,
            // whose warning takes the place of the instructions.
            String warning = PassportUtils.getErrorMessage(ErrorCode.AUTHENTICATION_PassportConnectionFailed);
            assertEquals(Arrays.asList(Arrays.asList(new PassportScanningStep(false, null, null), false),
                    Arrays.asList(new PassportScanningStep(true, new Pair<>(DialogAction.DO, "Поиск паспорта"), null), true),
                    Arrays.asList(new PassportScanningStep(false, null, warning), false)), shown);
            assertEquals(warning, view.getWarning());
            assertEquals(Boolean.FALSE, viewModel.collaboration.scanning);
            assertTrue(notes.stream().anyMatch(WarningState.class::isInstance));
        }
    }
}
