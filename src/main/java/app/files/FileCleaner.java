package app.files;

import java.io.File;

/**
 * Removes files and folders from the app's own storage.
 */
public final class FileCleaner {
    private FileCleaner() {
    }

    /**
     * Deletes the file, or the folder with everything below it. Symbolic links are removed, not
     * followed. Returns true when nothing is left at the path.
     */
    public static boolean delete(File file) {
        if (file.isDirectory() && !isSymbolicLink(file)) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete() || !file.exists();
    }

    private static boolean isSymbolicLink(File file) {
        return java.nio.file.Files.isSymbolicLink(file.toPath());
    }
}
