package utils

import app.util5.TaskUtils

/**
 * The digits of [input] that fill every 'X' placeholder of [template], or null when the input
 * holds fewer digits than the template needs. For "XXX-XX" and "+1 (23) 4567" the result is
 * "12345"; other characters of the input are ignored.
 */
fun findTemplateMatch(template: CharSequence, input: String): String? {
    val digits = TaskUtils.extractDigitsByTemplate(input, template)
    return if (TaskUtils.isDigitsMatchingTemplate(digits, template.toString())) digits else null
}
