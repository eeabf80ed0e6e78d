package app.common.util

/** Looks up a service when it is first needed rather than when its user is made. */
object ServiceLocator {

    /** The service that [provider] gives now. */
    @JvmStatic
    fun <T> resolve(provider: () -> T): T = provider()
}
