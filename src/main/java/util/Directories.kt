package util

import androidx.fragment.app.Fragment
import idpoint.impl_window.common.common.PresentationContextHost
import java.nio.file.Path

/**
 * Whether [file] is an existing directory, asked of the file system gateway of the app that
 * [fragment] runs in. No file gives false.
 */
fun isExistingDirectory(fragment: Fragment, file: Path?): Boolean {
    if (file == null) return false
    val host = fragment.requireContext().applicationContext as PresentationContextHost
    return host.presentationContext().getInstruments().connectivity.isExistingDirectory(file)
}
