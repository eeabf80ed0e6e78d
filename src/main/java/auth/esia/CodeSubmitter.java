package auth.esia;

import session.Cancellable;
import kotlin.jvm.functions.Function1;

/**
 * Sends the code that ESIA gave the user for one workflow. Only one request runs at a time;
 * cancel stops it.
 */
public interface CodeSubmitter extends Cancellable {
    void submitEsiaCode(String esiaCode, Function1 callbackHandler);
}
