/*
 * Runs the completion step for one of many asynchronous requests; tag picks the branch, and the
 * four generic constructor fields mean different things in each branch (handle box, model,
 * handler, result). Most branches read the request's handle through lateinitValue and compare it
 * by identity with the handle the model holds. Only on a match do they clear that handle, map the
 * result and hand it to a handler through deliver, then pass any error to ViewDataUtils with a
 * default or SILENT mode. Tag 27 runs a submit itself and posts a new tag 28 dispatcher to the
 * model's main dispatcher, so those two branches must agree on field order. Tag 0 unsubscribes
 * from a shared cache entry and tag 1 aborts a passport reader; any tag with no branch of its own
 * runs the certificate branch at the end.
 */
package app.session5

import app.accounts.AccountCheckModel
import app.auth.error.AuthError
import app.authentication.AuthenticationCodeModel
import app.authentication.AuthenticationModel
import app.authentication.state.AuthenticationCodeFailure
import app.authentication.state.AuthenticationCodeReceived
import app.authentication.state.AuthenticationConfirmed
import app.authentication.state.AuthenticationFailure
import app.authentication.state.AuthenticationFieldsMismatched
import app.checkout.SoundMode as ReportMode
import app.util5.AppUtils2 as ListUtils
import app.util5.BaseCallbackAdapter
import app.common.util.ServiceLocator
import app.confirmation.ConfirmationModel
import app.consumer.ConsumerAuthenticationModel
import app.consumer.ConsumerDataModel
import app.consumer.ConsumerListModel
import app.consumer.ConsumerProfileModel
import app.consumer.ConsumerRegistrationModel
import app.consumer.ConsumerTokenModel
import app.consumer.authentication.ConsumerAuthenticated
import app.consumer.authentication.ConsumerAuthenticationFailure
import app.consumer.authentication.ConsumerFieldsMismatched
import app.consumer.state.RegistrationCompleted
import app.consumer.state.RegistrationFailed
import app.consumer.state.RegistrationFieldsMismatched
import app.consumer.state.TokenFailed
import app.consumer.state.TokenReceived
import app.consumer.state.TokenRejected
import app.data.DataChange
import app.data.Failure
import app.data.CacheRequest
import app.data.PreviewSizeAndScaling
import app.data.Result
import app.data.Success
import app.documents.DocumentFetchModel
import app.contractor2.RunContractorJob
import app.coroutine.ResultHolder
import app.cache.ResourceReleaseTask
import app.installer.MultiTypeHolder
import app.domain.RemoteSettings
import app.domain.Scenario
import app.domain.ScenarioDetails
import app.model.DocumentInfo
import app.support.SupportHelpers
import app.contractor.ContractorStatusHandler
import app.contractor2.PersistedContractorJob
import app.preferences.SettingsLoadModel
import app.preferences.SettingsRequestModel
import app.preferences.SettingsResetModel
import app.preferences.SettingsUpdateModel
import android.app.WorkflowStateInfo as ProfileResponse
import app.auth.flow.PassportReader
import app.nfc.NfcConnection
import app.detect.ReaderError
import request.Callback
import app.detect.ReaderState
import app.refresh.RefreshModel
import app.scenarios.ScenarioInfoModel
import app.scenarios.ScenarioModel
import app.scenarios.state.ScenarioFailure
import app.scenarios.state.ScenarioFieldsMismatched
import app.scenarios.state.ScenarioInfo
import app.scenarios.state.ScenarioLoaded
import app.sessions.SessionProfileModel
import app.sessions.SessionResultModel
import app.sessions.SessionStartModel
import app.sessions.SessionStatusModel
import app.session2.EbsSession
import app.session2.NullSession
import app.transactions.TransactionDataModel
import app.transactions.TransactionStatusModel
import app.transactions.TransactionSubmitModel
import app.transactions.TransactionTextModel
import app.transactions.state.TransactionData
import app.transactions.state.TransactionDataFailed
import app.transactions.state.TransactionText
import app.transactions.state.TransactionTextFailed
import app.util5.TaskUtils
import app.util5.ViewDataUtils
import request.Action
import scheduling.TaskScheduling
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Ref

