package listeners

/** Told the items of a list each time they change. */
interface ItemsListener {
    fun onItems(items: List<Any?>)
}
