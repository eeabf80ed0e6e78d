package app.keys;

import java.io.Serializable;

/**
 * An account that the session's settings remember as the current or the previous one
 * (app.checkout.CheckoutSession.currentAccount/previousAccount). It is kept in the preferences
 * store, hence Serializable; its callers only hand it on and read no member.
 */
public final class AccountInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
