package idpoint.impl_window.window.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.chain.WorkflowRunner;
import app.document2.ByHandle;
import app.document2.WorkflowEntity;
import host.FragmentHost;
import idpoint.application.MainActivity;
import idpoint.application.Screens;
import session.lifecycle.SessionLifecycle;

/**
 * A link to a workflow by its handle alone opens the workflow's loading screen, which fetches the
 * workflow (GET workflow/{id}) to learn which screen takes over. Here no server answers: the
 * screen keeps loading with no command, and the failed fetch is tried again after its pause.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TerminalTest {

    @Test
    public void linkedWorkflowIsFetchedAndRetried() {
        // As the manifest's startup provider does at launch.
        Screens.startProcessLifecycle();
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            Screens.push(controller.get(), new WorkflowEntity(new ByHandle(7)));

            FragmentHost screen = Screens.find(controller.get(), FragmentHost.class);
            assertNotNull(screen);
            TerminalViewModel viewModel = screen.getViewModel();
            WorkflowRunner runner = (WorkflowRunner) ((SessionLifecycle) viewModel.getPresenter()).delegate;
            assertEquals(7, runner.workflowId);
            assertTrue(runner.started);
            Screens.settle(30);
            assertNull(viewModel.getCommand().getValue());
            AutoCloseable retry = runner.retryHandle;
            assertNotNull(retry);
            assertTrue(runner.reported);

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Screens.settle(30);
            assertNotNull(runner.retryHandle);
            assertNotSame(retry, runner.retryHandle);
        }
        // The process lifecycle outlives the test: let it see the activity stop, so later tests
        // start in the background again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
