/*
 * Closable request handle that connects to a host and port, optionally presenting an X.509
 * certificate with its key pair, reports through a SessionOpener, and can be cancelled.
 */
package iit.trustssl.connect.http

import crypto.x509.KeyPair
import crypto.x509.SessionOpener
import crypto.x509.X509Object

public interface HTTPRequest : AutoCloseable {

    public data class Address(val host: String, val port: String)

    public data class Credential(val x509: X509Object, val pkey: KeyPair)

    public fun performConnect(address: Address, credential: Credential? = null, completion: SessionOpener)

    public fun cancelConnect()

}
