package app.util5

import pair.Amount
import java.text.DecimalFormatSymbols

/**
 * An amount kept in hundredths as the form shows it: whole part, the locale's decimal separator and
 * two digits, so 1250 gives "12.50" (or "12,50"). PriceParseHandler reads this text back.
 */
fun Amount.toBidString(): String {
    val whole = java.lang.Long.divideUnsigned(value, 100L)
    val cents = java.lang.Long.remainderUnsigned(value, 100L)
    val separator = DecimalFormatSymbols.getInstance().decimalSeparator
    return java.lang.Long.toUnsignedString(whole) + separator + cents.toString().padStart(2, '0')
}
