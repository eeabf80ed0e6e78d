package auth.esia;

import request.Callback;
import kotlin.jvm.functions.Function1;

/**
 * A {@link StatusFetcher} whose implementations ask under the name fetchStatus, with a request
 * callback. fetchEsiaStatus leads to it, so both names ask for the same status.
 */
public interface EsiaStatusFetcher extends StatusFetcher {

    void fetchStatus(Callback callback);

    @Override
    default void fetchEsiaStatus(Function1 callbackHandler) {
        fetchStatus(callbackHandler instanceof Callback ? (Callback) callbackHandler : callbackHandler::invoke);
    }
}
