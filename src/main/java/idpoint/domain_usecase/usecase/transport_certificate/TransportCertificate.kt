package idpoint.domain_usecase.usecase.transport_certificate

import app.document2.Experience
import app.step.BravaRioStep

/** The step of the transport certificate screen: what the certificate subprocess reports. */
typealias TransportCertificateStep = BravaRioStep

/** The step in which the session is ready, which the screen shows with the ready animation. */
typealias SupportStep = app.step.SupportStep

/** A command of the user to the transport certificate screen. */
interface TransportCertificateCommand

/** The user picked [item] to authenticate with. */
class ItemSelectedCommand(val item: Experience) : TransportCertificateCommand

/** The user retries the authentication that failed. */
data object ActionCommand : TransportCertificateCommand

/** The user retries fetching the reissued certificate after the crypto flow failed. */
data object RetryCommand : TransportCertificateCommand

/** The user repeats receiving the certificate after it failed. */
data object RepeatCommand : TransportCertificateCommand

/** The user closes the screen. */
data object CloseCommand : TransportCertificateCommand
