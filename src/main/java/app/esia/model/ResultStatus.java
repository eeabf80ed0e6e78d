package app.esia.model;

/**
 * The state of the ESIA authorization while a certificate is issued: the authorization page to
 * open, a failure, an unfilled or unconfirmed account, or waiting.
 */
public interface ResultStatus {
}
