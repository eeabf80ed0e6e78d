package lists

/** Ties a list's item source to the controller that refreshes it. */
interface ListBinding {
    val source: Any?
    val controller: Any?
}
