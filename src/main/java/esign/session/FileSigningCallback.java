/*
 * Takes the bytes produced by signing one file and forwards them, with the stored offset, to the
 * session's attachmentStore; kind 0 routes the server reply to SignedResultCallback kind 1, and
 * any other kind routes it to kind 0.
 */
package esign.session;

import request.Callback;
import signing.SigningFailed;
import kotlin.jvm.functions.Function1;

public final class FileSigningCallback implements Callback {
    public final int index;
    public final int kind;
    public final int offset;
    public final SigningSession session;

    public FileSigningCallback(SigningSession signingSession, int offset, int index, int kind) {
        this.kind = kind;
        this.session = signingSession;
        this.offset = offset;
        this.index = index;
    }

    @Override // request.Callback
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return handleBytes((byte[]) obj, 1);
            default:
                return handleBytes((byte[]) obj, 0);
        }
    }

    // resultKind selects the SignedResultCallback variant that handles the server response
    private final Object handleBytes(byte[] data, int resultKind) {
        SigningSession signingSession = this.session;
        // A null result means signing produced nothing: the session enters ERROR, the listener
        // gets SigningFailed, and nothing is sent.
        if (data == null) {
            signingSession.logger.logInfo("Подписание: сбой при подписании файла");
            signingSession.state = SigningStage.ERROR;
            Function1 callback = signingSession.resultListener;
            if (callback != null) {
                callback.invoke(SigningFailed.INSTANCE);
            }
            return kotlin.Unit.INSTANCE;
        }
        // index becomes the reply's step, so a successful upload advances the session to document
        // index + 1.
        signingSession.attachmentStore.sendDocuments(data, this.offset, new SignedResultCallback(signingSession, this.index, resultKind));
        return kotlin.Unit.INSTANCE;
    }
}
