package app.data

/** A change of the stored data: [kind] tells what changed, [item] the changed item, if one. */
data class DataChange(val item: Any?, val kind: Int)
