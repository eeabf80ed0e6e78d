@file:JvmName("Localization")

package bridge

/**
 * A transport log text as the log shows it. The app speaks one language, so the text itself is the
 * message; like every ErrorMessages text it gets the ✉️ marker.
 */
fun localized(text: String): String = ErrorMessages.withEmojiPrefix(text)
