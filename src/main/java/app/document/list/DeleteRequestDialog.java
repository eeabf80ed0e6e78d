/*
 * Confirmation dialog for deleting a signing request. onCreateDialog builds an alert with the
 * irreversibility warning, a delete button wired to DialogClickListener kind 5 and a
 * DismissListener. onStart then recolours the buttons with status colours: STOP for the positive
 * button and NONE for the negative one.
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

public final class DeleteRequestDialog extends DialogFragment {

    @Override
    public final void onStart() {
        // super.onStart must run first, because it shows the dialog, and AlertDialog buttons exist
        // only once the dialog has been shown.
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
        ((AlertParams) alert.params).message = "При удалении заявки на подписание документов, ее нельзя будет восстановить.\nУдалить заявку?";
        alert.setPositiveButton("Удалить заявку", new DialogClickListener(this, 5));
        alert.setOnDismissListener(new DismissListener());
        return alert.create();
    }
}
