package app.preview2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.window2.ReceiverBinding;
import kotlin.jvm.functions.Function1;

/**
 * One receiver for two owners, chosen by kind. Kind 3 tells a ReceiverBinding to update itself on
 * any broadcast it registered for. Kind 4 hands the text of a retrieved SMS (null when the
 * retrieval timed out) to a callback.
 */
public final class BroadcastListener extends BroadcastReceiver {
    static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";

    public final int kind;
    public final Object target;

    public BroadcastListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 3:
                ((ReceiverBinding) this.target).update();
                return;
            default:
                Bundle extras = intent.getExtras();
                String message = extras != null ? extras.getString(EXTRA_SMS_MESSAGE) : null;
                ((Function1) this.target).invoke(message);
        }
    }
}
