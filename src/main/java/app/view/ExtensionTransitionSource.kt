package app.view

/**
 * A view that a file viewer can open from: the transition to the viewer starts at the frame of
 * the tapped document inside it.
 */
interface ExtensionTransitionSource
