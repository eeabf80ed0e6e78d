@file:JvmName("UseCaseFactoriesKt")

package app.util5

import app.core.InfrastructureManagers

/*
 * The use-case factories of the infrastructure, in the extension form the view models bind to
 * (`managers::makeX`). Each one is the factory that the application's reflective factories name
 * "makeX", so a view model and the application build the same object.
 */

fun InfrastructureManagers.makeInfrastructureRepository() = EntityConvertersKt.toHeaderConfig(this)

fun InfrastructureManagers.makePersistenceRepository() = EntityConvertersKt.toRetryConfig(this)

fun InfrastructureManagers.makeLifecycleRepository() = EntityConvertersKt.toScheduleInfo(this)

fun InfrastructureManagers.makeSystemRepository() = EntityConvertersKt.toAlertState(this)

fun InfrastructureManagers.makeCredentialRepository() = EntityConvertersKt.toAuthInfo(this)

fun InfrastructureManagers.makeIdentificationRepository() = EntityConvertersKt.toPayloadGroup(this)

fun InfrastructureManagers.makeAccountInfoFetching() = AppUtilsKt.toVerifierParams(this)

fun InfrastructureManagers.makeCryptoCertificateIssuingRequestGenerating() = KeyEventCompat.createStateHolder(this)

fun InfrastructureManagers.makeCryptoCertificateVerification() = MiscUtils.buildSessionState(this)

fun InfrastructureManagers.makeCertificateRegistration() = ImageUtils.createLayoutParams(this)

/** The chain of the workflow with [handle]. */
fun InfrastructureManagers.makeWorkflowChainFetching(handle: Int) = TiffIoUtils.createChainLoader(this, handle)

/** The state changes of the workflow with [handle]. */
fun InfrastructureManagers.makeWorkflowStateListening(handle: Int) =
    TiffIoUtils.createWorkflowStateProcess(this, handle)

/** The ESIA code sending of the authentication of the workflow with [handle]. */
fun InfrastructureManagers.makeWorkflowAuthenticationESIACodeSending(handle: Int) =
    NetworkAndIntentUtils.toViewModel(this, handle)
