package app.util5;

/**
 * Owner that the bound factory references name for their make* functions. The references pick
 * the function by their case index, so this class holds no members of its own.
 */
public final class AccountConfirmationFactories {

    private AccountConfirmationFactories() {
    }
}
