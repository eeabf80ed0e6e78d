package observers

/** Told the items of a catalog that can be picked each time they change. */
interface SelectionListener {
    fun onItems(items: List<Any?>)
}
