package softtoken;

import app.crypto.task.CryptoTaskWithResult;
import request.Action;

/**
 * The session on the soft token, as its closing job (makeCryptoSessionClosing) reaches it:
 * closeSession runs the job and calls onClosed when it is done; close cancels a job still running.
 */
public final class SoftTokenSession implements AutoCloseable {
    public final CryptoTaskWithResult closing;

    public SoftTokenSession(CryptoTaskWithResult closing) {
        this.closing = closing;
    }

    public void closeSession(Action onClosed) {
        closing.execute(onClosed);
    }

    @Override
    public void close() {
        closing.cancel();
    }
}
