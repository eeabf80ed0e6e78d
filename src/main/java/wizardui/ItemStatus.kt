package wizardui

/** How a wizard item is drawn. */
enum class ItemStatus {
    BLANK,
    CANCELED,
    DISABLE,
    PROGRESS,
    COMPLETE,
    FAILURE,
    ACTIVE
}
