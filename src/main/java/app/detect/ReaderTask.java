/*
 * Runs one step of sending a command through a PassportReader, with the step fixed by whichever
 * constructor built the task. Stage 0 sends the bytes on the connection. It then hands either a
 * stage-1 task carrying the response, or a ResultDispatcher carrying the ReaderError, to
 * ImageUtils.collectAsCloseable with the reader's channel. Stage 1 passes the response to the
 * listener only if the connection is still the reader's current one and the reader's state is
 * READY.
 */
package app.detect;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.auth.flow.PassportReader;
import app.chain.ContinuationDispatcher;
import app.nfc.NfcConnection;
import app.session5.ResultDispatcher;
import authorization.ui.ImageUtils;
import app.data.SensorSource;

public final class ReaderTask implements Function0 {
    public final int stage;
    public final PassportReader reader;
    public final NfcConnection session;
    public final byte[] data;
    public final ContinuationDispatcher listener;

    /**
     * Connection-first argument order builds the stage-1 task, which delivers data as a response.
     */
    public ReaderTask(NfcConnection session, PassportReader reader, ContinuationDispatcher listener, byte[] data) {
        this.stage = 1;
        this.session = session;
        this.reader = reader;
        this.listener = listener;
        this.data = data;
    }

    /**
     * Reader-first argument order builds the stage-0 task, which sends data as a command.
     */
    public ReaderTask(PassportReader reader, NfcConnection session, byte[] data, ContinuationDispatcher listener) {
        this.stage = 0;
        this.reader = reader;
        this.session = session;
        this.data = data;
        this.listener = listener;
    }

    @Override
    public Object invoke() {
        final PassportReader reader = this.reader;
        final NfcConnection connection = session;
        final byte[] data = this.data;
        final ContinuationDispatcher listener = this.listener;
        switch (stage) {
            case 0:
                try {
                    // A ReaderError from sendCommand skips building the stage-1 task and goes to
                    // the catch below; any other exception leaves invoke.
                    byte[] result = reader.sendCommand(connection, data);
                    ReaderTask task =
                            new ReaderTask(
                                    connection, reader, listener, result);
                    ImageUtils.collectAsCloseable(
                            (SensorSource) reader.channel, task);
                } catch (ReaderError error) {
                    // The error path carries the same connection, reader and listener, plus the
                    // code 1.
                    ResultDispatcher dispatcher =
                            new ResultDispatcher(
                                    connection, reader, error, listener, 1);
                    ImageUtils.collectAsCloseable(
                            (SensorSource) reader.channel, dispatcher);
                }
                break;
            // Every non-zero stage lands here; the constructors only ever set stage to 0 or 1.
            default:
                final NfcConnection current = (NfcConnection) reader.status;
                // Reference comparison: a response for a connection that has since been replaced,
                // or one that arrives when the state is not READY, is dropped without calling the
                // listener.
                if (connection == current) {
                    final ReaderState state = (ReaderState) reader.logger;
                    if (state == ReaderState.READY) {
                        ((Function1) reader.log).invoke("PassportReader: внешняя команда успешно выполнена");
                        listener.invoke(data);
                    }
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
