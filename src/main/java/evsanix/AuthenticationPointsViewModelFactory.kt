package evsanix

import androidx.fragment.app.Fragment
import app.selection.ViewModelFactory
import idpoint.impl_window.common.common.PresentationContextHost

/**
 * The authentication points screen's view model factory: the application graph's own factory,
 * which builds AuthenticationPointsViewModel through its EmptyMarker constructor.
 */
class AuthenticationPointsViewModelFactory(fragment: Fragment) :
    ViewModelFactory((fragment.requireContext().applicationContext as PresentationContextHost).presentationContext())
