package app.password2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.annotations.AnnotationTextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet showing the text of its "text" argument; a tap on its link runs [onLinkClick]
 * (DispatchLambda kind 2).
 */
class LinkTextSheet : BottomSheetDialogFragment() {
    var onLinkClick: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val label = AnnotationTextView(requireContext())
        label.text = requireArguments().getCharSequence("text")
        label.annotationLinkHandler = DispatchLambda(2, this)
        return label
    }
}
