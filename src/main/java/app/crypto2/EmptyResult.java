/*
 * A single shared CryptoResult instance that carries no data.
 */
package app.crypto2;

public final class EmptyResult implements CryptoResult {

    public static final EmptyResult INSTANCE = new EmptyResult();
}
