package auth.esia;

import session.Cancellable;
import kotlin.jvm.functions.Function1;

/**
 * Asks the server for the state of the user's ESIA account. Only one request runs at a time;
 * cancel stops it.
 */
public interface StatusFetcher extends Cancellable {
    void fetchEsiaStatus(Function1 callbackHandler);
}
