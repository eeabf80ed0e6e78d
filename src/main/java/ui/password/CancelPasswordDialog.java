/*
 * A confirmation dialog asking whether to abandon a password change. It warns that cancelling
 * lowers the security of access to the user's data, and its positive button reads "Don't change
 * password". onCreateDialog builds the dialog with a DialogClickListener for this fragment and a
 * DismissListener. onStart then recolours the positive button with the STOP status colour and the
 * negative button with the NONE colour.
 */
package ui.password;

import app.recovery.DialogClickListener;

import app.selection.DialogAction;

import app.ui.util.StatusUiUtils;

import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.DialogFragment;

import app.dialog.DismissListener;

import alert.AlertBuilder;

import app.window2.AlertParams;

public final class CancelPasswordDialog extends DialogFragment {
    @Override
    public final void onStart() {
        // super.onStart shows the dialog, which creates its buttons, so it must run before
        // getButton is called.
        super.onStart();
        // -1 and -2 are the AlertDialog positive and negative buttons. Both casts need requireDialog() to be
        // an AlertDialog.
        TextView button = ((AlertDialog) requireDialog()).getButton(-1);
        TextView button2 = ((AlertDialog) requireDialog()).getButton(-2);
        button.setTextColor(StatusUiUtils.getStatusColor(requireContext(), DialogAction.STOP));
        button2.setTextColor(StatusUiUtils.getStatusColor(requireContext(), DialogAction.NONE));
    }

    @Override
    public final Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        AlertBuilder builder = new AlertBuilder(requireContext());
        ((AlertParams) builder.params).message = "Вы уверены, что хотите отменить изменение пароля? Это снизит уровень безопасности доступа к вашим данным.";
        // DialogClickListener receives this fragment and the value 1.
        builder.setPositiveButton("Не изменять пароль", new DialogClickListener(this, 1));
        builder.setOnDismissListener(new DismissListener());
        return builder.create();
    }
}
