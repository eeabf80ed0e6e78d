/*
 * Confirmation dialog for refusing to sign documents. onCreateDialog builds an alert with the
 * question, a refuse button wired to DialogClickListener kind 6 and a DismissListener. onStart
 * then recolours the buttons: STOP colour for the positive button and NONE colour for the negative
 * one.
 */
package app.document.list;

import app.dialog.DismissListener;
import app.recovery.DialogClickListener;
import app.selection.DialogAction;
import app.ui.util.StatusUiUtils;

import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import alert.AlertBuilder;
import app.window2.AlertParams;

public final class RejectSigningDialog extends DialogFragment {

    @Override
    public final void onStart() {
        // super.onStart must run first, because it shows the dialog, and the buttons are only
        // available from a shown AlertDialog.
        super.onStart();
        // -1 and -2 are the positive and negative dialog buttons
        TextView positive = ((AlertDialog) this.requireDialog()).getButton(-1);
        TextView negative = ((AlertDialog) this.requireDialog()).getButton(-2);
        positive.setTextColor(StatusUiUtils.getStatusColor(this.requireContext(), DialogAction.STOP));
        negative.setTextColor(StatusUiUtils.getStatusColor(this.requireContext(), DialogAction.NONE));
    }

    @Override
    public final Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        AlertBuilder alert = new AlertBuilder(this.requireContext());
        ((AlertParams) alert.params).message = "Вы уверены, что хотите отказаться от подписания документов?";
        alert.setPositiveButton("Отказаться от подписания", new DialogClickListener(this, 6));
        alert.setOnDismissListener(new DismissListener());
        return alert.create();
    }
}
