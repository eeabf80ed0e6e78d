@file:JvmName("ThemeColorsKt")

package app.theme

import android.content.Context
import app.selection.ItemRole
import app.ui.util.StatusUiUtils

/** The background colour of the role in the current day or night theme. */
fun Context.getBackgroundColor(role: ItemRole): Int = StatusUiUtils.getBackgroundColor(this, role)

@JvmName("getBackgroundColorOf")
fun getBackgroundColor(context: Context, role: ItemRole): Int = StatusUiUtils.getBackgroundColor(context, role)
