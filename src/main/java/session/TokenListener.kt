package session

import android.app.Certificate2

/** Told each certificate that the session saves. */
fun interface TokenListener {
    fun onToken(token: Certificate2)
}
