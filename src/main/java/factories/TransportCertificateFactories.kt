@file:JvmName("TransportCertificateFactories")

package factories

import app.core.InfrastructureManagers
import app.crypto5.SimpleCryptoJob
import app.drm.StorageResourceCloser

/** The key and request generator of a transport (TLS) certificate reissue. */
fun InfrastructureManagers.makeCryptoTransportCertificateReissuingRequestGenerating() =
    SimpleCryptoJob(error, crypto, run)

/** The sending of the transport certificate reissue request of the workflow with [handle]. */
fun InfrastructureManagers.makeWorkflowTransportCertificateReissuingRequestSending(handle: Int) =
    StorageResourceCloser(handle, error, request, run, storage)

/** The receiving (GET) of the transport certificate of the workflow with [handle]. */
fun InfrastructureManagers.makeWorkflowTransportCertificateReceiving(handle: Int) =
    app.certificate.CertFetchTask(handle, error, process, request, run)
