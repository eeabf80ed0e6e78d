package authsteps

/** The step of the authorization flow the screen shows. */
sealed interface AuthorizationStep

object Start : AuthorizationStep
object Loading : AuthorizationStep
object Deleting : AuthorizationStep

/** The flow stopped on [error]; the screen offers a retry. */
class Failure(val error: Throwable) : AuthorizationStep

/** Phone number entry and its checks. */
class PhoneStep(val state: State) : AuthorizationStep {
    sealed interface State
}

class PhoneInput : PhoneStep.State
object PhoneChecking : PhoneStep.State
class PhoneNotRegistered(val phone: String) : PhoneStep.State
class PhoneDataDeleted(val phone: String) : PhoneStep.State
class PhoneAlreadyUsed(val phone: String) : PhoneStep.State

/** Activation of the app by a code sent to the phone. */
class ActivationStep(val state: State) : AuthorizationStep {
    sealed interface State
}

class ActivationWaiting : ActivationStep.State
object ActivationLoading : ActivationStep.State
object ActivationSending : ActivationStep.State
object ActivationFailed : ActivationStep.State
object ActivationRequired : ActivationStep.State

/** The activation code went to [phone]; [isWrongCode] tells that the last code was rejected. */
class CodeSent(val phone: String, val isWrongCode: Boolean) : ActivationStep.State

/** No further code can be entered, for [reason]. */
class CodeUnavailable(val reason: Reason) : ActivationStep.State {
    enum class Reason {
        ATTEMPTS_EXCEEDED,
        CODE_EXPIRED,
        PHONE_NOT_REGISTERED
    }
}

/** Registration of the client that signs in. */
class ClientRegistrationStep(val state: State) : AuthorizationStep {
    sealed interface State
}

object ClientRegistrationLoading : ClientRegistrationStep.State
object ClientRegistrationChecking : ClientRegistrationStep.State
object ClientRegistrationFailed : ClientRegistrationStep.State
object ClientRegistrationSending : ClientRegistrationStep.State
object ClientRegistrationSendFailed : ClientRegistrationStep.State
object ClientRegistrationComplete : ClientRegistrationStep.State
class ClientRegistrationForm(val form: Any) : ClientRegistrationStep.State
class ClientRegistrationConfirm(val data: Any) : ClientRegistrationStep.State
class ClientRegistrationRejected(val details: String?) : ClientRegistrationStep.State
class ClientRegistrationBlocked(val details: String?) : ClientRegistrationStep.State

/** Loading of the signed-in account. */
class AccountStep(val state: State) : AuthorizationStep {
    sealed interface State
}

object AccountLoading : AccountStep.State
object AccountRefreshing : AccountStep.State
object AccountLoadFailed : AccountStep.State
object AccountNotFound : AccountStep.State
object PushNotificationsRequest : AccountStep.State
