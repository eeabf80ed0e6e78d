package documents

/** The subjects the built-in guides explain. */
enum class GuideTopic {
    SIGNING
}
