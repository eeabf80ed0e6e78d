package app.bravario.step

import app.document2.AuthenticationData
import idpoint.domain_usecase.usecase.transport_certificate.TransportCertificateStep

// Steps of the transport certificate reissue screen, as CertificateActionHandler renders them.

/** The screen's data is being loaded. */
object ByteUtils : TransportCertificateStep

/** The user picks how to authenticate among [options]. */
class FileRow(@JvmField val options: AuthenticationData) : TransportCertificateStep

/** The reissue request is being prepared and sent; [state] says how far it got. */
class ForeignKeyReader(@JvmField val state: Any) : TransportCertificateStep

/** Request stage: data for the request is loading. */
object MessageDialog

/** Request stage: the certificate request is being created. */
object EnterKeyListener

/** Request stage: the certificate request is being sent. */
object SendingRequestKind

/** Request stage: creating or sending the request failed. */
object IssuingSubstep

/** The certificate authority needs more time; [certificate] is true while the notice is shown. */
class ShipReasonRowKind(@JvmField val certificate: Boolean) : TransportCertificateStep

/** The issued certificate is being received; [state] says how far it got. */
class CursorUtils(@JvmField val state: Any) : TransportCertificateStep

/** Receive stage: the certificate is being downloaded and registered. */
object ProfileView

/** Receive stage: the certificate is being confirmed. */
object CandidateState

/** Receive stage: the received certificate could not be processed. */
object CustomerRow

/** The certificate view itself is shown; [loading] drives its progress indicator. */
class AnchorHelper(@JvmField val loading: Boolean) : TransportCertificateStep

/** Waiting for the workflow to be carried out. */
object WaitingStep : TransportCertificateStep
