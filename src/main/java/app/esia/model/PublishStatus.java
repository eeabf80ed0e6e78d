package app.esia.model;

/**
 * The state of sending the client's data for the certificate request: the organizations to choose
 * from, a failure, or waiting.
 */
public interface PublishStatus {
}
