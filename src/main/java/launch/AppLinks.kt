package launch

/**
 * Universal (https) links reach MainActivity with the part after the host. A link whose path
 * starts with one of these prefixes is turned into an app-scheme link made of the rest of its path.
 */
object AppLinks {
    @JvmField
    val UNIVERSAL_LINK_PATHS: List<String> = listOf("deeplink")
}
