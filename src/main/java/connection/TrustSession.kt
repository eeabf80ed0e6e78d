package connection

import app.file.upload.SessionState
import crypto.x509.X509Object
import java.util.concurrent.CountDownLatch

/**
 * A secure connection whose server certificates [client] has to confirm. [state] also serves as
 * the lock for [releaseLatch] and [pendingRequest].
 */
class TrustSession(val client: Verifier) {
    /** Confirms a server certificate and reports the decision; the result cancels the check. */
    fun interface Verifier {
        fun verify(certificate: X509Object, callback: (Boolean) -> Unit): AutoCloseable?
    }

    @Volatile
    var state: SessionState = SessionState.WAIT
    var releaseLatch: CountDownLatch? = null
    var pendingRequest: AutoCloseable? = null
}
