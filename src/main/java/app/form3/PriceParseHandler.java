/*
 * Turns text typed into a product row into field values on a shared MutableProduct and then
 * notifies the workflow listener. Kind 0 stores the name and reports CHANGED. Kind 1 parses a
 * price into an Amount and any other kind parses a count into a Double; both report
 * CHANGED_WITH_PRICE_UPDATE. Text that cannot be parsed does not stop the update: the field is set
 * to null and the listener is still called.
 */
package app.form3;

import android.icu.text.DecimalFormatSymbols;

import app.callbacks3.WorkflowChangeHandler;
import pair.Amount;
import kotlin.Unit;
import request.Callback;

public final class PriceParseHandler implements Callback {
    public final MutableProduct product;
    public final int kind;
    public final WorkflowChangeHandler changeListener;

    public PriceParseHandler(int i, WorkflowChangeHandler workflowChangeHandler, MutableProduct mutableProduct) {
        this.kind = i;
        product = mutableProduct;
        changeListener = workflowChangeHandler;
    }

    @Override
    public final Object invoke(Object object) {
        switch (kind) {
            case 0:
                MutableProduct mutableProduct = product;
                String string = (String) object;
                mutableProduct.name = string;
                ProductEvent productEvent = ProductEvent.CHANGED;
                changeListener.invoke(mutableProduct, productEvent);
                return Unit.INSTANCE;
            case 1:
                String str = (String) object;
                Amount amount = null;
                // Any break out of this block leaves amount null, so bad input clears the price
                // instead of keeping the old one.
                parse:
                {
                    if (str != null && !str.isEmpty()) {
                        long j = 0;
                        // A value of -1 means no separator has been seen yet; from the separator
                        // on, it counts the digits after it.
                        int numberOfFractionDigits = -1;
                        int numberOfIntegerDigits = 0;
                        for (int i = 0; i < str.length(); i++) {
                            char charAt = str.charAt(i);
                            // Character.digit with radix 10 also accepts non-ASCII decimal digits
                            // and gives their numeric value.
                            int digit = Character.digit((int) charAt, 10);
                            if (digit >= 0) {
                                // at most 10 integer and 2 fraction digits are accepted
                                if (numberOfFractionDigits >= 0 ? ++numberOfFractionDigits > 2 : ++numberOfIntegerDigits > 10) {
                                    break parse;
                                }
                                j = j * 10 + digit;
                            } else {
                                // Any non-digit after the first separator, including a second
                                // separator, aborts the parse.
                                if (numberOfFractionDigits >= 0) {
                                    break parse;
                                }
                                // Dot, comma and the current locale's decimal separator are all
                                // accepted as the separator; signs, spaces and grouping marks are
                                // not.
                                char decimalSeparator = DecimalFormatSymbols.getInstance().getDecimalSeparator();
                                if (charAt != '.' && charAt != ',' && charAt != decimalSeparator) {
                                    break parse;
                                }
                                numberOfFractionDigits = 0;
                            }
                        }
                        // With no separator every character was an integer digit, so the value is
                        // padded by two places below.
                        if (numberOfFractionDigits < 0) {
                            numberOfFractionDigits = 0;
                        }
                        // the amount is kept in hundredths
                        while (numberOfFractionDigits < 2) {
                            j *= 10;
                            numberOfFractionDigits++;
                        }
                        // Examples: "12.5" gives j=125 with one fraction digit, padded once to
                        // 1250; "7" becomes 700; a lone "." gives 0; "1.234" and "12345678901"
                        // break the digit limits and give null. With at most 12 digits in total, j
                        // stays well within long range.
                        amount = new Amount(j);
                    }
                }
                MutableProduct mutableProduct2 = product;
                mutableProduct2.price = amount;
                ProductEvent productEvent2 = ProductEvent.CHANGED_WITH_PRICE_UPDATE;
                changeListener.invoke(mutableProduct2, productEvent2);
                return Unit.INSTANCE;
            default:
                String str2 = (String) object;
                Double d = null;
                // A null string leaves count null; NaN and negative values fail the check below
                // and also give null.
                if (str2 != null) {
                    try {
                        double parseDouble = Double.parseDouble(str2);
                        Double d2 = parseDouble;
                        if (parseDouble >= 0.0d) {
                            d = d2;
                        }
                    } catch (Throwable e) {
                        // not a number: the count stays empty
                    }
                }
                MutableProduct mutableProduct4 = product;
                mutableProduct4.count = d;
                ProductEvent productEvent4 = ProductEvent.CHANGED_WITH_PRICE_UPDATE;
                changeListener.invoke(mutableProduct4, productEvent4);
                return Unit.INSTANCE;
        }
    }
}
