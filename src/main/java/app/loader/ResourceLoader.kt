package app.loader

/** Loads a resource holder's content again; ContinuationAction label 16 starts it after dropping the old subscription. */
fun interface ResourceLoader {
    fun load()
}
