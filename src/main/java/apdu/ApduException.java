/*
 * Unchecked throwable that carries a card's status-word response and prints it as its decoded
 * status text.
 */
package apdu;

public final class ApduException extends Error {
    public final ApduResponse response;

    public ApduException(ApduResponse response) {
        this.response = response;
    }

    @Override
    public final String toString() {
        return this.response.toString();
    }
}
