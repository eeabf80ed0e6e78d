package app.util5

/** Splits a file name at its last dot. */
object NameUtils {

    /**
     * "report.pdf" gives ("report", "pdf"); a name with no dot, or whose only dot leads it
     * (".profile"), gives (name, "").
     */
    @JvmStatic
    fun splitExtension(name: String): Pair<String, String> {
        val dot = name.lastIndexOf('.')
        return if (dot <= 0) name to "" else name.substring(0, dot) to name.substring(dot + 1)
    }
}

/** The base name and the extension (without its dot) of [name], as in [NameUtils.splitExtension]. */
fun splitQualifiedName(name: String): Pair<String, String> = NameUtils.splitExtension(name)
