/*
 * Full-screen fragment that shows a random-number view and keeps the user on it until the
 * generation ends. In onCreate it builds its presenter from the application's presentation
 * context. The view is built in code and starts from the progress held in a fragment-scoped view
 * model. The view reports each generated value back through a handler bound to this fragment.
 * Pressing back opens a dialog instead of leaving the screen.
 */
package idpoint.impl_window.window.ring

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import idpoint.impl_window.common.common.PresentationContextHost
import dialog.DialogClickListener
import app.session5.EntropyGenerator2
import app.auth5.ActionHandler
import app.util.sceneContext as getSizeInfo
import app.events.BackHandler
import app.events.NavigationBarAppearance
import app.events.NavigationBarAppearanceProvider
import app.auth3.LambdaHandler as ManagerProvider
import app.selection.DialogAction
import app.ui.util.getStatusColor
import entropy.RandomNumberView

public class RingFragment : Fragment(), BackHandler, NavigationBarAppearanceProvider {
    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    public lateinit var presenter: EntropyGenerator2

    /**
     * Scoped to this fragment, so the instance and its progress outlive configuration changes
     * while a recreated view starts from the stored value.
     */
    val progressViewModel: ProgressViewModel by viewModels()

    class ProgressViewModel : ViewModel() {
        public var progress: Float = 0.0f
    }

    /**
     * Dialog shown on back press with a fixed message and a single button that only closes it.
     */
    class RingDialogFragment : DialogFragment() {
        override fun onStart() {
            super.onStart()
            val alertDialog: AlertDialog = requireDialog() as AlertDialog
            // -2 is AlertDialog's negative button. The button exists only once the dialog is
            // shown, which is why it is styled after super.onStart.
            alertDialog.getButton(-2).setTextColor(getStatusColor(requireContext(), DialogAction.NONE))
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val text: String = "Для продолжения работы с приложением необходимо завершить генерацию случайных чисел"
            val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
            builder.setMessage(text)
            builder.setNegativeButton(android.R.string.ok, DialogClickListener())
            return builder.create()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val applicationContext: Context = requireContext().getApplicationContext()
        // The application object must implement PresentationContextHost, or this cast throws
        // ClassCastException.
        val entropy = (applicationContext as PresentationContextHost).presentationContext.infrastructure.pin
        this.presenter = EntropyGenerator2(ManagerProvider(6, entropy))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // No layout is inflated; the view is built directly with the scene context and given the
        // saved progress before it is returned.
        val randomNumberView: RandomNumberView = RandomNumberView(getSizeInfo())
        randomNumberView.setProgress(progressViewModel.progress)
        return randomNumberView
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view returned by onCreateView is a RandomNumberView, so this cast holds as long as
        // onCreateView keeps returning it.
        val randomNumberView: RandomNumberView = requireView() as RandomNumberView
        randomNumberView.setNextValueGeneratedHandler(ActionHandler(19, this))
    }

    override fun onBackPressed() {
        // Back never pops this screen; it only shows the dialog through the parent fragment
        // manager, with no tag.
        RingDialogFragment().show(getParentFragmentManager(), null)
    }

    override fun canGoBack(): Boolean {
        return true
    }

    override fun getNavigationBarAppearance(): NavigationBarAppearance {
        return NavigationBarAppearance.TRANSPARENT
    }
}
