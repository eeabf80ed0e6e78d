package idpoint.impl_window.window.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import authorization.ui.AuthorizationFragment;
import idpoint.application.MainActivity;
import idpoint.application.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * A first start's authorization, begun by the welcome screen's continue as in RegistrationStartTest:
 * the server's alert is asked for, then the ESIA link of the client registration. No server answers
 * here (the replacement server is stopped), so the flow ends on the registration's retry screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuthorizationTest {

    @BeforeClass
    public static void stopServer() throws java.io.IOException {
        standin.server.ReplacementServer.stop();
    }

    @Test
    public void continueAsksForTheEsiaLinkAndShowsTheRefusal() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            AuthorizationFragment fragment = startAuthorization(controller);
            awaitStep(fragment, "Registration(substep=NetworkError)");
            assertEquals(1, linkRequests());
            assertTrue(Screens.text(fragment.getView(), "Не удалось зарегистрировать клиента").isShown());
        }
    }

    @Test
    public void retryAsksForTheLinkAgain() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            AuthorizationFragment fragment = startAuthorization(controller);
            awaitStep(fragment, "Registration(substep=NetworkError)");
            ((View) Screens.text(fragment.getView(), "Еще раз").getParent()).performClick();
            assertEquals("Registration(substep=EsiaSessionFetching)", String.valueOf(fragment.getViewModel().getAuthorizationStep().getValue()));
            awaitStep(fragment, "Registration(substep=NetworkError)");
            assertEquals(2, linkRequests());
        }
    }

    private static AuthorizationFragment startAuthorization(ActivityController<MainActivity> controller) {
        Screens.welcome(controller.get()).getContinueButton().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return Screens.find(controller.get(), AuthorizationFragment.class);
    }

    /** Requests go out and answer on worker threads, so real time passes between idles. */
    private static void awaitStep(AuthorizationFragment fragment, String step) {
        for (int i = 0; i < 200 && !step.equals(String.valueOf(fragment.getViewModel().getAuthorizationStep().getValue())); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(step, String.valueOf(fragment.getViewModel().getAuthorizationStep().getValue()));
    }

    private static long linkRequests() {
        return ShadowLog.getLogs().stream().filter(log -> "IDPoint".equals(log.tag)
                && log.msg.contains("Request begin GET") && log.msg.endsWith("/consumers/identification-esia")).count();
    }
}
