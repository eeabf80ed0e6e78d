package app.util

/**
 * Reads fields of an EDO document as the server sends it: a JSON object parsed into a map.
 */
object EdoDocumentStageUtils {
    /** The string under [key] in [data], or null when [data] is not a map or the value is not a string. */
    @JvmStatic
    fun getString(key: String, data: Any?): String? = (data as? Map<*, *>)?.get(key) as? String
}
