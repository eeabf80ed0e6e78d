package taps

/** A tap target that remembers that its tap has been taken, so a second tap does nothing. */
interface TapGuard {
    var consumed: Boolean
}
