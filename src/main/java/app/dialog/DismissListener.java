package app.dialog;

import android.content.DialogInterface;

/**
 * Click listener of a dialog's cancelling button: it closes the dialog and does nothing else.
 */
public final class DismissListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
