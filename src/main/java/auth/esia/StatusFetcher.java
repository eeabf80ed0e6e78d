package auth.esia;

import session.Cancellable;

/**
 * Asks the server for the state of the user's ESIA account. Only one request runs at a time;
 * cancel stops it.
 */
public interface StatusFetcher extends Cancellable {
    void fetchEsiaStatus(Xa.l_2 callbackHandler);
}
