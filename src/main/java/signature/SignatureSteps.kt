package signature

import esign.substep.SubstepEvent

/** The step of the signature flow that its screen shows: what the signing workflow reports. */
typealias SignatureStep = SubstepEvent
