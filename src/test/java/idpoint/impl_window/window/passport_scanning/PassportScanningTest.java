package idpoint.impl_window.window.passport_scanning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.SecretKey;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.auth7.PassportView;
import app.data.Day;
import app.document2.Client;
import app.identification2.PassportSession;
import app.widget.ScannerView;
import idpoint.application.MainActivity;
import idpoint.domain_usecase.usecase.passport_scanning.PassportScanningStep;
import idpoint.application.Screens;
import idpoint.impl_window.common.fragment.distance_authentication.DistanceAuthenticationFragment;

/**
 * Remote authentication by passport: checking the passport entered for the client opens the
 * passport scanner in the pocket, with the scanning view model for that client and passport, and
 * marks the check as running.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"iit.trustssl"})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PassportScanningTest {

    @Test
    public void passportCheckOpensTheScannerForTheClient() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            DistanceAuthenticationFragment authentication = new DistanceAuthenticationFragment();
            Bundle arguments = new Bundle();
            arguments.putParcelable("IDENTIFIER_AND_PASSPORT",
                    new Client("ABCDEFG", new SecretKey("123456789", new Day(2000, 1, 1), new Day(2030, 1, 1))));
            authentication.setArguments(arguments);
            Screens.push(controller.get(), authentication);

            ((PassportView) authentication.getView()).getPassportCheckingHandler().invoke();
            Screens.settle(20);

            assertTrue(authentication.getPassportViewModel().isScanning());
            PrivaVanFragment scanner = Screens.find(controller.get(), PrivaVanFragment.class);
            assertNotNull(scanner);
            PrivaVanViewModel viewModel = scanner.getPrivaVanViewModelLazy$idpoint().getValue();
            PassportSession session = (PassportSession) viewModel.collaboration.session;
            assertEquals("ABCDEFG", session.clientIdentifier);
            assertEquals("123456789", session.passportData.number);
            // Before the scan: not scanning, no stage, no warning.
            assertEquals(new PassportScanningStep(false, null, null), viewModel.privaVanStep.getValue());
            assertTrue(((ScannerView) scanner.getView()).getScannerPictureIsScanning());
        }
    }
}
