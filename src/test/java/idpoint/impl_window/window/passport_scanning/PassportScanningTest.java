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

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Pair;

import app.auth7.PassportView;
import app.contextmenu.NumpadField;
import app.data.Day;
import app.document2.Client;
import app.document2.ParcelCreator;
import app.document2.ServiceEntity;
import app.document2.ErrorCode;
import app.document2.WarningState;
import app.identification2.PassportSession;
import app.selection.DialogAction;
import app.form2.ItemView;
import app.util5.PassportUtils;
import app.widget.ScannerView;
import develop.DemoPage;
import develop.DevelopItem;
import develop.MessageDialog;
import idpoint.application.MainActivity;
import idpoint.application.MainApplication;
import idpoint.domain_usecase.usecase.passport_scanning.PassportScanningStep;
import idpoint.application.Screens;
import idpoint.impl_window.common.fragment.distance_authentication.DistanceAuthenticationFragment;
import idpoint.impl_window.window.develop.DevelopFragment;
import standin.passport.PassportChip;
import standin.server.ReplacementServer;

/**
 * Remote authentication by passport: checking the passport entered for the client opens the
 * passport scanner in the pocket, with the scanning view model for that client and passport, marks
 * the check as running, and the scanner starts reading as it opens. Its stages reach the screen;
 * on this machine there is no NFC, so the reading fails: the screen stops scanning and shows the
 * failed read's warning, and the app warns of the error. With NFC on, the check opened from the service screen's demo
 * row, its passport number typed and a passport's chip held to the phone: the app reads the chip's MRZ by Basic Access
 * Control, the replacement's relay authenticates the chip through the app and ends with its token, which the check
 * hands on with the passport; a chip whose MRZ doesn't fit the typed data refuses the app, and the scanner warns.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PassportScanningTest {
    private static final String NAME_LINE = "P<RUSIVANOV<<IVAN<<<<<<<<<<<<<<<<<<<<<<<<<<<";

    @BeforeClass
    public static void startServer() {
        ReplacementServer.start();
    }

    @Test
    public void theChipIsReadAndTheRelayEndsWithItsToken() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            List<Bundle> results = new ArrayList<>();
            PrivaVanViewModel viewModel = check(controller.get(), NAME_LINE + "4501234568RUS0001018M3001019<<<<<<<<<<<<<<04", results);
            // The scan ends with no warning and with the relay's token, which the check hands on with the typed passport.
            PassportScanningStep end = viewModel.privaVanStep.getValue();
            assertNull(end.getWarning());
            assertTrue(end.getToken(), end.getToken().matches("[0-9a-f]{32}"));
            ParcelCreator requisites = results.get(0).getParcelable("PASSPORT_AUTHENTICATION_REQUISITES", ParcelCreator.class);
            assertEquals(end.getToken(), requisites.token);
            assertEquals(new SecretKey("450123456", new Day(2000, 1, 1), new Day(2030, 1, 1)), requisites.secretKey);
        }
    }

    @Test
    public void aChipWhoseMrzDoesNotMatchEndsInTheWarning() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            List<Bundle> results = new ArrayList<>();
            PrivaVanViewModel viewModel = check(controller.get(), NAME_LINE + "4501234579RUS0001018M3001019<<<<<<<<<<<<<<02", results);
            assertEquals(PassportUtils.getErrorMessage(ErrorCode.AUTHENTICATION_PassportConnectionFailed), viewModel.privaVanStep.getValue().getWarning());
            assertTrue(results.isEmpty());
        }
    }

    /**
     * NFC on; the service screen's demo row, then its passport check, the passport number typed and confirmed; the chip
     * with the MRZ held to the phone once the scanner reads. Returns the scanner's model once its scan has ended, the
     * check's results (with the relay's token) in results.
     */
    private static PrivaVanViewModel check(MainActivity activity, String mrz, List<Bundle> results) {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        NfcAdapter nfc = NfcAdapter.getDefaultAdapter(activity);
        shadowOf(nfc).setEnabled(true);
        Screens.push(activity, ServiceEntity.INSTANCE);
        tapRow(Screens.find(activity, DevelopFragment.class).getDevelopView(), MessageDialog.DEMO.ordinal() + 1);
        tapRow((RecyclerView) Screens.find(activity, DemoPage.class).requireView(), DevelopItem.PASSPORT_CHECK.ordinal() + 1);
        DistanceAuthenticationFragment authentication = Screens.find(activity, DistanceAuthenticationFragment.class);
        authentication.getParentFragmentManager().setFragmentResultListener("AUTHENTICATION_EXPERIENCE", activity, (key, result) -> results.add(result));
        PassportView form = (PassportView) authentication.requireView();
        layout(form);
        ((NumpadField) Screens.view(form, NumpadField.class::isInstance)).numericView.setText("450123456");
        Screens.settle(2);
        layout(form);
        Screens.view(Screens.view(form, ItemView.class::isInstance), View::hasOnClickListeners).performClick();
        Screens.await(() -> shadowOf(nfc).isInReaderMode(), 20);
        PrivaVanViewModel viewModel = Screens.find(activity, PrivaVanFragment.class).getPrivaVanViewModelLazy$idpoint().getValue();
        shadowOf(nfc).dispatchTagDiscovered(new PassportChip(mrz).tag());
        Screens.await(() -> viewModel.collaboration.scanning == Boolean.FALSE, 30);
        Screens.settle(10);
        return viewModel;
    }

    private static void tapRow(RecyclerView list, int position) {
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Screens.settle(20);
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
