/*
 * Requests the notification permission when attached to a window, and runs enableHandler once
 * permission handling is done. On Android 13 and later, until permissionsAsked is set, attaching
 * registers a launcher with the host activity's result registry and launches the request. The
 * result goes to a DispatchingCallback that is given this view. markPermissionsAsked sets the flag
 * and runs the handler if the view is still attached. On older releases, or once the permission
 * has been asked, attaching runs the handler directly, and detaching unregisters the launcher.
 */
package app.authorization.certificate;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.ActivityResultRegistryOwner;
import androidx.activity.result.contract.ActivityResultContracts;
import app.callback.DispatchingCallback;
import app.ui.captioned.CaptionLayout;
import app.util5.AppUtils2;
import request.Action;

public final class PushNotificationsView extends CaptionLayout {
    public ActivityResultLauncher permissionRequest;
    public boolean permissionsAsked;
    public Action enableHandler;

    public PushNotificationsView(Context context) {
        super(context);
    }

    public static void markPermissionsAsked(PushNotificationsView view) {
        view.setPermissionsAsked(true);
    }

    private final void setPermissionsAsked(boolean permissionsAsked) {
        // Only a real change is acted on, and the handler runs only when the flag turns true while
        // attached.
        if (this.permissionsAsked != permissionsAsked) {
            this.permissionsAsked = permissionsAsked;
            if (isAttachedToWindow() && this.permissionsAsked) {
                Action action = this.enableHandler;
                if (action != null) {
                    action.run();
                }
            }
        }
    }

    public final Action getPushNotificationsEnableHandler() {
        return this.enableHandler;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // From Android 13 notifications need a runtime permission, asked once
        if (Build.VERSION.SDK_INT >= 33 && !this.permissionsAsked) {
            ActivityResultRegistryOwner host;
            Activity parentActivity = AppUtils2.getActivity(this);
            // A host that is not a registry owner, or has no registry, gets no request and no
            // handler call on this attach.
            if (parentActivity instanceof ActivityResultRegistryOwner) {
                host = (ActivityResultRegistryOwner) parentActivity;
            } else {
                host = null;
            }
            if (host != null) {
                ActivityResultRegistry registry = host.getActivityResultRegistry();
                if (registry != null) {
                    // Registering on each attach under the same key and unregistering on detach
                    // keeps one live launcher per attachment.
                    ActivityResultLauncher register = registry.register("PERMISSIONS", new ActivityResultContracts.RequestPermission(), new DispatchingCallback(13, this));
                    this.permissionRequest = register;
                    register.launch("android.permission.POST_NOTIFICATIONS");
                    return;
                }
            }
            return;
        }
        Action action = this.enableHandler;
        if (action != null) {
            action.run();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        ActivityResultLauncher activityResultLauncher = this.permissionRequest;
        if (activityResultLauncher != null) {
            activityResultLauncher.unregister();
        }
        this.permissionRequest = null;
        super.onDetachedFromWindow();
    }

    public final void setPushNotificationsEnableHandler(Action action) {
        this.enableHandler = action;
        // A handler assigned after the permission was asked, while attached, runs at once, so a
        // late handler still fires.
        if (isAttachedToWindow() && this.permissionsAsked) {
            Action action2 = this.enableHandler;
            if (action2 != null) {
                action2.run();
            }
        }
    }
}
