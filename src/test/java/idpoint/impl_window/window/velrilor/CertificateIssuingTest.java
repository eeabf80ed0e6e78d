package idpoint.impl_window.window.velrilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModelProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.certificate3.CertificateIssuance;
import app.document2.ProfileEntity;
import app.profile.CandidateState;
import app.ui.captioned.LoadingIndicatorView;
import app.velrilor.CertificateIssuingFragment;
import command.StateCommand;
import idpoint.application.MainActivity;
import idpoint.application.Screens;
import idpoint.impl_window.window.profile.ProfileFragment;

/**
 * Issuing a service certificate from the profile, once the account's capabilities offer it: the
 * row opens the issuing screen in the pocket, which shows its preparation while the issue is
 * launched, and keeps the row busy. When the launch is answered without a workflow, the issue stops
 * and the screen hands its result back, which frees the row.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CertificateIssuingTest {

    @Test
    public void serviceRowLaunchesTheIssueAndGetsItsResultBack() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            Screens.push(controller.get(), ProfileEntity.INSTANCE);
            ProfileFragment profile = Screens.find(controller.get(), ProfileFragment.class);
            // What the capabilities answer publishes when the account may issue one.
            profile.getProfileViewModel$idpoint().serviceCertificateIssuingAvailable.setValue(true);
            Screens.settle(1);
            Screens.row(profile.getProfileView(), CandidateState.SERVICE_CERT_ENTRY.ordinal()).performClick();
            Screens.settle(1);

            CertificateIssuingFragment screen = Screens.find(controller.get(), CertificateIssuingFragment.class);
            assertNotNull(screen);
            assertEquals("Подготовка к выпуску сертификата", ((LoadingIndicatorView) screen.getView()).getInfo());
            assertTrue(profile.getSupportViewModel().isServiceCertificateIssuingActive());
            CertificateIssuingViewModel viewModel = new ViewModelProvider(screen).get(CertificateIssuingViewModel.class);
            assertEquals(StateCommand.PAUSE, viewModel.certificateIssuingStep.getValue());
            CertificateIssuance issue = (CertificateIssuance) viewModel.presenter.target;
            assertTrue(issue.isActive());

            // The launch request's answer, as its completion hands it on: no workflow.
            issue.callback.invoke(null);
            Screens.settle(1);

            assertEquals(StateCommand.STOP, viewModel.certificateIssuingStep.getValue());
            assertFalse(profile.getSupportViewModel().isServiceCertificateIssuingActive());
            assertTrue(Screens.row(profile.getProfileView(), CandidateState.SERVICE_CERT_ENTRY.ordinal()).hasOnClickListeners());
        }
    }
}
