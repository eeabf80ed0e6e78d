/*
 * Declares a closeable provider that opens a FileHandle2 session for a name.
 */
package app.storage;

import app.data.FileHandle2;

public interface SessionProvider extends AutoCloseable {

    FileHandle2 openSession(String name);
}
