package utils

import java.nio.file.Path

// File name helpers for the file viewer.

/** The last element of the path, or the whole path when it has none (a root). */
fun getFileName(path: Path): String = path.fileName?.toString() ?: path.toString()

/** The text after the last dot of the file name, or "" when the name has no dot. */
fun getFileExtension(path: Path): String = getFileName(path).substringAfterLast('.', "")
