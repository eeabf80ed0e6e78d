package idpoint.application;

import static org.robolectric.Shadows.shadowOf;

import android.app.CertificateStatus;
import android.app.Qualification;
import android.app.SignerRole;
import android.app.WorkflowKind;
import android.app.WorkflowMainInfo;
import android.app.WorkflowState;
import android.app.WorkflowType;
import android.app.WorkflowWithMainInfo;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.document2.SessionState;
import app.mapper.ScreenFactory;
import app.picker.GroupedCellHolder;
import app.presenter.NavigationFragment;
import app.profile.ProfileView;
import app.util5.CommonUtils;
import kotlin.Unit;
import storage.controller.StorageController;

/** Reaches the started app's screens as the user does: pushed over the shown one, rows tapped. */
public final class Screens {

    private Screens() {
    }

    /** Opens the screen the app builds for the state over the screen shown, as its navigation does. */
    public static void push(MainActivity activity, SessionState state) {
        push(activity, ScreenFactory.createScreen(state, false));
    }

    public static void push(MainActivity activity, Fragment screen) {
        for (Fragment fragment : all(activity.getSupportFragmentManager())) {
            if (fragment.getView() != null && fragment.getParentFragment() instanceof NavigationFragment) {
                CommonUtils.findHostFragment(fragment).pushFragment(screen);
                break;
            }
        }
        settle(20);
    }

    /** Stores a workflow as the list sync stores the server's listing; it opens on its type's screen. */
    public static void listWorkflow(MainActivity activity, int handle, WorkflowType type, WorkflowState state) {
        WorkflowMainInfo info = new WorkflowMainInfo(type, SignerRole.NATURAL_ENTITY, "Title", 1000L, 1000L, state,
                null, null, CertificateStatus.DRAFT, null, Qualification.QUALIFIED, null);
        ((MainApplication) activity.getApplication()).trustCryptoApplication.infrastructure.database.launchAsync(storage -> {
            ((StorageController) storage).saveWorkflows(Collections.singletonList(new WorkflowWithMainInfo(handle, info)),
                    WorkflowKind.CERTIFICATE, false);
            return Unit.INSTANCE;
        });
        settle(20);
    }

    /** A row of a profile list, laid out as it is shown. */
    public static View row(ProfileView view, int position) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
        return ((GroupedCellHolder) view.findViewHolderForAdapterPosition(position)).itemView;
    }

    public static <T> T find(MainActivity activity, Class<T> type) {
        T found = null;
        for (Fragment fragment : all(activity.getSupportFragmentManager())) {
            if (type.isInstance(fragment)) {
                found = type.cast(fragment);
            }
        }
        return found;
    }

    /** Lets the app's work queues and main thread run for a while (20 ms a turn). */
    public static void settle(int turns) {
        for (int i = 0; i < turns; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static List<Fragment> all(FragmentManager manager) {
        List<Fragment> found = new ArrayList<>();
        for (Fragment fragment : manager.getFragments()) {
            found.add(fragment);
            found.addAll(all(fragment.getChildFragmentManager()));
        }
        return found;
    }
}
