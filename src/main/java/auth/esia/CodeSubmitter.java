package auth.esia;

import session.Cancellable;

/**
 * Sends the code that ESIA gave the user for one workflow. Only one request runs at a time;
 * cancel stops it.
 */
public interface CodeSubmitter extends Cancellable {
    void submitEsiaCode(String esiaCode, Xa.l_2 callbackHandler);
}
