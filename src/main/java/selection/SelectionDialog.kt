package selection

/** A dialog that offers options; [pendingSelection] is the one picked and not yet applied. */
interface SelectionDialog {
    var pendingSelection: SelectionOption?

    fun applySelection(option: SelectionOption)
}
