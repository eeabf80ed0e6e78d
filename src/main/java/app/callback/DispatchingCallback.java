package app.callback;

import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentResultListener;

import java.util.Map;

import app.auth.ui.SessionLockScreen;
import app.authorization.certificate.ActivationScreen;
import app.authorization.certificate.CodeRepeatScreen;
import app.authorization.certificate.PushNotificationsView;
import app.compat.InsetsUtils;
import app.profile.ProfileView;
import app.telderix.TeldeRixFragment;
import app.util5.ViewExtensionsKt;
import app.view.InsetsFrameLayout;
import app.view.InsetsRecyclerView;
import evsanix.AuthenticationPointsFragment;
import kotlin.jvm.functions.Function0;
import ui.password.DeclineDialog;

/**
 * The results and insets that Android hands to one owner each; kind picks the owner (target) and
 * what the event does to it. The activity results differ in type from owner to owner (a Boolean
 * for one permission, a Map for several), so the callback takes them untyped. Kind 0 is the
 * factory of SupportHelpers.buildReportComponent, which nothing calls; no component runtime of the
 * app runs that factory, so it has no case here.
 */
@SuppressWarnings("rawtypes")
public final class DispatchingCallback implements FragmentResultListener, OnApplyWindowInsetsListener,
        ActivityResultCallback {
    public final int kind;
    public final Object target;

    public DispatchingCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** A screen opened from the owner returned its result: the logout or the decline was confirmed. */
    @Override
    public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
        Object handler;
        switch (kind) {
            case 2:
                handler = ((SessionLockScreen) target).logoutHandler;
                break;
            case 9:
                handler = ((DeclineDialog) target).cancelHandler;
                break;
            case 10:
                handler = ((ProfileView) target).getLogoutHandler();
                break;
            case 11:
                // The other number was confirmed by logging out.
                handler = ((CodeRepeatScreen) target).cancelHandler;
                break;
            case 12:
                handler = ((ActivationScreen) target).logoutHandler;
                break;
            default:
                throw new IllegalArgumentException("No fragment result case " + kind);
        }
        if (handler != null) {
            ((Function0) handler).invoke();
        }
    }

    /** The view takes the window insets it is given as its padding and passes them on. */
    @NonNull
    @Override
    public WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat insets) {
        switch (kind) {
            case 4: {
                // While an inset animation runs, its progress sets the padding instead.
                InsetsRecyclerView list = (InsetsRecyclerView) target;
                if (!list.insetsPending) {
                    list.applyWindowInsets(new InsetsUtils(insets));
                }
                break;
            }
            case 5: {
                InsetsFrameLayout layout = (InsetsFrameLayout) target;
                if (!layout.insetsPending) {
                    layout.applyInsets(new InsetsUtils(insets));
                }
                break;
            }
            case 8: {
                // The point list's sheet reaches the screen's bottom, so the list keeps clear of the
                // system bars there.
                View list = (View) target;
                list.setPadding(list.getPaddingLeft(), list.getPaddingTop(), list.getPaddingRight(),
                        insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
                break;
            }
            default:
                throw new IllegalArgumentException("No insets case " + kind);
        }
        return insets;
    }

    /** An activity started for the owner returned, or the user answered a permission request. */
    @Override
    public void onActivityResult(Object result) {
        switch (kind) {
            case 3: {
                // The report was handed to the chosen sender: the screen is done.
                TeldeRixFragment fragment = (TeldeRixFragment) target;
                Bundle arguments = fragment.getArguments();
                String key = arguments == null ? null : arguments.getString("RESULT_REQUEST_KEY_ARGUMENT");
                ViewExtensionsKt.setFragmentResult(fragment, key == null ? "" : key, new Bundle());
                break;
            }
            case 6: {
                // Either location permission is enough to look for the user.
                AuthenticationPointsFragment fragment = (AuthenticationPointsFragment) target;
                if (((Map) result).containsValue(Boolean.TRUE)) {
                    fragment.requestLocation();
                } else {
                    fragment.onLocationUnavailable();
                }
                break;
            }
            case 13:
                // Asked once, whatever the answer: the handler decides what notifications can do.
                PushNotificationsView.markPermissionsAsked((PushNotificationsView) target);
                break;
            default:
                throw new IllegalArgumentException("No activity result case " + kind);
        }
    }
}
