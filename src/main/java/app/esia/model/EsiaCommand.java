package app.esia.model;

/**
 * A command that the certificate request screen sends to its view model while issuing a
 * certificate through ESIA: authorize with the code from ESIA, or send the chosen organization's
 * data for the request.
 */
public interface EsiaCommand {
}
