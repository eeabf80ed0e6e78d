package auth.esia;

import request.Callback;
import kotlin.jvm.functions.Function1;

/**
 * A {@link CodeSubmitter} whose implementations take the code under the name sendCode, with a
 * request callback. submitEsiaCode leads to it, so both names send the same code.
 */
public interface EsiaCodeSender extends CodeSubmitter {

    void sendCode(String code, Callback callback);

    @Override
    default void submitEsiaCode(String esiaCode, Function1 callbackHandler) {
        sendCode(esiaCode, callbackHandler instanceof Callback ? (Callback) callbackHandler : callbackHandler::invoke);
    }
}
