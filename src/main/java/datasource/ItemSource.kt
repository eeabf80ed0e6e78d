package datasource

/** Gives the items that a list shows. */
interface ItemSource {
    fun items(): List<Any?>
}
