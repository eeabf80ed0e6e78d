package idpoint.impl_window.window.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.crypto4.CryptoControllerWrapper;
import app.mapper.ScreenFactory;
import entropy.RandomNumberView;
import idpoint.application.MainActivity;
import idpoint.application.MainApplication;
import request.Action;
import request.CardBinder;
import scene.RootSceneFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The ring: when the crypto engine asks for entropy (through the callback it was set up with), the
 * scene shows the ring screen; each touch hands its point, relative to the pad, to the engine's
 * accumulator and shows the progress it returns. Past full, the engine's request is completed and
 * the ring is taken away. The engine itself is native and not loaded here, so the test asks as it does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RingEntropyTest {

    @Test
    public void touchesFeedTheEngineUntilItsEntropyRequestIsDone() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            MainApplication application = (MainApplication) RuntimeEnvironment.getApplication();
            CryptoControllerWrapper crypto = (CryptoControllerWrapper)
                    application.trustCryptoApplication.infrastructure.cryptoEngine.resource;
            List<Float> points = new ArrayList<>();
            AtomicBoolean completed = new AtomicBoolean();
            CardBinder accumulator = (x, y) -> {
                points.add((Float) x);
                points.add((Float) y);
                return points.size() * 0.3f;
            };
            crypto.controller.dispatcher.engineFactory.g(accumulator, (Action) () -> {
                completed.set(true);
                return null;
            });
            shadowOf(Looper.getMainLooper()).idle();

            RootSceneFragment scene = ScreenFactory.findRootScene(
                    controller.get().getSupportFragmentManager().findFragmentById(1_000_000));
            RingFragment ring = ring(scene);
            assertNotNull(ring);
            RandomNumberView view = (RandomNumberView) ring.requireView();
            view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1000, 2000);

            touch(view, 250, 1500);
            assertEquals(List.of(0.25f, 0.75f), points);
            assertEquals(0.6f, view.progress, 1e-6f);
            assertFalse(completed.get());

            touch(view, 500, 500);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(completed.get());
            assertEquals(null, ring(scene));
        }
    }

    private static void touch(RandomNumberView view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.lineView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.lineView.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static RingFragment ring(RootSceneFragment scene) {
        for (Fragment fragment : scene.getDetailNavigation().getChildFragmentManager().getFragments()) {
            if (fragment instanceof RingFragment && fragment.isAdded()) return (RingFragment) fragment;
        }
        return null;
    }
}
