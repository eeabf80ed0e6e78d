@file:JvmName("PathExtensionsKt")

package support.tasks

import java.io.OutputStream
import java.nio.file.Path

/** Kotlin call forms of the path helpers in [FileUtilsKt]. */
fun Path.exists(): Boolean = FileUtilsKt.exists(this)

/** True appends to the existing content; false truncates it. A missing file is created. */
fun Path.openOutputStream(append: Boolean): OutputStream = FileUtilsKt.openOutputStream(this, append)

/** Deletes the file, or the directory with everything below it; a missing path is no error. */
fun deleteRecursively(path: Path) = FileUtilsKt.deleteRecursively(path)
