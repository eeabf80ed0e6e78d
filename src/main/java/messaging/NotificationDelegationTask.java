package messaging;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Turns delegation of this app's notifications to Google Play services on or off (Android 10 and
 * later), then completes the task source.
 */
public final class NotificationDelegationTask implements Runnable {
    private static final String DELEGATE_PACKAGE = "com.google.android.gms";

    public final Context context;
    public final boolean enable;
    public final TaskCompletionSource<Object> completion;

    public NotificationDelegationTask(Context context, boolean enable, TaskCompletionSource<Object> completion) {
        this.context = context;
        this.enable = enable;
        this.completion = completion;
    }

    @Override
    public void run() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                NotificationManager manager = context.getSystemService(NotificationManager.class);
                if (manager != null) {
                    if (enable) {
                        manager.setNotificationDelegate(DELEGATE_PACKAGE);
                    } else if (DELEGATE_PACKAGE.equals(manager.getNotificationDelegate())) {
                        // Only a delegation to Play services is withdrawn; another delegate stays.
                        manager.setNotificationDelegate(null);
                    }
                }
            }
        } finally {
            completion.trySetResult(null);
        }
    }
}
