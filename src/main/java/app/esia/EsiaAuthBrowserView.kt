package app.esia

/**
 * The browser view that hosts the ESIA and EBS auth web views; its callbacks reach it under this
 * name.
 */
typealias EsiaAuthBrowserView = AuthContainerView
