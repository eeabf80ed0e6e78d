package idpoint.impl_window.window.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.Predicate;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.pager.PagerView;
import app.signing.ui.RegistrationView;
import authorization.ui.AuthorizationFragment;
import idpoint.application.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * A first start's authorization, begun by the welcome screen's continue as in RegistrationStartTest:
 * the server's alert is asked for, then the ESIA link of the client registration. No server answers
 * here (the TLS engine is a stand-in), so the flow ends on the registration's retry screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"iit.trustssl"})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuthorizationTest {

    @Test
    public void continueAsksForTheEsiaLinkAndShowsTheRefusal() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            AuthorizationFragment fragment = startAuthorization(controller);
            awaitStep(fragment, "Registration(substep=NetworkError)");
            assertEquals(1, linkRequests());
            assertTrue(findText(fragment.getView(), "Не удалось зарегистрировать клиента").isShown());
        }
    }

    @Test
    public void retryAsksForTheLinkAgain() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            AuthorizationFragment fragment = startAuthorization(controller);
            awaitStep(fragment, "Registration(substep=NetworkError)");
            ((View) findText(fragment.getView(), "Еще раз").getParent()).performClick();
            assertEquals("Registration(substep=EsiaSessionFetching)", String.valueOf(fragment.getViewModel().getAuthorizationStep().getValue()));
            awaitStep(fragment, "Registration(substep=NetworkError)");
            assertEquals(2, linkRequests());
        }
    }

    private static AuthorizationFragment startAuthorization(ActivityController<MainActivity> controller) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = controller.get().getWindow().getDecorView();
        PagerView onboarding = find(root, PagerView.class::isInstance);
        onboarding.indicatorView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        onboarding.dots.get(1).content.buttonView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((RegistrationView) find(root, RegistrationView.class::isInstance)).getContinueButton().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return findFragment(controller.get().getSupportFragmentManager());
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

    private static View findText(View root, String text) {
        return find(root, view -> view instanceof TextView && text.contentEquals(((TextView) view).getText()));
    }

    private static AuthorizationFragment findFragment(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            AuthorizationFragment found = fragment instanceof AuthorizationFragment
                    ? (AuthorizationFragment) fragment : findFragment(fragment.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return (T) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
