package alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.window2.AlertParams;

/**
 * Collects an alert dialog's title, message, positive button and dismissing button, then builds
 * the dialog in {@link #create}. Callers fill title and message through {@link #params}.
 */
public final class AlertBuilder {
    public final Context context;
    public final Object params = new AlertParams();
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener dismissListener;

    public AlertBuilder(Context context) {
        this.context = context;
    }

    public final AlertBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    /**
     * Adds the negative button, "Отмена", that leaves the dialog without doing anything else; the
     * listener runs when it is pressed.
     */
    public final AlertBuilder setOnDismissListener(DialogInterface.OnClickListener listener) {
        this.dismissListener = listener;
        return this;
    }

    /** Builds the dialog from what was collected; parts left null are left out of it. */
    public final Dialog create() {
        AlertParams alertParams = (AlertParams) this.params;
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        if (alertParams.title != null) {
            builder.setTitle(alertParams.title);
        }
        if (alertParams.message != null) {
            builder.setMessage(alertParams.message);
        }
        if (this.positiveText != null) {
            builder.setPositiveButton(this.positiveText, this.positiveListener);
        }
        if (this.dismissListener != null) {
            builder.setNegativeButton("\u041e\u0442\u043c\u0435\u043d\u0430", this.dismissListener);
        }
        return builder.create();
    }
}
