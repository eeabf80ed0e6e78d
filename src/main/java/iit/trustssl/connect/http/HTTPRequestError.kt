/*
 * Failures a request can report; the two connection cases carry an optional SocketError cause.
 */
package iit.trustssl.connect.http

import iit.trustssl.connect.SocketError

public sealed class HTTPRequestError : Error() {
    public data object Canceled : HTTPRequestError()
    public data object FileFailed : HTTPRequestError()
    public data object InvalidHTTPBody : HTTPRequestError()
    public data object InvalidHTTPResponse : HTTPRequestError()
    public data class SecureConnectionNotEstablished(public val underlying: SocketError?) :
        HTTPRequestError()

    /**
     * Unlike SecureConnectionNotEstablished, this case carries no cause.
     */
    public data object SecureConnectionCertificateUnverified : HTTPRequestError() 
    public data class ConnectionFailed(public val underlying: SocketError?) : HTTPRequestError()
}
