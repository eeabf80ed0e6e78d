package app.job

/** The two panels of the selector bar. */
enum class Slot {
    FIRST,
    SECOND,
}
