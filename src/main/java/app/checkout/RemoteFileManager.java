package app.checkout;

/**
 * Where the files of the server's documents are opened and kept on the device (the file cache);
 * callers hand it on and open files through the cache itself.
 */
public interface RemoteFileManager {
}
