package idpoint.impl_window.window.decryption;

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
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.document2.Decrypt;
import app.document3.DecryptionFragment;
import app.guide.state.Pending;
import app.guide.state.SimpleStep;
import app.mapper.ScreenFactory;
import idpoint.application.MainActivity;
import idpoint.application.Screens;

/**
 * A stored decryption task opened on its screen: the screen shows the task's stored state and
 * asks the server for the task's current state, which this machine can't reach, so it keeps
 * waiting; "retry" is for a failed fetch only and changes nothing meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecryptionTest {

    @Test
    public void storedTaskOpensAndWaitsForItsFiles() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // Stored as the task list stores a task it has loaded.
            Screens.store(activity, new WorkflowWithMainInfo(21,
                    new WorkflowMainInfo(WorkflowType.FILE_DECRYPTION, SignerRole.LEGAL_ENTITY, "Акт сверки", 1000L, 2000L,
                            WorkflowState.WAIT_DECRYPTION, null, null, CertificateStatus.DRAFT, null, Qualification.QUALIFIED,
                            "ООО Ромашка")), WorkflowKind.TASK);
            DecryptionFragment decryption = (DecryptionFragment) ScreenFactory.createScreen(new Decrypt(21), false);
            Screens.push(activity, decryption);
            Screens.elapse(10, Duration.ofMillis(100));

            assertTrue(decryption.isAdded());
            DecryptionViewModel model = decryption.getViewModel();
            assertEquals("Ожидание файлов для расшифровки", model.getWorkflowMessage().getValue().title);
            assertEquals(Collections.emptyList(), model.getWorkflowDocuments().getValue());
            assertSame(Pending.pending, model.getDecryptionStep().getValue());
            assertNull(model.getSupport());

            model.decryptionCommand(SimpleStep.second);
            Screens.elapse(10, Duration.ofMillis(100));
            assertSame(Pending.pending, model.getDecryptionStep().getValue());
        }
    }
}
