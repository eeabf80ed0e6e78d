package app.filecache;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.UUID;
import java.util.stream.Stream;

/**
 * Hands out paths for temporary files under one directory. Each path lies in a fresh subdirectory
 * of its own, so two files of the same name never meet. The directory is emptied when the source
 * is made and removed when it is closed.
 */
public final class TempFileDispatcherSource implements AutoCloseable {
    public final Path directory;

    public TempFileDispatcherSource(Path directory) {
        this.directory = directory;
        // Files left from an earlier run are removed. A failure here leaves them in place.
        try {
            deleteRecursively(directory);
        } catch (IOException ignored) {
        }
        try {
            Files.createDirectories(directory);
        } catch (IOException ignored) {
        }
    }

    /** A path named fileName in a new subdirectory; the subdirectory exists, the file does not. */
    public Path pathFor(String fileName) {
        Path parent = directory.resolve(UUID.randomUUID().toString());
        try {
            Files.createDirectories(parent);
        } catch (IOException ignored) {
        }
        return parent.resolve(fileName);
    }

    @Override
    public void close() {
        try {
            deleteRecursively(directory);
        } catch (IOException ignored) {
        }
    }

    private static void deleteRecursively(Path path) throws IOException {
        if (!Files.exists(path)) {
            return;
        }
        try (Stream<Path> paths = Files.walk(path)) {
            // Deepest first, so each directory is empty when its turn comes.
            for (Path each : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator) {
                Files.deleteIfExists(each);
            }
        }
    }
}
