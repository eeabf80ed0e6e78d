package app.document.list;

import app.dialog.DialogCancelListener;
import app.recovery.DialogClickListener;
import app.selection.DialogAction;
import app.ui.util.StatusUiUtils;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * Confirmation dialog built like DeleteRequestDialog. Only the code passed to DialogClickListener
 * and the texts differ.
 */
public final class RejectSigningDialog extends DialogFragment {

    @Override
    public final void onStart() {
        super.onStart();
        // -1 and -2 are the positive and negative dialog buttons
        TextView positive = ((g.f_2) this.requireDialog()).d(-1);
        TextView negative = ((g.f_2) this.requireDialog()).d(-2);
        // Same coloring rule as DeleteRequestDialog: STOP for the confirming button, NONE for the
        // cancelling one.
        positive.setTextColor(StatusUiUtils.getStatusColor(this.requireContext(), DialogAction.STOP));
        negative.setTextColor(StatusUiUtils.getStatusColor(this.requireContext(), DialogAction.NONE));
    }

    @Override
    public final Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        N.j_2 alert = new N.j_2(this.requireContext());
        ((g.b_2) alert.k).f = "Вы уверены, что хотите отказаться от подписания документов?";
        alert.d("Отказаться от подписания", new DialogClickListener(this, 6));
        alert.c(new DialogCancelListener());
        return alert.a();
    }
}
