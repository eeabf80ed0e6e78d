package selection

/** One option of a [SelectionDialog]. */
interface SelectionOption