/**
 * Completion callbacks for asynchronous requests; [tag] selects which one runs.
 */
class ResultDispatcher(
    val owner: Any,
    val target: Any,
    val value: Any,
    val callback: Any,
    val tag: Int,
) : Action {

    /**
     * Each branch casts the generic fields to the types its tag needs, so a dispatcher built with
     * a tag and fields that do not fit fails with ClassCastException when invoked, not when
     * constructed.
     */
    override fun invoke(): Any {
        when (tag) {
            0 -> {
                // Reads the subscriber from the holder using DiskBitmapCache's property metadata
                // at index 1; when the holder has no value, the branch changes nothing.
                val subscriber = (owner as MultiTypeHolder).getReferenceValue(DiskBitmapCache.`$$delegatedProperties`[1])
                if (subscriber != null) {
                    val groups = (target as DiskBitmapCache).queue
                    // An entry matches only when its remoteFile is the very same CacheRequest
                    // object (identity, not equals) and its remoteFileParams equal the given
                    // PreviewSizeAndScaling by equals; a result of -1 ends the branch.
                    val index = groups.indexOfFirst { (it as RemoteFileEntry).remoteFile === value as CacheRequest && callback as PreviewSizeAndScaling == it.remoteFileParams }
                    if (index >= 0) {
                        val group = groups[index] as RemoteFileEntry
                        // A null position leaves the entry as it is, so removing a subscriber that
                        // is no longer listed has no effect.
                        val position = ListUtils.indexOfOrNull(group.sessions, subscriber)
                        if (position != null) {
                            // Removal is by index, so only one occurrence goes. For example,
                            // sessions [a, b] minus b leaves [a] and the entry stays; a later
                            // removal of a empties the list.
                            group.sessions.removeAt(position)
                            // The executor is only released once its last subscriber is gone
                            if (group.sessions.isEmpty()) {
                                group.observer?.close()
                                // The index from indexOfFirst is still valid here because nothing
                                // has changed the queue since it was found; the observer is closed
                                // before the entry is dropped.
                                groups.removeAt(index)
                            }
                        }
                    }
                }
            }
            1 -> {
                val reader = target as PassportReader
                val command = reader.status
                // Acts only while this connection is still the reader's status and the reader's
                // logger field equals ReaderState.READY; in any other case the ReaderError is
                // dropped and callback is not called.
                if (owner as NfcConnection === command && reader.logger == ReaderState.READY) {
                    (reader.log as Callback).invoke("PassportReader: \u043d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0432\u044b\u043f\u043e\u043b\u043d\u0438\u0442\u044c \u0432\u043d\u0435\u0448\u043d\u044e\u044e \u043a\u043e\u043c\u0430\u043d\u0434\u0443")
                    // The fixed message has already gone to the reader's log callback; the abort
                    // uses the ReaderError from value, and callback is then called with null.
                    reader.abort(value as ReaderError)
                    (callback as (Any?) -> Any?).invoke(null)
                }
            }
            2 -> {
                // lateinitValue throws UninitializedPropertyAccessException naming "task" when the
                // box holds nothing, so this step must not run before the request's handle has
                // been stored.
                val task = lateinitValue(owner, "task") as AutoCloseable
                val model = target as AccountCheckModel
                // Identity check: only the completion of the task the model still holds is
                // handled. A completion for a task that was replaced or cleared leaves the model
                // and the handler untouched.
                if (task === model.activeTask) {
                    // Cleared before the handler runs, so a task the handler itself starts and
                    // stores in activeTask is not wiped afterwards.
                    model.activeTask = null
                    val result = callback as Result<*, *>
                    // The handler gets true when getOrNull yields a value and false on failure or
                    // on a null value.
                    deliver(value, SupportHelpers.getOrNull(result) != null)
                    // The error is null after a success, and it goes to default handling only
                    // after the handler has run.
                    ViewDataUtils.handleErrorDefault(model.errorReporter, SupportHelpers.exceptionOrNull(result))
                }
            }
            3 -> {
                val task = lateinitValue(owner, "task") as AutoCloseable
                val model = target as app.edo.flow.RunHandle
                if (task === model.resource) {
                    model.resource = null
                    val result = value as Result<*, *>
                    val onResult: (Any?) -> Unit = { deliver(callback, it) }
                    when (result) {
                        is Success -> onResult(AuthenticationConfirmed)
                        is Failure -> {
                            // The unverified-account error is matched with ==, which is equals,
                            // against its single INSTANCE. It maps to NOT_AUTHENTICATED and is not
                            // reported.
                            if (result.error == util.AccountUnverifiedError.INSTANCE) {
                                onResult(AuthenticationFailure.NOT_AUTHENTICATED)
                            } else {
                                val error = result.error
                                if (error is util.AccountFieldsMismatchError) {
                                    // A null field list becomes an empty list, so
                                    // AuthenticationFieldsMismatched always receives a list.
                                    val fields = (error as util.AccountFieldsMismatchError).fields as List<String>?
                                    onResult(AuthenticationFieldsMismatched(fields ?: emptyList()))
                                } else {
                                    // Only errors outside the two cases above are reported, and
                                    // only after the handler has already received ERROR.
                                    onResult(AuthenticationFailure.ERROR)
                                    ViewDataUtils.handleErrorDefault(model.errorManager, error)
                                }
                            }
                        }
                    }
                }
            }
            4 -> {
                val task = lateinitValue(owner, "task") as AutoCloseable
                val model = target as app.edo.flow.ResourceHandle
                if (task === model.resource) {
                    model.resource = null
                    val result = value as Result<*, *>
                    val onResult: (Any?) -> Unit = { deliver(callback, it) }
                    when (result) {
                        is Success -> {
                            // A success with a null code is not a failure: it maps to EMPTY and
                            // nothing is reported.
                            val code = result.value as String?
                            if (code != null) {
                                onResult(AuthenticationCodeReceived(code))
                            } else {
                                onResult(AuthenticationCodeFailure.EMPTY)
                            }
                        }
                        is Failure -> {
                            // Every failure maps to the same ERROR state; the error itself reaches
                            // only the error manager.
                            onResult(AuthenticationCodeFailure.ERROR)
                            ViewDataUtils.handleErrorDefault(model.errorManager, result.error)
                        }
                    }
                }
            }
            5 -> {
                val request = lateinitValue(owner, "request") as AutoCloseable
                val model = target as RefreshModel
                if (request === model.activeRequest) {
                    model.activeRequest = null
                    (value as () -> Unit)()
                    // The no-argument completion in value has already run for both outcomes; a
                    // failure is reported in SILENT mode after it.
                    val error = SupportHelpers.exceptionOrNull(callback as Result<*, *>)
                    ViewDataUtils.handleErrorWith(model.errorReporter, error, ReportMode.SILENT)
                }
            }
            6 -> {
                val request = lateinitValue(owner, "request") as AutoCloseable
                val model = target as SettingsLoadModel
                if (request === model.activeRequest) {
                    model.activeRequest = null
                    val result = value as Result<*, *>
                    // On failure or a null value the store keeps its earlier values. A success
                    // writes all five settings before the callback runs.
                    val settings = SupportHelpers.getOrNull(result) as RemoteSettings?
                    if (settings != null) {
                        val store = model.settingsStore
                        // The five setters run one after another in this order; the callback at
                        // the end sees all of them applied.
                        store.setPrimaryValue(settings.primaryValue)
                        store.setSecondaryValue(settings.secondaryValue)
                        store.setThirdValue(settings.thirdValue)
                        store.setFourthValue(settings.fourthValue)
                        store.setFifthValue(settings.fifthValue)
                    }
                    (callback as () -> Unit)()
                    // The error is reported silently after the callback, and it is null when the
                    // load succeeded.
                    ViewDataUtils.handleErrorWith(model.errorReporter, SupportHelpers.exceptionOrNull(result), ReportMode.SILENT)
                }
            }
            7 -> {
                val request = lateinitValue(owner, "request") as AutoCloseable
                val model = target as SettingsRequestModel
                if (request === model.activeRequest) {
                    model.activeRequest = null
                    val result = callback as Result<*, *>
                    // The handler receives the value itself, which is null after a failure.
                    deliver(value, SupportHelpers.getOrNull(result))
                    ViewDataUtils.handleErrorWith(model.errorReporter, SupportHelpers.exceptionOrNull(result), ReportMode.SILENT)
                }
            }
            8 -> {
                val request = lateinitValue(owner, "request") as AutoCloseable
                val model = target as SettingsUpdateModel
                if (request === model.activeRequest) {
                    model.activeRequest = null
                    val result = callback as Result<*, *>
                    // As in tag 2, the handler sees only a boolean: true when a value came back,
                    // false otherwise.
                    deliver(value, SupportHelpers.getOrNull(result) != null)
                    ViewDataUtils.handleErrorWith(model.errorReporter, SupportHelpers.exceptionOrNull(result), ReportMode.SILENT)
                }
            }
            9 -> {
                val task = lateinitValue(owner, "task") as AutoCloseable
                val model = target as app.media.MediaSession
                if (task === model.resource) {
                    model.resource = null
                    // The provider's current item is cleared before the callback, so the callback
                    // sees none whether the task succeeded or failed.
                    model.providerRegistry.setCurrent(null)
                    (value as () -> Unit)()
                    // Errors are reported silently, after the cleared provider and the completion
                    // callback.
                    val error = SupportHelpers.exceptionOrNull(callback as Result<*, *>)
                    ViewDataUtils.handleErrorWith(model.errorManager, error, ReportMode.SILENT)
                }
            }
            10 -> {
                val request = lateinitValue(owner, "request") as AutoCloseable
                val model = target as app.identification2.IdentificationSession
                if (request === model.pendingRequest) {
                    model.pendingRequest = null
                    val result = callback as Result<*, *>
                    // A failure or a null value gives null here, so the handler gets null rather
                    // than a datedState.
                    val response = SupportHelpers.getOrNull(result) as ProfileResponse?
                    deliver(value, response?.datedState)
                    ViewDataUtils.handleErrorDefault(model.errorManager, SupportHelpers.exceptionOrNull(result))
                }
            }
            11 -> {
                val request = lateinitValue(owner, "request") as AutoCloseable
                val model = target as app.identification2.PassportSession
                if (request === model.pendingRequest) {
                    model.pendingRequest = null
                    val result = value as Result<*, *>
                    val onResult: (Any?) -> Unit = { deliver(callback, it) }
                    when (result) {
                        is Success -> {
                            val token = result.value as String
                            onResult(TokenReceived(token))
                        }
                        is Failure -> {
                            // Denied maps to TokenRejected and is neither reported nor passed on
                            // as an error.
                            if (result.error == AuthError.Denied) {
                                onResult(TokenRejected)
                            } else {
                                // The log mode comes from BaseCallbackAdapter for this model, so
                                // how loudly the error shows depends on the model, not on this
                                // branch.
                                val mode = BaseCallbackAdapter.errorLogMode(model)
                                val error = result.error
                                // reported keeps the return value of handleErrorWith; below, it
                                // decides whether TokenFailed carries the error or null.
                                val reported = ViewDataUtils.handleErrorWith(model.errorManager, error, mode)
                                val authError = error as AuthError
                                // The error is handed on only when it was not already shown
                                onResult(TokenFailed(if (!reported) authError else null))
                            }
                        }
                    }
                }
            }
            12 -> {
                val request = lateinitValue(owner, "request") as AutoCloseable
                val model = target as app.identification2.EsiaCodeSession
                if (request === model.pendingRequest) {
                    model.pendingRequest = null
                    val result = value as Result<*, *>
                    val onResult: (Any?) -> Unit = { deliver(callback, it) }
                    when (result) {
                        is Success -> {
                            // A success value must be a ProfileResponse; only its datedState goes
                            // on, wrapped in AuthSuccess.
                            val profile = (result.value as ProfileResponse).datedState
                            onResult(auth.cloud.AuthSuccess(profile))
                        }
                        is Failure -> {
                            if (result.error == util.AccountUnverifiedError.INSTANCE) {
                                onResult(auth.cloud.AuthError.ACCOUNT_NOT_CONFIRMED)
                            } else {
                                val error = result.error
                                if (error is util.AccountFieldsMismatchError) {
                                    val fields = (error as util.AccountFieldsMismatchError).fields
                                    // The fields are copied into a new ArrayList, and a null list
                                    // becomes an empty one.
                                    onResult(auth.cloud.AuthFailure(ArrayList(fields ?: emptyList<Any?>())))
                                } else {
                                    // Only errors other than the unverified account and the field
                                    // mismatch give CODE_NOT_SENT and are reported.
                                    onResult(auth.cloud.AuthError.CODE_NOT_SENT)
                                    ViewDataUtils.handleErrorDefault(model.errorManager, error)
                                }
                            }
                        }
                    }
                }
            }
            13 -> {
                val request = lateinitValue(owner, "request") as AutoCloseable
                val model = target as app.identification2.EsiaStatusSession
                if (request === model.pendingRequest) {
                    model.pendingRequest = null
                    val result = callback as Result<*, *>
                    // The raw value, or null after a failure, goes to the handler before default
                    // reporting.
                    deliver(value, SupportHelpers.getOrNull(result))
                    ViewDataUtils.handleErrorDefault(model.errorManager, SupportHelpers.exceptionOrNull(result))
                }
            }
            14 -> {
                val request = lateinitValue(owner, "request") as AutoCloseable
                val model = target as app.identification2.ScenarioFetcher
                if (request === model.request) {
                    model.request = null
                    val result = callback as Result<*, *>
                    // A failure or a null list becomes an empty list, so the handler never
                    // receives null, while the error is still reported below.
                    val list = SupportHelpers.getOrNull(result) as List<*>?
                    deliver(value, list ?: emptyList<Any?>())
                    ViewDataUtils.handleErrorDefault(model.errorManager, SupportHelpers.exceptionOrNull(result))
                }
            }
            15 -> {
                val request = lateinitValue(owner, "request") as AutoCloseable
                val model = target as app.identification2.PassportSubmitter
                if (request === model.request) {
                    model.request = null
                    val result = value as Result<*, *>
                    val onResult: (Any?) -> Unit = { deliver(callback, it) }
                    when (result) {
                        is Success -> {
                            val profile = (result.value as ProfileResponse).datedState
                            onResult(auth.state4.Confirmed(profile))
                        }
                        is Failure -> {
                            val error = result.error
                            // Unlike tags 3, 12 and 20 there is no unverified-account case: every
                            // error that is not a field mismatch becomes SendFailed and is
                            // reported.
                            if (error is util.AccountFieldsMismatchError) {
                                val fields = (error as util.AccountFieldsMismatchError).fields
                                onResult(auth.state4.ClientDataMismatched(ArrayList(fields ?: emptyList<Any?>())))
                            } else {
                                onResult(auth.state4.SendFailed.INSTANCE)
                                ViewDataUtils.handleErrorDefault(model.errorManager, result.error)
                            }
                        }
                    }
                }
            }
            16 -> {
                val request = lateinitValue(owner, "request") as AutoCloseable
                val model = target as auth.esia.ObneVanFlow
                if (request === model.pending) {
                    model.pending = null
                    val result = callback as Result<*, *>
                    // Maps like tag 10: the handler gets the profile's datedState or null, then
                    // the error is reported.
                    val response = SupportHelpers.getOrNull(result) as ProfileResponse?
                    deliver(value, response?.datedState)
                    ViewDataUtils.handleErrorDefault(model.errorManager, SupportHelpers.exceptionOrNull(result))
                }
            }
            17 -> {
                val request = lateinitValue(owner, "request") as AutoCloseable
                val model = target as auth.esia.EsiaAuthFlow
                if (request === model.pending) {
                    model.pending = null
                    val result = value as Result<*, *>
                    val onResult: (Any?) -> Unit = { deliver(callback, it) }
                    when (result) {
                        is Success -> {
                            // The success value must be a String and is wrapped in EbsSession.
                            val sessionUrl = result.value as String
                            onResult(EbsSession(sessionUrl))
                        }
                        is Failure -> {
                            // A field mismatch is collapsed into NullSession.INSTANCE without its
                            // field list and is not reported.
                            if (result.error is util.AccountFieldsMismatchError) {
                                onResult(NullSession.INSTANCE)
                            } else {
                                // Any other error yields ALTERNATE_INSTANCE and is reported, so
                                // the handler tells the two failure kinds apart only by which
                                // instance it receives.
                                onResult(NullSession.ALTERNATE_INSTANCE)
                                ViewDataUtils.handleErrorDefault(model.errorManager, result.error)
                            }
                        }
                    }
                }
            }
            18 -> {
                val request = lateinitValue(owner, "request") as AutoCloseable
                val model = target as auth.esia.EsiaIdentificationRequest
                if (request === model.request) {
                    model.request = null
                    val result = callback as Result<*, *>
                    // Passes on the raw value or null, as tags 7, 13 and 19 do.
                    deliver(value, SupportHelpers.getOrNull(result))
                    ViewDataUtils.handleErrorDefault(model.errorManager, SupportHelpers.exceptionOrNull(result))
                }
            }
            19 -> {
                val request = lateinitValue(owner, "request") as AutoCloseable
                val model = target as auth.esia.EbsVerificationRequest
                if (request === model.request) {
                    model.request = null
                    val result = callback as Result<*, *>
                    // Same delivery as tag 18, for a different model type.
                    deliver(value, SupportHelpers.getOrNull(result))
                    ViewDataUtils.handleErrorDefault(model.errorManager, SupportHelpers.exceptionOrNull(result))
                }
            }
            20 -> {
                val task = lateinitValue(owner, "task") as AutoCloseable
                val model = target as app.session9.ManagedResourceSession
                if (task === model.resource) {
                    model.resource = null
                    val result = value as Result<*, *>
                    val onResult: (Any?) -> Unit = { deliver(callback, it) }
                    when (result) {
                        is Success -> {
                            // The client's phone and organizations (app.state.PhoneOrgs) go on as
                            // they came.
                            onResult(result.value)
                        }
                        is Failure -> {
                            // The failure mapping follows tag 3 with scenario states: unverified
                            // gives NOT_AUTHENTICATED, a mismatch gives its fields (empty when
                            // null), and only other errors are reported.
                            if (result.error == util.AccountUnverifiedError.INSTANCE) {
                                onResult(ScenarioFailure.NOT_AUTHENTICATED)
                            } else {
                                val error = result.error
                                if (error is util.AccountFieldsMismatchError) {
                                    val fields = (error as util.AccountFieldsMismatchError).fields as List<String>?
                                    onResult(ScenarioFieldsMismatched(fields ?: emptyList()))
                                } else {
                                    // ERROR reaches the handler before the error reaches the error
                                    // manager.
                                    onResult(ScenarioFailure.ERROR)
                                    ViewDataUtils.handleErrorDefault(model.errorManager, error)
                                }
                            }
                        }
                    }
                }
            }
            21 -> {
                val task = lateinitValue(owner, "task") as AutoCloseable
                val model = target as app.session9.ManagedMediaSession
                if (task === model.resource) {
                    model.resource = null
                    val result = value as Result<*, *>
                    // The ESIA login answer (ResponseMapper kind 13): its link and state go on as
                    // they came, null after a failure.
                    val info = SupportHelpers.getOrNull(result) as app.state.UrlState?
                    deliver(callback, info)
                    // Reporting comes after delivery, so after a failure the handler has already
                    // seen null.
                    ViewDataUtils.handleErrorDefault(model.errorManager, SupportHelpers.exceptionOrNull(result))
                }
            }
            22 -> {
                val request = lateinitValue(owner, "request") as AutoCloseable
                val model = target as DocumentFetchModel
                if (request === model.activeRequest) {
                    model.activeRequest = null
                    val result = value as Result<*, *>
                    val document = SupportHelpers.getOrNull(result) as DocumentInfo?
                    val onResult: (Any?) -> Unit = { deliver(callback, it) }
                    // A failed result and a successful null look the same here: both call
                    // onResult(null) and report, and for a successful null the reported error is
                    // null.
                    if (document != null) {
                        // On success a DataChange is posted to the model's events before the
                        // handler receives the document.
                        model.events.post(DataChange(null, 7))
                        onResult(document)
                    } else {
                        onResult(null)
                        ViewDataUtils.handleErrorDefault(model.errorReporter, SupportHelpers.exceptionOrNull(result))
                    }
                }
            }
            23 -> {
                val request = lateinitValue(owner, "request") as AutoCloseable
                val model = target as RunContractorJob
                // Only primaryHandle is compared and cleared; secondaryHandle is set below.
                if (request === model.primaryHandle) {
                    model.primaryHandle = null
                    // While the job is active, a ResourceReleaseTask is scheduled through
                    // repeatFlow. Its ResultHolder receives the scheduled handle only after
                    // repeatFlow returns, and the same handle is kept as secondaryHandle.
                    if (model.active) {
                        val next = ResultHolder()
                        val scheduled = TaskUtils.repeatFlow(model.runManager, ResourceReleaseTask(next, 20, model))
                        next.value = scheduled
                        model.secondaryHandle = scheduled
                    }
                    // value is read through Ya.t_2.valueOf; a non-null result counts as success
                    // and is what requestState receives.
                    val document = Ya.t_2.valueOf(value)
                    if (document != null) {
                        // started is reset on every success, so the next failure is shown again.
                        model.started = false
                        // A missing requestState listener skips delivery, but the flag is still
                        // reset.
                        model.requestState?.invoke(document)
                    } else {
                        // Only the first failure in a row is shown, later ones stay silent
                        var mode = ReportMode.SILENT
                        // For example, failures F1 and F2, then a success, then F3: F1 is shown
                        // and sets started, F2 stays silent, the success clears started, and F3 is
                        // shown.
                        if (!model.started) {
                            model.started = true
                            mode = ReportMode.DEFAULT
                        }
                        // Only this failure path reads callback as a Result, and the error it
                        // carries is what gets reported.
                        val error = SupportHelpers.exceptionOrNull(callback as Result<*, *>)
                        ViewDataUtils.handleErrorWith(model.errorManager, error, mode)
                    }
                }
            }
            24 -> {
                val transaction = lateinitValue(owner, "transaction") as AutoCloseable
                val model = target as app.drm2.DrmSession
                if (transaction === model.resource) {
                    model.resource = null
                    val result = value as Result<*, *>
                    val onResult: (Any?) -> Unit = { deliver(callback, it) }
                    when (result) {
                        // The candidate applied (its safe PIN, maybe null), or not: the password states that the
                        // session's callers (PasswordRestoreHandler, the password change) read.
                        is Success -> onResult(password.EncryptedHashSuccess(result.value as ByteArray?))
                        is Failure -> {
                            // Every failure maps to the single InitialState instance and is
                            // reported. A success passes its value on as a ByteArray, which may be
                            // null.
                            onResult(password.InitialState.INSTANCE)
                            ViewDataUtils.handleErrorDefault(model.errorManager, result.error)
                        }
                    }
                }
            }
            25 -> {
                val transaction = lateinitValue(owner, "transaction") as AutoCloseable
                val model = target as TransactionStatusModel
                if (transaction === model.activeTransaction) {
                    model.activeTransaction = null
                    val result = callback as Result<*, *>
                    // The raw status, or null after a failure, goes to the handler before default
                    // reporting.
                    deliver(value, SupportHelpers.getOrNull(result))
                    ViewDataUtils.handleErrorDefault(model.errorReporter, SupportHelpers.exceptionOrNull(result))
                }
            }
            26 -> {
                val transaction = lateinitValue(owner, "transaction") as AutoCloseable
                val model = target as TransactionTextModel
                if (transaction === model.activeTransaction) {
                    model.activeTransaction = null
                    val result = value as Result<*, *>
                    val onResult: (Any?) -> Unit = { deliver(callback, it) }
                    when (result) {
                        is Success -> onResult(TransactionText(result.value as String))
                        is Failure -> {
                            // Every failure maps to TransactionTextFailed, and only the error
                            // manager receives the error itself.
                            onResult(TransactionTextFailed)
                            ViewDataUtils.handleErrorDefault(model.errorReporter, result.error)
                        }
                    }
                }
            }
            27 -> {
                // Here owner is the model and target is the text, unlike every other tag; the
                // submit runs on whatever thread invokes this dispatcher.
                val model = owner as TransactionSubmitModel
                val text = target as String
                // Any Throwable from resolving the dependency or from submit becomes a Failure, so
                // the submit step does not throw and tag 28 is still posted.
                val outcome: Any = try {
                    ServiceLocator.resolve(model.dependencies).submit(text)
                    Success<Unit, Throwable>(Unit)
                } catch (e: Throwable) {
                    Failure<Unit, Throwable>(e)
                }
                // The box goes on to tag 28 as it came; lateinitValue reads each kind.
                val transaction = value
                // The new dispatcher's fields are ordered for tag 28: the handle box as owner, the
                // model as target, the handler as value and the outcome as callback.
                val onResult = callback
                // The outcome is delivered on the model's dispatcher by tag 28
                TaskScheduling.post(model.mainDispatcher, ResultDispatcher(transaction, model, onResult, outcome, 28))
            }
            28 -> {
                val transaction = lateinitValue(owner, "transaction") as AutoCloseable
                val model = target as TransactionSubmitModel
                // This comparison and clearing happen on the model's dispatcher, not on the thread
                // that ran the submit.
                if (transaction === model.activeTransaction) {
                    model.activeTransaction = null
                    val result = callback as Result<*, *>
                    // The handler learns only whether the outcome held a value: true when
                    // getOrNull returns one, false for a Failure.
                    deliver(value, SupportHelpers.getOrNull(result) != null)
                    ViewDataUtils.handleErrorDefault(model.errorReporter, SupportHelpers.exceptionOrNull(result))
                }
            }
            30 -> {
                // The answer to a contractor's invitation: only the send still running may deliver
                // it. Its new status (null on failure) goes to the presenter's status handler, which
                // reports the availability again, and a failure is reported.
                val request = lateinitValue(owner, "request") as AutoCloseable
                val job = target as PersistedContractorJob
                // Compared by identity and cleared before the status handler runs, as in the other
                // branches.
                if (request === job.handle) {
                    job.handle = null
                    val result = value as Result<*, *>
                    (callback as ContractorStatusHandler).invoke(SupportHelpers.getOrNull(result))
                    // Reported after the status handler has already been called, with null after a
                    // failure.
                    ViewDataUtils.handleErrorDefault(job.errorManager, SupportHelpers.exceptionOrNull(result))
                }
            }
            else -> {
                // Every tag with no branch above ends here, including 29. owner is read directly
                // through Ya.t_2.valueOf, so a null result does not throw; it then matches only
                // when activeHandle is null as well.
                val current = Ya.t_2.valueOf(owner)
                val model = target as drm.certificate.CertificateSession
                if (current === model.activeHandle) {
                    model.activeHandle = null
                    val result = callback as Result<*, *>
                    // The handler gets true when a value came back and false otherwise; the error
                    // is reported after that.
                    deliver(value, SupportHelpers.getOrNull(result) != null)
                    ViewDataUtils.handleErrorDefault(model.errorManager, SupportHelpers.exceptionOrNull(result))
                }
            }
        }
        // The result of every branch has already gone to its handler, so invoke itself returns
        // only Unit.
        return Unit
    }

    // Hands a value to a handler: the owners pass request.Callback handlers as well as plain
    // Kotlin functions, all of them one-argument functions.
    @Suppress("UNCHECKED_CAST")
    private fun deliver(handler: Any?, value: Any?) {
        (handler as (Any?) -> Any?)(value)
    }

    // Reads a captured lateinit variable and fails like it when it is still unset. Java callers
    // hand it in as a Ya.t_2 or a ResultHolder, Kotlin ones as a Ref.ObjectRef.
    private fun lateinitValue(ref: Any, name: String): Any {
        val element = Ya.t_2.valueOf(ref)
        // A null element means the variable was never assigned; the intrinsic call throws with the
        // given name.
        if (element == null) {
            Intrinsics.throwUninitializedPropertyAccessException(name)
            // Keeps the null case from reaching the return if the intrinsic ever came back.
            throw NullPointerException()
        }
        // The element is non-null here, so callers can cast it straight to AutoCloseable and
        // compare it by identity.
        return element
    }
}
