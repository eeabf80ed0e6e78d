@file:JvmName("UseCaseFactoriesKt")

package app.util5

import app.certificate.ReissueSecretKeyTask
import app.certificate.SecretKeyFetcher
import app.certificate.SecretKeyStorage
import app.contractor2.PersistedContractorJob
import app.contractor2.ProcessContractorJob
import app.contractor2.RunContractorJob
import app.core.InfrastructureManagers
import app.drm.CertRequestTask
import app.drm.ResourceHolder
import app.drm.StorageResourceHolder
import app.drm.StorageResourceReleaser
import app.identification.EbsAgreementCall
import app.workflow2.JobHandle
import crypto.CryptoTask
import identification.AutoIdentificationTask
import identification.FullStatusTask
import identification.PassportIdentificationTask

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

fun InfrastructureManagers.makeEdoAuthorizationRepository() = EntityConvertersKt.toDefaults(this)

fun InfrastructureManagers.makeEdoCredentialRepository() = EntityConvertersKt.toLimits(this)

fun InfrastructureManagers.makeEdoIdentificationRepository() = EntityConvertersKt.toStatusInfo(this)

fun InfrastructureManagers.makeAccountInfoFetching() = AppUtilsKt.toVerifierParams(this)

fun InfrastructureManagers.makeCryptoCertificateIssuingRequestGenerating() = KeyEventCompat.createStateHolder(this)

/** The key and request generator of a certificate reissue (the reissue step's resource holder). */
fun InfrastructureManagers.makeCryptoCertificateReissuingRequestGenerating() =
    app.session10.ResourceHolder(error, crypto, run)

fun InfrastructureManagers.makeCryptoCertificateVerification() = MiscUtils.buildSessionState(this)

fun InfrastructureManagers.makeCertificateRegistration() = ImageUtils.createLayoutParams(this)

/** The chain of the workflow with [handle]. */
fun InfrastructureManagers.makeWorkflowChainFetching(handle: Int) = TiffIoUtils.createChainLoader(this, handle)

/** The state changes of the workflow with [handle] (GET workflow/{handle}/state). */
fun InfrastructureManagers.makeWorkflowStateListening(handle: Int) =
    TiffIoUtils.createCertificateRequestProcess(this, handle)

/** The ESIA code sending of the authentication of the workflow with [handle]. */
fun InfrastructureManagers.makeWorkflowAuthenticationESIACodeSending(handle: Int) =
    NetworkAndIntentUtils.toViewModel(this, handle)

/** The qualified certificate issue (kind 0 of the certificate issuance). */
fun InfrastructureManagers.makeQualifiedCertificateIssueLaunching() = ImageUtils.createImageCache(this)

/** The automatic identification check of the workflow with [handle] (PUT identification-auto). */
fun InfrastructureManagers.makeWorkflowAuthenticationAutoCheckingSending(handle: Int) =
    AutoIdentificationTask(handle, error, request, run, storage)

/** The passport token sending of the workflow with [handle] (PUT identification-passport). */
fun InfrastructureManagers.makeWorkflowAuthenticationPassportTokenSending(handle: Int) =
    PassportIdentificationTask(handle, error, request, run, storage)

/** The EBS agreement code sending of the workflow with [handle]. */
fun InfrastructureManagers.makeWorkflowAuthenticationEBSConfirmationCodeSending(handle: Int) =
    EbsAgreementCall(handle, error, request, run, storage)

/** The workflow with [handle] with its task info and group (GET workflow/{handle}). */
fun InfrastructureManagers.makeWorkflowFullInfoFetching(handle: Int) = TiffIoUtils.createFullWorkflowRunner(this, handle)

/** The state reporting of the workflow with [handle] (PUT workflow/{handle}/state). */
fun InfrastructureManagers.makeWorkflowStatusUpdating(handle: Int) =
    TiffIoUtils.createWorkflowStateProcess(this, handle)

