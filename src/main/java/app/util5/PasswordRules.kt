package app.util5

/**
 * Lengths, in UTF-16 chars, that a password may have: 8 to 32 inclusive, the bounds that the
 * password step of the auth flow checks.
 */
val passwordLengthRange: IntRange = 8..32
