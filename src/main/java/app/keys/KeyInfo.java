package app.keys;

import java.io.Serializable;

/**
 * The device key's description that the card storage keeps beside the key alias
 * (app.checkout.CardStorage.keyInfo/setKeyInfo). Its callers only hand it on; none reads a member.
 */
public final class KeyInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