/** The certificate request data of the workflow with [handle]. */
fun InfrastructureManagers.makeWorkflowCertificateIssuingRequestInfoFetching(handle: Int) =
    CertRequestTask(handle, error, request, run)

/** The certificate of the workflow with [handle] (GET workflow/{handle}/cert/secret_key). */
fun InfrastructureManagers.makeWorkflowCertificateFetching(handle: Int) =
    SecretKeyFetcher(handle, error, process, request, run)

/** The reissued secret key of the workflow with [handle]. */
fun InfrastructureManagers.makeWorkflowReissuedCertificatesFetching(handle: Int) =
    ReissueSecretKeyTask(handle, error, process, request, run)

/** The stored workflow with [handle], read from the database and kept up to date. */
fun InfrastructureManagers.makeWorkflowEntitySource(handle: Int) = ColumnViewUtils.createPagingFactory(this, handle)

/** The documents of the workflow with [handle] (GET workflow/{handle}/document). */
fun InfrastructureManagers.makeWorkflowDocumentsFetching(handle: Int) = ImageCertUtil.createRunController(this, handle)

/** The document signatures of the workflow with [handle] (PUT workflow/{handle}/document). */
fun InfrastructureManagers.makeWorkflowDocumentSignatureSending(handle: Int) = ImageCertUtil.createItemFactoryC(this, handle)

/** The stored contractor with [contractorId], read from the database and kept up to date. */
fun InfrastructureManagers.makeContractorEntitySource(contractorId: String) =
    app.model.ContractorSession(contractorId, query, run)

/** The contractor with [contractorId] as the server has it (GET contractor/{id}). */
fun InfrastructureManagers.makeContractorFullInfoFetching(contractorId: String) =
    ProcessContractorJob(contractorId, edoRequest, error, process, run, storage)

/** The friendship invitation of the contractor with [contractorId]. */
fun InfrastructureManagers.makeContractorInviteSending(contractorId: String) =
    PersistedContractorJob(contractorId, edoRequest, error, persistence, run, storage)

/** The status polling of the contractor with [contractorId], until its status is resolved. */
fun InfrastructureManagers.makeContractorStatusListening(contractorId: String) =
    RunContractorJob(contractorId, edoRequest, error, process, run, storage)

/** The documents of the workflow with [handle] that are to be signed. */
fun InfrastructureManagers.makeWorkflowDocumentsForSigningFetching(handle: Int) =
    ImageCertUtil.createRequestRunner(this, handle)

/** The decrypted documents of the workflow with [handle] (PUT workflow/{handle}/decrypted). */
fun InfrastructureManagers.makeWorkflowDocumentsDecryptedSending(handle: Int) =
    JobHandle(handle, error, request, run, storage)

fun InfrastructureManagers.makeCryptoFileDecrypting() = CryptoTask(crypto, error, report, run)

fun InfrastructureManagers.makeCryptoFileSigning() = ViewDataUtils.createRepository(this)

fun InfrastructureManagers.makeCryptoFileXMLSigning() = ViewDataUtils.createSyncRepository(this)

/** The identification methods of the workflow with [handle] (GET workflow/{handle}/full). */
fun InfrastructureManagers.makeWorkflowAuthenticationMethodsFetching(handle: Int) = FullStatusTask(handle, error, request, run)

fun InfrastructureManagers.makeWorkflowCertificateReissuingRequestSending(handle: Int) =
    StorageResourceHolder(handle, error, request, run, storage)

fun InfrastructureManagers.makeWorkflowCertificateRevoking(handle: Int) = SecretKeyStorage(handle, error, request, run, storage)

fun InfrastructureManagers.makeWorkflowCertificatesIssuingRequestInfoFetching(handle: Int) =
    ResourceHolder(handle, error, request, run)

fun InfrastructureManagers.makeWorkflowCertificatesIssuingRequestSending(handle: Int) =
    StorageResourceReleaser(handle, error, request, run, storage)
