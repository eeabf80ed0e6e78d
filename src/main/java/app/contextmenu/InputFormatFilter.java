/*
 * Validates an edit by looking at the text as it would read afterwards, and rejects the whole edit
 * if that result breaks the chosen format. Variants 0 to 2 rebuild the candidate with
 * CharListUtils.replaceRange and scan it one character at a time, returning "" at the first
 * offending character and null if the whole text passes. Any other variant only checks that the
 * source sequence can be encoded as US-ASCII. Because the full result is checked, a paste or a
 * deletion in the middle is judged the same way as typing at the end.
 */
package app.contextmenu;

import android.icu.text.DecimalFormatSymbols;
import android.text.InputFilter;
import android.text.Spanned;

import kotlin.jvm.internal.Intrinsics;
import app.text.CharListUtils;

import java.nio.charset.StandardCharsets;

public final class InputFormatFilter implements InputFilter {

    // Selects the accepted format; returning "" rejects the edit, null accepts it.
    public final int variant;

    public InputFormatFilter(int variant) {
        this.variant = variant;
    }

    @Override // android.text.InputFilter
    public final CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
        char decimalSeparator;
        switch (this.variant) {
            case 0:
                // Up to 10 integer digits and 2 fraction digits.
                Intrinsics.checkNotNull(spanned);
                // The candidate is the existing text with [dstart, dend) replaced by source[start,
                // end). Deleting everything leaves it empty, and the loop then accepts it.
                StringBuilder result = CharListUtils.replaceRange(spanned, dstart, dend, charSequence.subSequence(start, end));
                // -1 means no separator has been seen yet. After one is seen, this counts fraction
                // digits instead.
                int fractionDigits = -1;
                int integerDigits = 0;
                for (int index = 0; index < result.length(); index++) {
                    char ch = result.charAt(index);
                    if (Character.isDigit(ch)) {
                        if (fractionDigits < 0) {
                            integerDigits++;
                            // The 11th integer digit is rejected: "1234567890" passes,
                            // "12345678901" gives "".
                            if (integerDigits <= 10) {
                                continue;
                            }
                        } else {
                            fractionDigits++;
                            // "12.34" passes, but typing 5 to make "12.345" pushes the fraction
                            // count to 3, so the edit is refused.
                            if (fractionDigits <= 2) {
                                continue;
                            }
                        }
                        return "";
                    }
                    if (fractionDigits < 0) {
                        decimalSeparator = DecimalFormatSymbols.getInstance().getDecimalSeparator();
                        // Accepts '.', ',' or the locale's own separator. A second separator
                        // reaches the rejecting return, because this check only runs while
                        // fractionDigits is below zero.
                        boolean isSeparator = ch == '.' || ch == ',' || ch == decimalSeparator;
                        if (isSeparator) {
                            fractionDigits = 0;
                            continue;
                        }
                    }
                    return "";
                }
                return null;
            case 1:
                // Digits with at most one decimal separator.
                Intrinsics.checkNotNull(spanned);
                StringBuilder result2 = CharListUtils.replaceRange(spanned, dstart, dend, charSequence.subSequence(start, end));
                boolean hasSeparator = false;
                for (int index = 0; index < result2.length(); index++) {
                    char ch2 = result2.charAt(index);
                    if (Character.isDigit(ch2)) {
                        continue;
                    } else {
                        if (!hasSeparator) {
                            decimalSeparator = DecimalFormatSymbols.getInstance().getDecimalSeparator();
                            // One separator in any position is allowed, so "1.5" and ".5" pass
                            // while "1.5.2" and "-1" are refused. There is no limit on digit
                            // count.
                            boolean isSeparator2 = ch2 == '.' || ch2 == ',' || ch2 == decimalSeparator;
                            if (isSeparator2) {
                                hasSeparator = true;
                                continue;
                            }
                        }
                        return "";
                    }
                }
                return null;
            case 2:
                // Digits only, fewer than 10 of them.
                Intrinsics.checkNotNull(spanned);
                StringBuilder result3 = CharListUtils.replaceRange(spanned, dstart, dend, charSequence.subSequence(start, end));
                int digitCount = 0;
                for (int index = 0; index < result3.length(); index++) {
                    if (Character.isDigit(result3.charAt(index))) {
                        digitCount++;
                    } else {
                        return "";
                    }
                }
                // A limit of at most nine digits: "123456789" passes, and a tenth digit gives "".
                // Empty text passes.
                return digitCount >= 10 ? "" : null;
            case 3:
                // This checks the whole source sequence, not the resulting text or only
                // source[start, end). A fresh encoder is created on each call.
                return StandardCharsets.US_ASCII.newEncoder().canEncode(charSequence) ? null : "";
            case 4:
                return StandardCharsets.US_ASCII.newEncoder().canEncode(charSequence) ? null : "";
            case 5:
                return StandardCharsets.US_ASCII.newEncoder().canEncode(charSequence) ? null : "";
            default:
                return StandardCharsets.US_ASCII.newEncoder().canEncode(charSequence) ? null : "";
        }
    }
}
