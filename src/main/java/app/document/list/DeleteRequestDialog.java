package app.document.list;

import app.dialog.DialogCancelListener;
import app.recovery.DialogClickListener;
import app.selection.DialogAction;
import app.ui.util.StatusUiUtils;

import android.app.Dialog;
import android.widget.TextView;

import e0.r_2;

/**
 * Confirmation dialog with a single listened button. DialogClickListener gets code 5 where
 * RejectSigningDialog passes 6.
 */
public final class DeleteRequestDialog extends r_2 {

    @Override
    public final void Q() {
        super.Q();
        // -1 and -2 are the positive and negative dialog buttons
        TextView positive = ((g.f_2) this.d0()).d(-1);
        TextView negative = ((g.f_2) this.d0()).d(-2);
        // The confirming button gets the STOP status color and the cancelling one NONE, matching
        // RejectSigningDialog.
        positive.setTextColor(StatusUiUtils.getStatusColor(this.Y(), DialogAction.STOP));
        negative.setTextColor(StatusUiUtils.getStatusColor(this.Y(), DialogAction.NONE));
    }

    @Override
    public final Dialog c0() {
        N.j_2 alert = new N.j_2(this.Y());
        ((g.b_2) alert.k).f = "При удалении заявки на подписание документов, ее нельзя будет восстановить.\nУдалить заявку?";
        alert.d("Удалить заявку", new DialogClickListener(this, 5));
        alert.c(new DialogCancelListener());
        return alert.a();
    }
}
