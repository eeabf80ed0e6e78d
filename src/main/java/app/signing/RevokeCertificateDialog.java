/*
 * Builds and styles a confirmation dialog asking, in Russian, whether to revoke a certificate.
 * onCreateDialog wires the confirm button to a DialogClickListener holding this fragment and code
 * 2, and routes both Cancel and dialog cancellation to DismissListener instances. onStart then
 * recolors both buttons.
 */
package app.signing;

import app.dialog.DismissListener;

import app.recovery.DialogClickListener;

import app.selection.DialogAction;

import app.ui.util.StatusUiUtils;

import app.util5.ImageUtils;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public final class RevokeCertificateDialog extends DialogFragment {
    @Override
    public final void onStart() {
        super.onStart();
        // -1 and -2 are AlertDialog's positive and negative button ids; the buttons only exist
        // once super.onStart() has shown the dialog, so this lookup must stay after it.
        TextView positive = ((AlertDialog) getDialog())
                .getButton(-1);
        TextView negative = ((AlertDialog) getDialog())
                .getButton(-2);
        // The confirm button gets the STOP status color, and Cancel gets the NONE color.
        positive.setTextColor(
                StatusUiUtils.getStatusColor(
                        ImageUtils.getSizeInfo(this),
                        DialogAction.STOP));
        negative.setTextColor(
                StatusUiUtils.getStatusColor(
                        ImageUtils.getSizeInfo(this),
                        DialogAction.NONE));
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                requireContext());
        builder.setMessage(
                "Выполнить отзыв сертификата?\n" +
                        "После отзыва сертификата вы больше не сможете " +
                        "его использовать и подписывать документы.");
        builder.setPositiveButton(
                "Отозвать сертификат",
                new DialogClickListener(this, 2));
        builder.setNegativeButton("Отмена", new DismissListener());
        // A back press or outside tap goes to a DismissListener, the same type as the Отмена
        // button.
        builder.setOnCancelListener(new DismissListener());
        return builder.create();
    }
}
