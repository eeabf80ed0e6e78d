/*
 * Carries completions from the command sender and the socket back into a CallenoConnection. Kind 0
 * runs when the command sender answers a packet, and it queues that answer on the socket's serial
 * queue with a kind-1 callback for the send result. Kinds 1, 2 and any other value re-post their
 * Result onto workQueue as StateAction kinds 0, 1 and 2, so their state handling runs there.
 */
package calleno;

import app.data.Result;
import app.file.upload.SecureSocketSession;
import app.guide.task.ResumeDispatch;
import authorization.ui.ImageUtils;
import http2.BytesBody;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Callback of a {@link CallenoConnection}. Kind 0 takes the chip's answer to a binary packet,
 * kind 1 the result of sending a binary packet, kind 2 the result of opening the session and
 * any other kind the result of the identification.
 */
public final class ResponseCallback implements Function1 {

    /**
     * Selects the branch taken in invoke.
     */
    public final int kind;

    /**
     * The connection whose state is read and advanced, and whose socket and work queue are used.
     */
    public final CallenoConnection connection;

    public ResponseCallback(CallenoConnection callenoConnection, int kind) {
        this.kind = kind;
        this.connection = callenoConnection;
    }

    @Override
    public final Object invoke(Object o) {
        switch (kind) {
            case 0:
                {
                    byte[] answer = (byte[]) o;
                    Intrinsics.checkNotNullParameter(answer, "answer");
                    CallenoConnection callenoConnection = this.connection;
                    // An answer that arrives after the session has left HANDLE_TRANSCIEVE, for
                    // example after close or fail, is dropped.
                    if (callenoConnection.state == ConnectionState.HANDLE_TRANSCIEVE) {
                        callenoConnection.log.invoke("CallenoConnection: бинарный пакет обработан, отправка ответного пакета ("
                                + answer.length + " байт)");
                        // Set before the send is queued, so the kind-1 result finds
                        // WAIT_TRANSCIEVE when StateAction kind 0 checks it.
                        callenoConnection.state = ConnectionState.WAIT_TRANSCIEVE;
                        BytesBody bytesBody = new BytesBody(answer);
                        ResponseCallback responseCallback = new ResponseCallback(callenoConnection, 1);
                        SecureSocketSession secureSocketSession = (SecureSocketSession) callenoConnection.socket;
                        secureSocketSession.getClass();
                        // The send runs on the serial queue, and its Result is passed to the
                        // kind-1 callback.
                        ResumeDispatch resumeDispatch = new ResumeDispatch(responseCallback, secureSocketSession, bytesBody, 5);
                        ImageUtils.collectAsCloseable(secureSocketSession.serialQueue, resumeDispatch);
                    }
                    return kotlin.Unit.INSTANCE;
                }
            case 1:
                {
                    Result result = (Result) o;
                    Intrinsics.checkNotNullParameter(result, "result");
                    CallenoConnection callenoConnection = this.connection;
                    // Moves to workQueue. On success the Result is cast to the peer's reply as an
                    // HttpBody there.
                    ImageUtils.collectAsCloseable(callenoConnection.workQueue, new StateAction(callenoConnection, result, 0));
                    return kotlin.Unit.INSTANCE;
                }
            case 2:
                {
                    Result result = (Result) o;
                    Intrinsics.checkNotNullParameter(result, "result");
                    CallenoConnection callenoConnection = this.connection;
                    StateAction stateAction = new StateAction(callenoConnection, result, 1);
                    ImageUtils.collectAsCloseable(callenoConnection.workQueue, stateAction);
                    return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    Result result = (Result) o;
                    Intrinsics.checkNotNullParameter(result, "result");
                    CallenoConnection callenoConnection = this.connection;
                    StateAction stateAction = new StateAction(callenoConnection, result, 2);
                    ImageUtils.collectAsCloseable(callenoConnection.workQueue, stateAction);
                    return kotlin.Unit.INSTANCE;
                }
        }
    }
}
