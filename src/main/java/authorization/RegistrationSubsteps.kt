package authorization

import app.registration2.ActivationSubstep
import app.registration2.RegistrationSubstep

/** Activation substep once the requisites were taken and the activation call started. */
object RequisitesReceived : ActivationSubstep {
    override fun toString(): String = "RequisitesReceived"
}

/** Registration substep once the ESIA code was confirmed and the client's data is being checked. */
object ESIAConfirmed : RegistrationSubstep {
    override fun toString(): String = "ESIAConfirmed"
}
