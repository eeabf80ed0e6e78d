package dialog;

import android.content.DialogInterface;

/**
 * The button of a dialog that only informs: a tap closes the dialog and does nothing else.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
