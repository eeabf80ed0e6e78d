package idpoint.application;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.auth.flow.AuthFlowPresenter;
import app.auth.ui.SessionLockScreen;
import app.chain.ProcessResultHandler;
import app.identification3.IdentificationSession;
import app.security.helpers.LogoutFragment;
import app.session5.SessionAction;
import app.update.UpdateSheet;
import auth.flow3.AuthSession;
import auth.flow3.FlowStep;
import idpoint.impl_window.window.identification.IdentificationFragment;
import idpoint.state.NonActiveState;
import util.NotAcceptableError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The session's lock: identification learns that the security (TLS) certificate no longer acts and
 * shows the lock screen, whose button asks for a new certificate. The forced update: a server's
 * "not acceptable" answer ends the session as out of date, and the logout screen shows the update
 * sheet, whose button opens the app's store page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockAndUpdateTest {

    @Test
    public void inactiveCertificateLocksTheSessionAndItsButtonAsksForANewOne() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            AuthFlowPresenter session = Screens.authorize(controller.get());
            new SessionAction(session, 3).a();
            // the screen comes up before identification's own first answer (queued on the main thread) runs
            Screens.commit(controller.get().getSupportFragmentManager());
            IdentificationFragment identification = Screens.find(controller.get(), IdentificationFragment.class);
            AuthSession flow = (AuthSession) ((IdentificationSession) identification.viewModel().entryState).pipeline.tertiary;

            // the server's answer to the certificate check: not active, recovery offered
            new ProcessResultHandler(flow, null, false).invoke(new NonActiveState(true));
            SessionLockScreen lock = (SessionLockScreen) identification.surfaceHost().getSurfacedView();
            assertEquals(FlowStep.TLSCERTIFICATE_NON_ACTIVE, flow.step);
            ((View) Screens.text(laidOut(lock), "Получить сертификат").getParent()).performClick();
            assertEquals(FlowStep.LAUNCH_IDENTIFICATION_RECOVERY, flow.step);
        }
    }

    @Test
    public void outOfDateAnswerShowsTheUpdateSheetThatOpensTheStorePage() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            Screens.authorize(controller.get());
            // a request's 406 answer, as the app's error manager hears it
            ((MainApplication) controller.get().getApplication()).trustCryptoApplication.infrastructure.authorizationFlow
                    .dispatchError(NotAcceptableError.INSTANCE);
            Screens.settle(10);
            LogoutFragment logout = Screens.find(controller.get(), LogoutFragment.class);
            UpdateSheet sheet = (UpdateSheet) logout.surfaceHost().getSurfacedView();

            ((View) Screens.text(laidOut(sheet), "Обновить приложение").getParent()).performClick();
            Intent store = shadowOf(controller.get().getApplication()).getNextStartedActivity();
            assertEquals("https://play.google.com/store/apps/details?id=idpoint.application&hl=ru", store.getDataString());
        }
    }

    private static View laidOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        return view;
    }
}
