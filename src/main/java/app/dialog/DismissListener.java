package app.dialog;

import android.content.DialogInterface;

/**
 * Click listener of a dialog's cancelling button, and cancel listener of a dialog: it closes the
 * dialog and does nothing else.
 */
public final class DismissListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
