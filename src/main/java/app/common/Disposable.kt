package app.common

/** Holds a resource until dispose releases it; ContinuationAction labels 20 and 21 call dispose. */
fun interface Disposable {
    fun dispose()
}
