package app.signing;

import app.dialog.DialogContent;

import app.recovery.DialogClickListener;

import app.selection.DialogAction;

import app.ui.util.StatusUiUtils;

import app.util5.ImageUtils;

import app.window2.AlertParams;
import app.window2.AppAlertDialog;

import app.alert.AlertDialogBuilder;

import android.app.Dialog;
import android.widget.TextView;

import app.fragment.DialogFragment;

public final class RevokeCertificateDialog extends DialogFragment {
    @Override
    public final void onStart() {
        super.onStart();
        TextView positive = ((AppAlertDialog) getDialog())
                .getButton(-1);
        TextView negative = ((AppAlertDialog) getDialog())
                .getButton(-2);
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
    public final Dialog onCreateDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(
                requireContext());
        ((AlertParams) builder.params).message =
                "Выполнить отзыв сертификата?\n" +
                        "После отзыва сертификата вы больше не сможете " +
                        "его использовать и подписывать документы.";
        builder.setPositiveButton(
                "Отозвать сертификат",
                new DialogClickListener(this, 2));
        builder.setView(new DialogContent());
        return builder.create();
    }
}
