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

import e0.r_2;

/**
 * Confirmation dialog for stopping a certificate request. Its single action reports through
 * DialogClickListener kind 4.
 */
public final class CancelCertificateDialog extends r_2 {
    @Override
    public final void Q() {
        // The buttons are looked up and recoloured only after super.Q has run.
        super.Q();
        // -1 and -2 are the positive and negative buttons
        TextView positiveButton = ((f_2) d0()).d(-1);
        TextView negativeButton = ((f_2) d0()).d(-2);
        positiveButton.setTextColor(StatusUiUtils.getStatusColor(Y(), DialogAction.STOP));
        negativeButton.setTextColor(StatusUiUtils.getStatusColor(Y(), DialogAction.NONE));
    }

    @Override
    public final Dialog c0() {
        j_2 dialogBuilder = new j_2(Y());
        ((b_2) dialogBuilder.k).f = "Прервать выпуск сертификата?";
        dialogBuilder.d("Прервать выпуск сертификата", new DialogClickListener(this, 4));
        dialogBuilder.c(new DialogView());
        return dialogBuilder.a();
    }
}
