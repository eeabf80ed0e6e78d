@file:JvmName("JsonStrings")

package app.json

import pdf.bridge.PdfImageHelper

/**
 * The map as JSON object text. Values are converted as PdfImageHelper.toJsonValue does, so the
 * text reads back through ValueParser.parse.
 */
fun Map<String, Any?>.toJsonString(): String = PdfImageHelper.toJsonValue(this).toString()
