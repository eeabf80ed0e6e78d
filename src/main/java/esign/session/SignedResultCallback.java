/*
 * Closes out one document's signature upload and drives the session to the next document.
 * FileSigningCallback and WorkflowUpdateCallback create it with the current document index as the
 * step. The branch chosen by kind is fixed when the instance is built, and each branch reads only
 * the session and step.
 */
package esign.session;

import apdu.state.Request;
import apdu.state.SendedRequest;
import request.Callback;
import signing.SigningFailed;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Handles the server reply to an uploaded signature. All three kinds run the same steps. On a
 * SendedRequest the session moves to document step + 1 and the scope gets the sent state. On
 * anything else, null included, the session goes to ERROR and the listener gets SigningFailed.
 */
public final class SignedResultCallback implements Callback {
    public final int kind;
    public final SigningSession session;
    /**
     * Index of the document whose signature was just sent; processDocument receives step + 1.
     */
    public final int step;

    public SignedResultCallback(SigningSession signingSession, int i, int i2) {
        this.kind = i2;
        this.session = signingSession;
        this.step = i;
    }

    @Override // request.Callback
    public final Object invoke(Object obj) {
        switch (this.kind) {
            // Reached through FileSigningCallback when that callback's kind is anything other than
            // 0.
            case 0:
                Request request = (Request) obj;
                // A null result throws here, before the instanceof check below.
                Intrinsics.checkNotNullParameter(request, "result");
                SigningSession signingSession = this.session;
                // Only SendedRequest counts as success; any other Request subtype ends the
                // session.
                if (!(request instanceof SendedRequest)) {
                    signingSession.logger.logInfo("Подписание: сбой при отправке подписи на сервер");
                    signingSession.state = SigningStage.ERROR;
                    Function1 callback = signingSession.resultListener;
                    if (callback != null) {
                        callback.invoke(SigningFailed.INSTANCE);
                    }
                } else {
                    // For example, step 2 makes processDocument handle document 3; this call comes
                    // before the sent state is published to the scope callback.
                    signingSession.processDocument(this.step + 1);
                    // The coroutineScope field is cast to Callback when present; when it is null
                    // the sent state is not published but the session still advances.
                    Ya.i scopeCallback = signingSession.coroutineScope;
                    if (scopeCallback != null) {
                        ((Callback) scopeCallback).invoke(((SendedRequest) request).state);
                    }
                }
                return kotlin.Unit.INSTANCE;
            // Reached through FileSigningCallback kind 0.
            case 1:
                Request request2 = (Request) obj;
                Intrinsics.checkNotNullParameter(request2, "result");
                SigningSession signingSession2 = this.session;
                if (!(request2 instanceof SendedRequest)) {
                    signingSession2.logger.logInfo("Подписание: сбой при отправке подписи на сервер");
                    signingSession2.state = SigningStage.ERROR;
                    Function1 callback2 = signingSession2.resultListener;
                    if (callback2 != null) {
                        callback2.invoke(SigningFailed.INSTANCE);
                    }
                } else {
                    signingSession2.processDocument(this.step + 1);
                    Ya.i scopeCallback2 = signingSession2.coroutineScope;
                    if (scopeCallback2 != null) {
                        ((Callback) scopeCallback2).invoke(((SendedRequest) request2).state);
                    }
                }
                return kotlin.Unit.INSTANCE;
            // Reached with kind 2, which WorkflowUpdateCallback uses after uploading a signed
            // file.
            default:
                Request request3 = (Request) obj;
                Intrinsics.checkNotNullParameter(request3, "result");
                SigningSession signingSession3 = this.session;
                if (!(request3 instanceof SendedRequest)) {
                    signingSession3.logger.logInfo("Подписание: сбой при отправке подписи на сервер");
                    signingSession3.state = SigningStage.ERROR;
                    Function1 callback3 = signingSession3.resultListener;
                    if (callback3 != null) {
                        callback3.invoke(SigningFailed.INSTANCE);
                    }
                } else {
                    // The advance happens before publishing, matching the other branches.
                    signingSession3.processDocument(this.step + 1);
                    Ya.i scopeCallback3 = signingSession3.coroutineScope;
                    if (scopeCallback3 != null) {
                        ((Callback) scopeCallback3).invoke(((SendedRequest) request3).state);
                    }
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
