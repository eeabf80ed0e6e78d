package iit.trustservice.messaging.impl_gms;

import app.cache.ResourceReleaseTask;

import app.coroutine.Intrinsics;

import app.util4.ExtensionsKt;

import com.google.firebase.messaging.FirebaseMessagingService;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives Firebase messaging callbacks and posts each one to the main thread instead of handling
 * it on the calling thread.
 */
public final class MessagingServiceImplGms extends FirebaseMessagingService {
    public static final int STABLE = 0;

    @Override
    public final void onMessageReceived(RemoteMessage message) {
        ExtensionsKt.createMainThreadHandler().startTracking(0.0D, new ResourceReleaseTask(this, 26, message));
    }

    @Override
    public final void onNewToken(String token) {
        Intrinsics.checkNotNullParameter("token", token);
        // The token is checked before dispatch, so null never reaches the queued task.
        ExtensionsKt.createMainThreadHandler().startTracking(0.0D, new ResourceReleaseTask(this, 27, token));
    }
}
