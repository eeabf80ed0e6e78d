package idpoint.impl_window.window.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.CertificateStatus;
import android.app.Qualification;
import android.app.SignerRole;
import android.app.WorkflowKind;
import android.app.WorkflowMainInfo;
import android.app.WorkflowState;
import android.app.WorkflowType;
import android.app.WorkflowWithMainInfo;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.document2.External;
import app.mapper.ScreenFactory;
import app.task.status.RegistrationFragment2;
import idpoint.application.MainActivity;
import idpoint.application.Screens;
import state.Idle;
import state.Phase;

/**
 * A stored task done in another service, opened on its screen: the screen shows the task's stored
 * state and follows it from the server, which this machine can't reach, so it stays at its first
 * step; "retry" is for a failed step only and changes nothing meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExternalTest {

    @Test
    public void storedTaskOpensAndFollowsItsState() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // Stored as the task list stores a task it has loaded.
            Screens.store(activity, new WorkflowWithMainInfo(21,
                    new WorkflowMainInfo(WorkflowType.EXTERNAL_ACTIVITY, SignerRole.LEGAL_ENTITY, "Оформление услуги", 1000L, 2000L,
                            WorkflowState.PROCESSING_EXTERNAL_ACTIVITY, null, null, CertificateStatus.DRAFT, null, Qualification.QUALIFIED,
                            "ООО Ромашка")), WorkflowKind.TASK);
            RegistrationFragment2 external = (RegistrationFragment2) ScreenFactory.createScreen(new External(21), false);
            Screens.push(activity, external);
            Screens.elapse(10, Duration.ofMillis(100));

            assertTrue(external.isAdded());
            ExternalViewModel model = external.getViewModel();
            assertEquals("Оформление услуги", model.getWorkflowMessage().getValue().title);
            assertEquals("Оформление услуги завершено", model.getWorkflowCompleteExclamation());
            // The step the screen shows as "Загрузка данных".
            assertSame(Phase.success, model.getExternalStep().getValue());
            assertNull(model.getSupport());

            model.externalCommand(Idle.second);
            Screens.elapse(10, Duration.ofMillis(100));
            assertSame(Phase.success, model.getExternalStep().getValue());
        }
    }
}
