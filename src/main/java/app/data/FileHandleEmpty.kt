package app.data

/** The file handle before anything is known about the file: no load has begun. */
object FileHandleEmpty : FileHandle {
    override fun toString(): String = "Empty"
}
