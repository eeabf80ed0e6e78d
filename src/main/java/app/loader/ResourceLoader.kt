package app.loader

/**
 * The network service's sign-out step for push messages (app.version.VersionHolder's loader):
 * ContinuationAction label 16 (ResourceHolder.unauthorize) runs it after dropping the subscription.
 */
fun interface ResourceLoader {
    fun load()
}
