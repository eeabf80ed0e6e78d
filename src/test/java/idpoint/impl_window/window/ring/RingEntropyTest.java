package idpoint.impl_window.window.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.concurrent.atomic.AtomicInteger;

import app.crypto4.CryptoControllerWrapper;
import app.mapper.ScreenFactory;
import entropy.RandomNumberView;
import idpoint.application.MainActivity;
import idpoint.application.MainApplication;
import idpoint.application.Screens;
import iit.trustssl.engine.engine.EntropyGenerator;
import scene.RootSceneFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The ring: once the storage token is made, the crypto engine is set up with the app's binder, and
 * when it asks for entropy (EntropyGenerator.generateEntropy, the native engine's call back, made
 * here on a worker thread as the engine makes it) the scene shows the ring screen; each touch hands
 * its point, relative to the pad, to the engine's event registration and shows the progress it
 * returns. Past full, the engine's request is completed, it generates, and the ring is taken away.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RingEntropyTest {

    @Test
    public void touchesFeedTheEngineUntilItsEntropyRequestIsDone() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            MainApplication application = (MainApplication) RuntimeEnvironment.getApplication();
            CryptoControllerWrapper crypto = (CryptoControllerWrapper)
                    application.trustCryptoApplication.infrastructure.cryptoEngine.resource;
            crypto.createStorageToken("1234");
            AtomicInteger result = new AtomicInteger(-1);
            Thread engine = new Thread(() -> {
                try {
                    result.set(EntropyGenerator.generateEntropy(crypto.controller.dispatcher.entropyId));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
            engine.start();
            Screens.settle(10);

            RootSceneFragment scene = ScreenFactory.findRootScene(
                    controller.get().getSupportFragmentManager().findFragmentById(1_000_000));
            RingFragment ring = ring(scene);
            assertNotNull(ring);
            RandomNumberView view = (RandomNumberView) ring.requireView();
            view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1000, 2000);

            touch(view, 250, 1500);
            assertEquals(0.25f, view.progress, 1e-6f);
            for (int i = 0; i < 3; i++) touch(view, 100 * i, 300 * i);
            assertTrue(engine.isAlive());

            touch(view, 500, 500);
            engine.join(5000);
            assertEquals(0, result.get());
            shadowOf(Looper.getMainLooper()).idle();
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
