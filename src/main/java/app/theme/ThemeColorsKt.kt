@file:JvmName("ThemeColorsKt")

package app.theme

import android.content.Context
import app.selection.ItemRole
import app.ui.util.getBackgroundColor as backgroundColorOf

/** The background colour of the role in the current day or night theme. */
fun Context.getBackgroundColor(role: ItemRole): Int = backgroundColorOf(this, role)

@JvmName("getBackgroundColorOf")
fun getBackgroundColor(context: Context, role: ItemRole): Int = backgroundColorOf(context, role)
