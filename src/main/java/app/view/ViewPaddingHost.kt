package app.view

/**
 * Marks a view that sets the padding of the rows it hosts itself, from the context's button size,
 * instead of taking padding from its parent.
 */
interface ViewPaddingHost
