/*
 * Shows a confirmation alert about deleting the user's data. Its positive button goes to
 * DialogClickListener with code 3, and cancelling goes to DismissListener. Once the dialog is
 * shown, onStart colours the positive button with the STOP status colour and the negative button
 * with the NONE colour.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import idpoint.impl_window.common.common.PresentationContextHost
import app.recovery.DialogClickListener
import app.selection.DialogAction
import app.ui.util.getStatusColor
import idpoint.application.MainApplication

class DeleteCertificatesDialogFragment: DialogFragment()
{
    override fun onStart()
    {
        super.onStart()
        // super.onStart shows the dialog, and the AlertDialog buttons are obtained only after that
        // call.
        val positiveButton = (requireDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
        val negativeButton = (requireDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE)
        positiveButton.setTextColor(getStatusColor(requireContext(), DialogAction.STOP))
        negativeButton.setTextColor(getStatusColor(requireContext(), DialogAction.NONE))
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
    {
        val builder = AlertDialog.Builder(requireContext())
        (((requireContext().applicationContext) as PresentationContextHost) as MainApplication).trustCryptoApplication.presentationContext().localization.texts
        val message = "Удалить ваши данные? Полученные сертификаты электронной подписи и подписанные с их помощью документы станут недоступны."
        builder.setMessage(message)
        builder.setPositiveButton("Удалить данные", DialogClickListener(this@DeleteCertificatesDialogFragment, 3))
        builder.setOnCancelListener(DismissListener())
        return builder.create()
    }
}
