package app.password2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.annotations.AnnotationTextView

/**
 * A screen showing the text of its "text" argument; a tap on its link runs [onLinkClick]
 * (DispatchLambda kind 1).
 */
class LinkTextFragment : Fragment() {
    var onLinkClick: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val label = AnnotationTextView(requireContext())
        label.text = requireArguments().getCharSequence("text")
        label.annotationLinkHandler = DispatchLambda(1, this)
        return label
    }
}
