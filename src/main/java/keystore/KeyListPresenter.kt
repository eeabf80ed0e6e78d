package keystore

import display.ListMode

/** Presents the stored keys and tells [modeListener] how the list is to be laid out. */
class KeyListPresenter {
    fun interface ModeListener {
        fun onModeChanged(mode: ListMode)
    }

    var modeListener: ModeListener? = null
}
