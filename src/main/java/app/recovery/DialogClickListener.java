/*
 * Handles a click in one of several confirmation dialogs by posting an empty Bundle as a fragment
 * result from the owning dialog under a request key. The tag picks both the expected dialog type
 * and the key. The owner must be that type, or the cast throws ClassCastException. Tags 0, 2, 3
 * and 4 read the key from the dialog's arguments and fall back to a fixed default; the others use
 * a constant key. The clicked button index is ignored.
 */
package app.recovery;

import android.content.DialogInterface;
import android.os.BaseBundle;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.util5.ViewExtensionsKt;

import app.document.list.DeleteRequestDialog;
import app.document.list.RejectSigningDialog;

import app.signing.RevokeCertificateDialog;

import app.dialog.DeleteCertificatesDialogFragment;

import certificate.handler.CancelCertificateDialog;

import ui.password.CancelPasswordDialog;

public final class DialogClickListener
implements DialogInterface.OnClickListener {
    public final DialogFragment owner;
    /**
     * 0 InterruptDialogFragment, 1 CancelPasswordDialog, 2 RevokeCertificateDialog, 3
     * DeleteCertificatesDialogFragment, 4 CancelCertificateDialog, 5 DeleteRequestDialog, any
     * other RejectSigningDialog.
     */
    public final int tag;

    public DialogClickListener(DialogFragment dialogFragment, int tag) {
        this.tag = tag;
        this.owner = dialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.tag) {
            case 0: {
                Fragment dialog = (InterruptDialogFragment) this.owner;
                BaseBundle arguments = dialog.getArguments();
                String key;
                // If there are no arguments, or the key is absent, the fixed recovery request key
                // is used.
                if (arguments == null || (key = arguments.getString("REQUEST_KEY_ARGUMENT")) == null) {
                    key = "PasswordRecoveryInterruptDialogRequest";
                }
                ViewExtensionsKt.setFragmentResult(dialog, key, new Bundle());
                return;
            }
            case 1: {
                Bundle bundle = new Bundle();
                ViewExtensionsKt.setFragmentResult((CancelPasswordDialog) this.owner, "DECLINE", bundle);
                return;
            }
            case 2: {
                Fragment dialog = (RevokeCertificateDialog) this.owner;
                BaseBundle arguments = dialog.getArguments();
                String key;
                // Same lookup as tag 0, but under a different argument name and with its own
                // default.
                if (arguments == null || (key = arguments.getString("RESULT_REQUEST_KEY_ARGUMENT")) == null) {
                    key = "";
                }
                ViewExtensionsKt.setFragmentResult(dialog, key, new Bundle());
                return;
            }
            case 3: {
                Fragment dialog = (DeleteCertificatesDialogFragment) this.owner;
                BaseBundle arguments = dialog.getArguments();
                String key;
                // Same lookup and default as tag 2.
                if (arguments == null || (key = arguments.getString("RESULT_REQUEST_KEY_ARGUMENT")) == null) {
                    key = "";
                }
                ViewExtensionsKt.setFragmentResult(dialog, key, new Bundle());
                return;
            }
            case 4: {
                Fragment dialog = (CancelCertificateDialog) this.owner;
                BaseBundle arguments = dialog.getArguments();
                String key;
                // Same lookup and default as tag 2.
                if (arguments == null || (key = arguments.getString("RESULT_REQUEST_KEY_ARGUMENT")) == null) {
                    key = "";
                }
                ViewExtensionsKt.setFragmentResult(dialog, key, new Bundle());
                return;
            }
            case 5: {
                Bundle bundle = new Bundle();
                ViewExtensionsKt.setFragmentResult((DeleteRequestDialog) this.owner, "DELETE_DOCUMENTS_REQUEST_KEY", bundle);
                return;
            }
            default: {
                Bundle bundle = new Bundle();
                // Every unmatched tag lands here, so an unknown tag whose owner is another type
                // fails on this cast.
                ViewExtensionsKt.setFragmentResult((RejectSigningDialog) this.owner, "REJECT_DOCUMENTS_REQUEST_KEY", bundle);
                return;
            }
        }
    }
}
