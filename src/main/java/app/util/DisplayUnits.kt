@file:JvmName("DisplayUnitsKt")

package app.util

import android.content.Context
import app.util5.AppUtilsKt

/** Converts this many density-independent pixels to whole pixels for the context's display. */
fun Float.dpToPixels(context: Context): Int = AppUtilsKt.dpToPx(context, this)
