/*
 * Declares a closeable lookup that maps a name to a Path.
 */
package app.storage;

import java.nio.file.Path;

public interface FileResolver extends AutoCloseable {

    Path resolve(String name);
}
