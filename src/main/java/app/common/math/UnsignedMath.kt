package app.common.math

/**
 * dividend / divisor rounded to the nearest whole number, halves up: divideUnsignedRounded(10u,
 * 25u) is 3. Both values are unsigned, as amounts in kopecks are.
 */
fun divideUnsignedRounded(divisor: ULong, dividend: ULong): ULong {
    val quotient = dividend / divisor
    val remainder = dividend % divisor
    return if (remainder >= divisor - remainder) quotient + 1u else quotient
}
