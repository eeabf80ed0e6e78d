package app.document.list;

import app.dialog.DialogCancelListener;
import app.recovery.DialogClickListener;
import app.selection.DialogAction;
import app.ui.util.StatusUiUtils;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * Confirmation dialog with a single listened button. DialogClickListener gets code 5 where
 * RejectSigningDialog passes 6.
 */
public final class DeleteRequestDialog extends DialogFragment {

    @Override
    public final void onStart() {
        super.onStart();
        // -1 and -2 are the positive and negative dialog buttons
        TextView positive = ((g.f_2) this.requireDialog()).d(-1);
        TextView negative = ((g.f_2) this.requireDialog()).d(-2);
        // The confirming button gets the STOP status color and the cancelling one NONE, matching
        // RejectSigningDialog.
        positive.setTextColor(StatusUiUtils.getStatusColor(this.requireContext(), DialogAction.STOP));
        negative.setTextColor(StatusUiUtils.getStatusColor(this.requireContext(), DialogAction.NONE));
    }

    @Override
    public final Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        N.j_2 alert = new N.j_2(this.requireContext());
        ((g.b_2) alert.k).f = "При удалении заявки на подписание документов, ее нельзя будет восстановить.\nУдалить заявку?";
        alert.d("Удалить заявку", new DialogClickListener(this, 5));
        alert.c(new DialogCancelListener());
        return alert.a();
    }
}
