/*
 * Lists the five events a product row can report to the form.
 */
package app.form3;

public enum ProductEvent {
    CHANGED,
    CHANGED_WITH_PRICE_UPDATE,
    NEEDS_SELECT_PRODUCT_UNIT,
    NEEDS_SELECT_PRODUCT_TAXRATE,
    DELETE_PRODUCT
}
