package recoverysteps

import auth.state3.AuthEvent

// The recovery screen's names for the events that the registration recovery controller
// (app.registration.callback.RecoveryController) publishes. Types are aliases; single values are
// the producer's objects.

/** The first event, before the client status has arrived: progress with no text. */
val RecoveryIdle: AuthEvent get() = auth.state3.NoneState.INSTANCE
/** The child certificate fetch is about to start. */
val RecoveryLoading: AuthEvent get() = auth.state3.AwaitingState.INSTANCE
/** The recovery has nothing left to do and ends. */
val RecoveryPreparing: AuthEvent get() = auth.state3.CompletedState.INSTANCE
/** The data of the TLS certificate request could not be had (request stage ERROR). */
val CertificateRequestFailed: AuthEvent get() = auth.state3.ErrorResult.INSTANCE
/** The TLS certificate is being received and registered. */
val CertificateLoading: AuthEvent get() = auth.state3.TlsCertificateReceive.instance
/** The received TLS certificate could not be processed (process step ERROR). */
val CertificateProcessingFailed: AuthEvent get() = auth.state3.TlsCertificateFailure.INSTANCE
/** The recovery cannot go on, for example without the key label of the TLS certificate. */
val IdentificationInterrupted: AuthEvent get() = auth.state3.CancelledState.INSTANCE
/** The recovery failed and every flow was stopped. */
val DataRemoval: AuthEvent get() = auth.state3.IdleState.INSTANCE

/** The ways to authenticate, one of which the user picks. */
typealias CertificateChoice = auth.state3.Authentication
/** The issuing of the certificate, delayed or not. */
typealias RecoveryInfo = auth.state3.CertificateIssuing
/** The request that the user confirms with the token. */
typealias TokenConfirmation = auth.state3.Ready

/** The data of the TLS certificate request is being requested (request stage REQUEST_INFO). */
object RecoveryRequesting : AuthEvent
