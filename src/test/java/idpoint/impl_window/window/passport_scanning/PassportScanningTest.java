package idpoint.impl_window.window.passport_scanning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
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

import app.auth7.PassportView;
import app.contextmenu.NumpadField;
import app.document2.ErrorCode;
import app.form2.ItemView;
import app.util5.PassportUtils;
import idpoint.application.LockAndUpdateTest;
import idpoint.application.MainActivity;
import idpoint.application.Screens;
import idpoint.impl_window.common.fragment.distance_authentication.DistanceAuthenticationFragment;
import standin.passport.PassportChip;
import standin.server.ReplacementServer;

/**
 * Remote authentication by passport. A user whose TLS certificate the CA revoked takes the recovery's passport chip way
 * on a phone whose NFC is switched off, types the passport's number and picks its expiry: the check opens the scanner,
 * whose reading fails at once, and it warns; its button closes the scanner over the form. With NFC on, a chip whose
 * MRZ doesn't fit the typed data refuses the app, and the scanner warns again; a further reading, of the right chip,
 * is read by Basic Access Control, the replacement's relay authenticates the chip through the app and ends with its
 * token, which identifies the user: the new certificate, and the main scene.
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
    public void nfcOffOrAWrongChipWarnsAndAReadingOfTheRightOneGivesTheNewCertificate() throws Exception {
        // A user registered through the app's screens, whose TLS certificate the server's CA then revokes; the app's next
        // start, on a phone with NFC switched off: the recovery's methods screen, its passport chip way.
        String phone = LockAndUpdateTest.revokedAndStartedAgain();
        byte[] revoked = ReplacementServer.certificate(phone);
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            NfcAdapter nfc = nfcOn(activity);
            shadowOf(nfc).setEnabled(false);
            Screens.recoveryWay(activity, "Passport chip").performClick();
            PassportView form = filledForm(activity);
            // With NFC off, the scanner's reading fails at once, and it warns.
            String warning = PassportUtils.getErrorMessage(ErrorCode.AUTHENTICATION_PassportConnectionFailed);
            assertEquals(warning, read(activity, form, nfc, null).privaVanStep.getValue().getWarning());
            // NFC on, a chip whose MRZ doesn't fit the typed data: the scanner warns.
            shadowOf(nfc).setEnabled(true);
            assertEquals(warning, read(activity, form, nfc, NAME_LINE + "4501234579RUS9001011M3001019<<<<<<<<<<<<<<08").privaVanStep.getValue().getWarning());
            // The data confirmed again, the right chip is read.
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
     * A scanner left open by a failed reading closed by its "Начать считывание", the form's "Подтвердить данные" tapped,
     * and the chip with the MRZ (null: none) held to the phone once the scanner reads. Returns the scanner's model once
     * its scan has ended; with no chip, a few seconds are waited, well short of the passport search's 15 seconds.
     */
    public static PrivaVanViewModel read(MainActivity activity, PassportView form, NfcAdapter nfc, String mrz) {
        if (Screens.find(activity, PrivaVanFragment.class) != null) {
            View scanner = Screens.find(activity, PrivaVanFragment.class).requireView();
            layout(scanner);
            Screens.view(Screens.view(scanner, ItemView.class::isInstance), View::hasOnClickListeners).performClick();
            Screens.await(() -> Screens.find(activity, PrivaVanFragment.class) == null, 20);
        }
        layout(form);
        Screens.view(Screens.view(form, ItemView.class::isInstance), View::hasOnClickListeners).performClick();
        Screens.await(() -> Screens.find(activity, PrivaVanFragment.class) != null && (mrz == null || shadowOf(nfc).isInReaderMode()), 20);
        PrivaVanViewModel viewModel = Screens.find(activity, PrivaVanFragment.class).getPrivaVanViewModelLazy$idpoint().getValue();
        if (mrz != null) shadowOf(nfc).dispatchTagDiscovered(new PassportChip(mrz).tag());
        Screens.await(() -> viewModel.collaboration.scanning == Boolean.FALSE, mrz == null ? 5 : 30);
        Screens.settle(10);
        return viewModel;
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }
}
