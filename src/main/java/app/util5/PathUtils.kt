package app.util5

import java.nio.file.Path

object PathUtils {

    /** The last name element of [path], e.g. "log.txt" for /data/logs/log.txt; "" for a root. */
    @JvmStatic
    fun fileName(path: Path): String = path.fileName?.toString() ?: ""
}
