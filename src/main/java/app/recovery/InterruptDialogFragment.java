/*
 * Shows a confirmation alert with a title and a positive button. Its click posts the fragment
 * result through DialogClickListener tag 0. Once the alert is shown, its buttons are coloured.
 */
package app.recovery;

import app.selection.DialogAction;

import alert.AlertBuilder;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import androidx.appcompat.app.AlertDialog;
import app.window2.AlertParams;

import app.ui.util.StatusUiUtils;

import app.dialog.DismissListener;

public final class InterruptDialogFragment
extends DialogFragment {
    @Override
    public final void onStart() {
        super.onStart();
        // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE. The cast holds
        // because onCreateDialog returned an AlertDialog, and onStart runs after the dialog is
        // shown, when getButton returns the button views.
        TextView textView = ((AlertDialog) this.getDialog()).getButton(-1);
        TextView textView2 = ((AlertDialog) this.getDialog()).getButton(-2);
        textView.setTextColor(StatusUiUtils.getStatusColor(this.requireContext(), DialogAction.STOP));
        textView2.setTextColor(StatusUiUtils.getStatusColor(this.requireContext(), DialogAction.NONE));
    }

    @Override
    public final Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        AlertBuilder alertBuilder = new AlertBuilder(this.requireContext());
        AlertParams alertParams = (AlertParams) alertBuilder.params;
        String title = "\u041f\u0440\u0435\u0440\u0432\u0430\u0442\u044c \u0432\u043e\u0441\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u0435 \u043f\u0430\u0440\u043e\u043b\u044f?";
        alertParams.title = title;
        String positiveText = "\u041f\u0440\u0435\u0440\u0432\u0430\u0442\u044c \u0432\u043e\u0441\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u0435";
        // The positive click posts the result under the key from REQUEST_KEY_ARGUMENT, or under
        // the default recovery key.
        DialogClickListener dialogClickListener = new DialogClickListener(this, 0);
        alertBuilder.setPositiveButton(positiveText, dialogClickListener);
        DismissListener dismissListener = new DismissListener();
        alertBuilder.setOnDismissListener(dismissListener);
        return alertBuilder.create();
    }
}
