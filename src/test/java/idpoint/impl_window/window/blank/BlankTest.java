package idpoint.impl_window.window.blank;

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

import app.document2.Blank;
import app.document2.StickerWithTitle;
import app.mapper.ScreenFactory;
import auth.action.ResultKind;
import idpoint.application.MainActivity;
import idpoint.application.Screens;
import window.BlankFragment;

/**
 * A stored task with nothing for the user to do (a blank), opened on its screen: the screen shows
 * the task's stored state and follows it from the server, which this machine can't reach, so it
 * stays at its first step with no group known.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlankTest {

    @Test
    public void storedTaskOpensAndFollowsItsState() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // Stored as the task list stores a task it has loaded.
            Screens.store(activity, new WorkflowWithMainInfo(21,
                    new WorkflowMainInfo(WorkflowType.BLANK, SignerRole.LEGAL_ENTITY, "Заявка", 1000L, 2000L,
                            WorkflowState.ACTIVE, null, null, CertificateStatus.DRAFT, null, Qualification.QUALIFIED,
                            "ООО Ромашка")), WorkflowKind.TASK);
            BlankFragment blank = (BlankFragment) ScreenFactory.createScreen(new Blank(21), false);
            Screens.push(activity, blank);
            Screens.elapse(10, Duration.ofMillis(100));

            assertTrue(blank.isAdded());
            BlankViewModel model = blank.getViewModel();
            assertEquals("В работе", ((StickerWithTitle) model.getWorkflowMessage().getValue()).title);
            assertNull(model.getWorkflowGroup().getValue());
            assertSame(ResultKind.SECOND, model.getBlankStep().getValue());
            assertNull(model.getSupport());
        }
    }
}
