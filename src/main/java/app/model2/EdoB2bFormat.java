/*
 * Fixed set of three B2B format constants carrying no extra data.
 */
package app.model2;

public enum EdoB2bFormat {
    B2B_INVOICE_AND_DOP_2018,
    B2B_UNFORMALIZED,
    B2B_UNFORMALIZED_SIGN
}
