package app.util

import androidx.fragment.app.Fragment
import app.selection.SceneContextWrapper
import app.util5.ImageUtils

/**
 * The scene context of the fragment: its context wrapped with the size class of the scene it is
 * shown in. Views that size themselves by the scene are built with it.
 */
fun Fragment.sceneContext(): SceneContextWrapper = ImageUtils.getSizeInfo(this)
