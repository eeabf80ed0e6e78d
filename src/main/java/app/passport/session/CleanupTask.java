/*
 * Runs session-wide work for a PassportSessionManager on its dispatcher, and kind chooses the job.
 * Kind 0 is queued by setCredentials: it adopts passport as pendingPassport and restarts every
 * session's detection with a fresh reader. Any other kind is queued by close and closes each
 * session in turn.
 */
package app.passport.session;

import app.auth.flow.PassportReader;

import kotlin.Unit;

import calleno.CallenoConnection;

import java.util.ArrayList;
import kotlin.jvm.functions.Function0;

public final class CleanupTask implements Function0 {
    public final int kind;
    public final PassportSessionManager owner;

    public CleanupTask(PassportSessionManager owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                PassportSessionManager owner1 = this.owner;
                owner1.pendingPassport = owner1.passport;

                ArrayList sessions = owner1.sessions;
                int size = sessions.size();
                int i = 0;
                while (i < size) {
                    PassportSession session = (PassportSession) sessions.get(i);
                    i++;

                    // Each field is cleared before its object is closed, so a CommandSender made
                    // for the old connection finds a mismatch and does nothing.
                    PassportReader reader = session.reader;
                    session.reader = null;
                    if (reader != null) {
                        reader.close();
                    }

                    CallenoConnection connection = session.connection;
                    session.connection = null;
                    if (connection != null) {
                        connection.close();
                    }

                    owner1.startDetection(session);
                }

                return Unit.INSTANCE;
            default:
                ArrayList sessions2 = owner.sessions;
                int size2 = sessions2.size();
                int j = 0;
                while (j < size2) {
                    Object session2 = sessions2.get(j);
                    j++;
                    ((PassportSession) session2).close();
                }

                return Unit.INSTANCE;
        }
    }
}
