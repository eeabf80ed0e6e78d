package app.document2

/** Whether the password may be tried now, from the count and time of the failed attempts. */
sealed interface AttemptState

/** Trying is allowed; [lastBeforeLock] is true when one more failure locks it. */
data class AttemptAllowed(val lastBeforeLock: Boolean) : AttemptState

/** Trying is locked until [until], in milliseconds since the epoch. */
data class AttemptLocked(val until: Long) : AttemptState
