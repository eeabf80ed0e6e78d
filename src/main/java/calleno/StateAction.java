/*
 * Each action runs on the connection's work queue and acts only if the state still matches its
 * step, so stale or repeated results after reset (COMPLETE) do nothing. A successful send hands
 * the peer's reply to handleMessage. A successful session opening sends the identification
 * message. Any Failure carries a NetworkError into fail, which reports the mapped error and
 * completes the connection.
 */
package calleno;

import app.callback.NoWhenBranchException;
import app.data.Failure;
import app.data.Result;
import app.data.Success;
import app.file.upload.SecureSocketSession;
import app.guide.task.ResumeDispatch;
import authorization.ui.ImageUtils;
import http2.HttpBody;
import http2.NetworkError;
import http2.TextBody;
import pdf.bridge.PdfImageHelper;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Applies a result to a {@link CallenoConnection} on its work queue. Kind 0 handles the result of
 * sending a binary packet, kind 1 the result of opening the session and any other kind the result
 * of the identification.
 */
public final class StateAction implements Function0 {
    /**
     * Success or Failure delivered by the ResponseCallback that queued this action.
     */
    public final Result result;
    public final CallenoConnection session;
    /**
     * Selects the branch in invoke and matches the ResponseCallback kind minus one.
     */
    public final int kind;

    public StateAction(CallenoConnection callenoConnection, Result result, int kind) {
        this.kind = kind;
        this.session = callenoConnection;
        this.result = result;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    CallenoConnection callenoConnection = this.session;
                    // Only ResponseCallback kind 0 and the identification branch below set
                    // WAIT_TRANSCIEVE, so any other state means the result is stale.
                    if (callenoConnection.state == ConnectionState.WAIT_TRANSCIEVE) {
                        Result result = this.result;
                        if (result instanceof Success) {
                            // The reply goes to handleMessage, which either relays another binary
                            // packet or finishes on a text reply.
                            callenoConnection.handleMessage((HttpBody) ((Success) result).value);
                        } else {
                            if (!(result instanceof Failure)) {
                                throw new NoWhenBranchException();
                            }
                            callenoConnection.log.invoke("CallenoConnection: не удалось отправить бинарный пакет)");
                            callenoConnection.fail((NetworkError) ((Failure) result).value);
                        }
                    }
                    return kotlin.Unit.INSTANCE;
                }
            case 1:
                {
                    CallenoConnection callenoConnection = this.session;
                    // Acts only while the session is still being opened.
                    if (callenoConnection.state == ConnectionState.INITIALIZE) {
                        Result result = this.result;
                        if (result instanceof Success) {
                            callenoConnection.log.invoke("CallenoConnection: сессия успешно открыта");
                            String str = callenoConnection.mrz;
                            // With no mrz, the state stays INITIALIZE and nothing is sent.
                            if (str != null) {
                                callenoConnection.log.invoke("CallenoConnection: идентификация (отправка MRZ)");
                                callenoConnection.state = ConnectionState.IDENTIFICATION;
                                Ia.f_2[] pairArr = new Ia.f_2[2];
                                pairArr[0] = new Ia.f_2("mrz", str);
                                Integer maxCommandLength = callenoConnection.maxCommandLength;
                                pairArr[1] = new Ia.f_2("maxCommandLength", maxCommandLength);
                                // The body is a JSON text holding mrz and maxCommandLength; with
                                // the default length it carries maxCommandLength 0.
                                String jsonString = PdfImageHelper.toJsonString(Ja.w_2.l(pairArr));
                                Intrinsics.checkNotNullParameter(jsonString, "value");
                                TextBody textBody = new TextBody(jsonString);
                                // The reply is routed to ResponseCallback kind 3, which reaches
                                // the default branch here as StateAction kind 2.
                                ResponseCallback responseCallback = new ResponseCallback(callenoConnection, 3);
                                SecureSocketSession secureSocketSession = (SecureSocketSession) callenoConnection.socket;
                                secureSocketSession.getClass();
                                ResumeDispatch resumeDispatch = new ResumeDispatch(responseCallback, secureSocketSession, textBody, 5);
                                ImageUtils.collectAsCloseable(secureSocketSession.serialQueue, resumeDispatch);
                            }
                        } else {
                            if (!(result instanceof Failure)) {
                                throw new NoWhenBranchException();
                            }
                            callenoConnection.log.invoke("CallenoConnection: не удалось открыть сессию");
                            callenoConnection.fail((NetworkError) ((Failure) result).value);
                        }
                    }
                    return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    CallenoConnection callenoConnection = this.session;
                    if (callenoConnection.state == ConnectionState.IDENTIFICATION) {
                        // Moved to WAIT_TRANSCIEVE before handling, so a binary reply proceeds
                        // like any later packet, while a Failure still reaches fail and completes
                        // the connection.
                        callenoConnection.state = ConnectionState.WAIT_TRANSCIEVE;
                        Result result = this.result;
                        if (result instanceof Success) {
                            callenoConnection.handleMessage((HttpBody) ((Success) result).value);
                        } else {
                            if (!(result instanceof Failure)) {
                                throw new NoWhenBranchException();
                            }
                            callenoConnection.log.invoke("CallenoConnection: не удалось идентифицироваться");
                            callenoConnection.fail((NetworkError) ((Failure) result).value);
                        }
                    }
                    return kotlin.Unit.INSTANCE;
                }
        }
    }
}
