/*
 * A confirmation dialog that asks whether to interrupt certificate issuance, with a single
 * positive button. A click is handled by a DialogClickListener built with this dialog and 4, and
 * dismissal by a DismissListener. After super.onStart the buttons are recoloured with the status
 * colours for DialogAction.STOP and DialogAction.NONE.
 */
package certificate.handler;

import app.dialog.DismissListener;

import app.recovery.DialogClickListener;

import app.selection.DialogAction;

import app.ui.util.StatusUiUtils;

import alert.AlertBuilder;

import app.window2.AlertParams;

import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public final class CancelCertificateDialog extends DialogFragment {
    @Override
    public final void onStart() {
        // The buttons are looked up and recoloured only after super.onStart has run.
        super.onStart();
        // -1 and -2 are the positive and negative buttons
        TextView positiveButton = ((AlertDialog) requireDialog()).getButton(-1);
        TextView negativeButton = ((AlertDialog) requireDialog()).getButton(-2);
        positiveButton.setTextColor(StatusUiUtils.getStatusColor(requireContext(), DialogAction.STOP));
        negativeButton.setTextColor(StatusUiUtils.getStatusColor(requireContext(), DialogAction.NONE));
    }

    @Override
    public final Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        // The message is set directly on the builder's AlertParams, so it is fixed text rather
        // than a resource.
        AlertBuilder dialogBuilder = new AlertBuilder(requireContext());
        ((AlertParams) dialogBuilder.params).message = "Прервать выпуск сертификата?";
        dialogBuilder.setPositiveButton("Прервать выпуск сертификата", new DialogClickListener(this, 4));
        dialogBuilder.setOnDismissListener(new DismissListener());
        return dialogBuilder.create();
    }
}
