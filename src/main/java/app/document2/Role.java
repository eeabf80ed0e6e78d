package app.document2;

/**
 * The role shown on a signer's icon. Its icon asset is "Role" + the capitalized name + ".png", and
 * code that picks assets by ordinal() relies on this order.
 */
public enum Role {
    ENTREPRENEUR,
    INDIVIDUAL,
    ISSUER,
    LEGAL
}
