package session

import android.app.Certificate2

/** Keeps the certificate of the session and the value still waiting for it. */
interface SessionStore {
    fun saveToken(token: Certificate2)

    fun setPending(value: Any?)
}
