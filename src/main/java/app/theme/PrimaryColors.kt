@file:JvmName("PrimaryColorsKt")

package app.theme

import android.content.Context
import app.selection.SyncRole
import app.ui.util.getSectionColor

/** The text colour of the role (MASTER for primary text) in the current day or night theme. */
fun Context.getPrimaryColor(role: SyncRole): Int = getSectionColor(this, role)
