package idpoint.impl_window.window.logout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TokenAndPhone;
import android.os.Looper;

import app.auth.flow.AuthFlowPresenter;
import app.callbacks2.AuthenticationKind;
import app.core.AppEnvironment;
import app.request3.CredentialStorage;
import app.session5.SessionState;
import app.util5.EntityConvertersKt;
import idpoint.application.MainApplication;
import logout.LogoutStage;
import logout.LogoutTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Deleting the app's data: the "deletedata" app link logs the session out with DATA_DELETED, the
 * logout screen's view model confirms the deletion, and the stored credentials are wiped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogoutViewModelTest {

    @Test
    public void deleteDataLinkWipesStoredCredentials() throws Exception {
        MainApplication application = (MainApplication) RuntimeEnvironment.getApplication();
        AppEnvironment environment = application.trustCryptoApplication.infrastructure;
        AuthFlowPresenter session = environment.edoAuthorizationFlow;
        AuthenticationKind assembler = (AuthenticationKind) session.observer;
        CredentialStorage credentials = EntityConvertersKt.toAuthInfo(assembler.managers);
        credentials.setCredentials(new TokenAndPhone("token-1", "+79990000000"));
        assertNotNull(credentials.getCredentials());

        environment.networkState.handleDeeplink("goskey://?action=deletedata", false);

        assertEquals(SessionState.LOGOUT, session.state);
        LogoutTask task = (LogoutTask) environment.deviceState.session;
        assertEquals(LogoutStage.WAIT_DELETE_CONFIRMATION, task.delegate.stage);

        new LogoutViewModel(assembler, task).deleteData();
        for (int i = 0; i < 100 && session.state == SessionState.LOGOUT; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertNull(credentials.getCredentials());
        assertNull(credentials.getIssuedTlsCertificateLabel());
        assertTrue(session.state != SessionState.LOGOUT);
    }
}
