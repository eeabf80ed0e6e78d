package certificate.handler;

import dialog.DialogView;

import app.recovery.DialogClickListener;

import app.selection.DialogAction;

import app.ui.util.StatusUiUtils;

import app.window2.b_2;
import app.window2.f_2;

import N.j_2;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * Confirmation dialog for stopping a certificate request. Its single action reports through
 * DialogClickListener kind 4.
 */
public final class CancelCertificateDialog extends DialogFragment {
    @Override
    public final void onStart() {
        // The buttons are looked up and recoloured only after super.onStart has run.
        super.onStart();
        // -1 and -2 are the positive and negative buttons
        TextView positiveButton = ((f_2) requireDialog()).d(-1);
        TextView negativeButton = ((f_2) requireDialog()).d(-2);
        positiveButton.setTextColor(StatusUiUtils.getStatusColor(requireContext(), DialogAction.STOP));
        negativeButton.setTextColor(StatusUiUtils.getStatusColor(requireContext(), DialogAction.NONE));
    }

    @Override
    public final Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        j_2 dialogBuilder = new j_2(requireContext());
        ((b_2) dialogBuilder.k).f = "Прервать выпуск сертификата?";
        dialogBuilder.d("Прервать выпуск сертификата", new DialogClickListener(this, 4));
        dialogBuilder.c(new DialogView());
        return dialogBuilder.a();
    }
}
