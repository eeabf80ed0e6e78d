package render

import java.nio.file.Files
import java.nio.file.Path

/** True when a file or directory exists at the path. */
fun exists(path: Path): Boolean = Files.exists(path)
