package app.util5;

/**
 * Owner of the EDO account factories (makeEdoAccountAuthTokenFetching, makeEdoAccountInfoFetching).
 * Function references to them name this class as their owner; the factories themselves run
 * through the reference's dispatch table.
 */
public final class EdoAccountModule {
    private EdoAccountModule() {
    }
}
