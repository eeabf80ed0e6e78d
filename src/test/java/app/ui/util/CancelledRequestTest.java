package app.ui.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.auth.flow.AuthFlowPresenter;
import app.checkout.SoundMode;
import app.core.AppEnvironment;
import app.document2.WarningState;
import app.request2.AuthWay;
import app.support.SupportHelpers;
import idpoint.application.MainActivity;
import idpoint.application.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * A request that its channel cancels unsent, for want of the client certificate it is sent with (as the secret keys'
 * upload to `secret-key` was), ends as the app's other cancellations do: the error manager counts it handled, and
 * no warning is shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CancelledRequestTest {

    @Test
    public void requestCancelledUnsentIsHandledWithNoWarning() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            AppEnvironment environment = ((MainApplication) controller.get().getApplication()).trustCryptoApplication.infrastructure;
            AuthFlowPresenter errors = environment.authorizationFlow;
            Throwable cancelled = SupportHelpers.exceptionOrNull(StatusUiUtils.mapResultDefault(AuthWay.DEFAULT, null));

            assertTrue(errors.handleError(cancelled, SoundMode.DEFAULT));
            assertFalse(environment.previewCache.current instanceof WarningState);
            assertFalse(environment.previewCache.pending.stream().anyMatch(WarningState.class::isInstance));
        }
    }
}
