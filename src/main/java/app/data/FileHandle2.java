package app.data;

/** A file that the app holds open by its path ({@code FileReference}), for viewing or sending. */
public interface FileHandle2 {
}
