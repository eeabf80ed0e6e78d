package scene

/*
 * The names RootSceneFragment gives the callbacks it hands to its scene, pocket and navigations.
 * Each is the class of this package that does that work.
 */

/** Callback of a panel switch: branch 0 removes one stacked fragment of the navigation given. */
typealias PanelChangeCallback = ProgressAction

/** Show, hide, attach and remove of the pocket's fragments, by branch. */
typealias PocketCallback = FragmentAction

/** Run when a navigation's back is pressed at its root (NavigationFragment.navigationListener). */
typealias NavigationCallback = DismissAction
