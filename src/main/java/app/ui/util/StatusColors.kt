@file:JvmName("StatusColorsKt")

package app.ui.util

import android.content.Context
import app.selection.ItemRole

/** The background colour of the role in the current day or night theme, as a Context extension. */
fun Context.getBackgroundColor(role: ItemRole): Int = getBackgroundColor(this, role)
