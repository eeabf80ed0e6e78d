package idpoint.impl_window.window.passport_scanning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SecretKey;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Pair;

import app.auth7.PassportView;
import app.data.Day;
import app.document2.Client;
import app.document2.ErrorCode;
import app.document2.WarningState;
import app.identification2.PassportSession;
import app.selection.DialogAction;
import app.util5.PassportUtils;
import app.widget.ScannerView;
import idpoint.application.MainActivity;
import idpoint.application.MainApplication;
import idpoint.domain_usecase.usecase.passport_scanning.PassportScanningStep;
import idpoint.application.Screens;
import idpoint.impl_window.common.fragment.distance_authentication.DistanceAuthenticationFragment;

/**
 * Remote authentication by passport: checking the passport entered for the client opens the
 * passport scanner in the pocket, with the scanning view model for that client and passport, marks
 * the check as running, and the scanner starts reading as it opens. Its stages reach the screen;
 * on this machine there is no NFC, so the reading fails: the screen stops scanning and shows the
 * failed read's warning, and the app warns of the error.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PassportScanningTest {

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
