@file:JvmName("InputModelsKt")

package app.util4

import app.document2.Part
import app.selection.TextInputModel

/** The input model of an entered value: its text, marked invalid when it carries an error. */
fun Part?.toFileState(): TextInputModel = CommonUtils.toFileState(this)
