/*
 * Checks a command request against the session's current state. It then either queues the command
 * on the reader's worker as a ReaderTask, or passes null to a ContinuationDispatcher that wraps
 * the answer handler.
 */
package app.passport.session;

import calleno.CallenoConnection;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import app.auth.flow.PassportReader;

import app.chain.ContinuationDispatcher;

import app.detect.ReaderState;
import app.detect.ReaderTask;

import app.nfc.NfcConnection;

import app.data.SensorSource;

import authorization.ui.ImageUtils;

/*
 * Runs an external command on the session's passport reader, as long as the session still
 * uses the connection this sender was created for.
 */
public final class CommandSender implements Function2 {
    public final CallenoConnection connection;
    public final PassportSession session;
    public final PassportSessionManager reader;

    public CommandSender(CallenoConnection connection, PassportSession session, PassportSessionManager reader) {
        this.connection = connection;
        this.session = session;
        this.reader = reader;
    }

    @Override
    public final Object invoke(Object command, Object answerHandler) {
        byte[] binaryCommand = (byte[])command;
        Function1 responseCallback = (Function1)answerHandler;

        Intrinsics.checkNotNullParameter(binaryCommand, "command");
        Intrinsics.checkNotNullParameter(responseCallback, "answerHandler");

        // A sender made for an earlier connection returns without calling answerHandler.
        // CleanupTask and cancelSession clear session.connection, which makes such senders stale.
        if (this.connection != this.session.connection) {
            return Unit.INSTANCE;
        }

        PassportReader reader2 = this.session.reader;
        // With no reader, answerHandler is likewise never involved.
        if (reader2 != null) {
            ContinuationDispatcher continuation = new ContinuationDispatcher(this.reader, responseCallback,
                    this.session, 24);
            NfcConnection tagConnection = (NfcConnection) reader2.status;
            if (tagConnection != null) {
                // An open tag connection is used only while the reader is in the READY state. In
                // any other state it is treated as absent.
                if ((ReaderState) reader2.logger != ReaderState.READY) {
                    tagConnection = null;
                }
                if (tagConnection != null) {
                    ((Function1) reader2.log).invoke("PassportReader: выполнение внешней команды");
                    ReaderTask task = new ReaderTask(reader2, tagConnection, binaryCommand, continuation);
                    // The command runs as a ReaderTask on the reader's worker and is given the
                    // continuation built above.
                    ImageUtils.collectAsCloseable((SensorSource) reader2.worker, task);
                } else {
                    ((Function1) reader2.log).invoke(
                            "PassportReader: попытка выполнить внешнюю команду для неустановленного соединения");
                    // Without a usable connection, null is passed to continuation.h after logging.
                    continuation.h(null);
                }
            } else {
                ((Function1) reader2.log).invoke(
                        "PassportReader: попытка выполнить внешнюю команду для неустановленного соединения");
                continuation.h(null);
            }
        }
        return Unit.INSTANCE;
    }
}
