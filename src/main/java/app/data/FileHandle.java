package app.data;

/** What is known about a file that is being fetched: nothing yet ({@link FileHandleEmpty}), a load, ... */
public interface FileHandle {
}
