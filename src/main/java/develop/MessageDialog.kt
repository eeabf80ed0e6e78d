package develop

/**
 * Rows of the developer menu, in display order. Each row runs the DevelopView handler with the
 * same ordinal as its HandlerDispatcher mode.
 */
enum class MessageDialog {
    SERVERS,
    SUPPORT_REPORT,
    DEMO,
    EDO_LOGOUT,
    CLEAR_CACHES,
    RESET_ONBOARDING,
    INFO,
}
