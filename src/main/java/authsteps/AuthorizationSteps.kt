package authsteps

import app.registration2.AccountCheckingSubstep
import app.registration2.ActivationSubstep
import app.registration2.PhoneSubstep
import app.registration2.RegistrationSubstep
import app.registration2.Step

// The authorization screen's names for the steps that AuthController publishes (app.registration2
// and the events of its sessions). Types are aliases; single values are the producer's objects.

typealias AuthorizationStep = Step

/** The welcome step that waits for the user to start the authorization. */
val Start: Step get() = app.registration2.ActionStep.INSTANCE

/** The flow restarts and no session has begun yet. */
val Loading: Step get() = app.registration2.IdleStep.INSTANCE

/** Information about the environment, shown until the user cancels it. */
typealias Failure = app.registration2.EnvironmentInfo

typealias PhoneStep = app.registration2.Phone
typealias PhoneInput = app.registration2.PhoneInput
val PhoneChecking: PhoneSubstep get() = app.registration2.CheckPhone
typealias PhoneNotRegistered = app.registration2.UnknownPhone
typealias PhoneDataDeleted = app.registration2.AccountDeleted
typealias PhoneAlreadyUsed = app.registration2.RegistrationUnavailable

typealias ActivationStep = app.registration2.Activation
/** The phone is being confirmed; the code arrives by SMS. */
typealias ActivationWaiting = app.registration2.PhoneConfirmation
/** The device's registration code is being checked. */
val ActivationLoading: ActivationSubstep get() = app.registration2.RegistrationChecking.INSTANCE
/** The requisites or the code for the SKZI registration are being computed and sent. */
val ActivationSending: ActivationSubstep get() = authorization.RequisitesReceived
val ActivationFailed: ActivationSubstep get() = app.registration2.RegistrationError.INSTANCE
/** The first activation substep, before any phone number has been sent. */
val ActivationRequired: ActivationSubstep get() = app.registration2.InitialSubstep.INSTANCE
typealias CodeSent = app.registration2.ActivationCode
typealias CodeUnavailable = app.registration2.ActivationCodeUnavailable

typealias ClientRegistrationStep = app.registration2.Registration
/** The ESIA session is being fetched. */
val ClientRegistrationLoading: RegistrationSubstep get() = app.registration2.EsiaSessionFetching.INSTANCE
/** The ESIA login page at its session URL. */
typealias ClientRegistrationForm = app.registration2.EsiaSession
/** The ESIA authorization code has been sent. */
val ClientRegistrationChecking: RegistrationSubstep get() = authorization.ESIAConfirmed
/** The organizations of the client, to confirm with the organization info. */
typealias ClientRegistrationConfirm = app.registration2.ClientOrganizations
/** The client is being registered by its phone number. */
val ClientRegistrationSending: RegistrationSubstep get() = app.registration2.RegistrationState.instance
/** Registering the client by its phone number failed before the server answered. */
val ClientRegistrationSendFailed: RegistrationSubstep get() = app.registration2.NetworkError.INSTANCE
/** ESIA refused access, with its error code. */
typealias ClientRegistrationRejected = app.registration2.EsiaAccessFailed
/** The ESIA account lacks data that the registration needs. */
typealias ClientRegistrationBlocked = app.registration2.UnfilledEsiaAccount

// No producer in the tree publishes these yet; the screen has a branch for each.

/** A request of the client registration failed; the screen offers a retry. */
object ClientRegistrationFailed : RegistrationSubstep
/** The client registration is complete. */
object ClientRegistrationComplete : RegistrationSubstep

typealias AccountStep = app.registration2.AccountChecking
val AccountLoading: AccountCheckingSubstep get() = app.registration2.AccountLoading.INSTANCE
/** The account is loaded; the user is asked to enable push notifications. */
val PushNotificationsRequest: AccountCheckingSubstep get() = app.registration2.RegistrationEvent.PUSH_ENABLED

// No producer in the tree publishes these yet; the screen has a branch for each.

object AccountRefreshing : AccountCheckingSubstep
object AccountLoadFailed : AccountCheckingSubstep
object AccountNotFound : AccountCheckingSubstep
/** The account data are being deleted. */
object Deleting : Step
