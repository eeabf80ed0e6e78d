package idpoint.impl_window.common.root_fragment.scene

import app.job.TwoPanelLayout

/** The view of SceneFragment: the two panels and the scene bar that switches between them. */
typealias SceneFragmentLayout = TwoPanelLayout
