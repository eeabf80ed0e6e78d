/*
 * Packs many unrelated two-argument callbacks into one class: the integer tag given at
 * construction picks a branch of invoke, and that branch casts the captured target to the object
 * it works on. A caller builds a handler for one tag and target, then calls invoke or handle with
 * two arguments whose types must match that branch. Every branch casts its arguments without
 * checking, so a mismatch throws ClassCastException. Most branches act through side effects and
 * return Unit, while the grouping, progress and text-search branches return a computed value. No
 * state is kept between calls beyond the tag and target.
 */
package app.auth3

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.auth.flow.ContinuationTask
import app.auth.outer.AuthArgumentsExtractor
import recovery.Exit
import app.callback2.PresentedEntity
import app.callback2.StepObserver
import app.contractors.list.ContractorListFragment
import app.controller.WorkerTask
import app.core.AppEnvironment
import app.core.UnionQuery
import app.crypto4.ResponseHandler
import app.data.Day
import app.data.LogLevel
import app.document2.CalendarDay
import app.document2.CalendarPeriod
import app.document2.RegistrationIdentificationState
import app.document2.SessionState
import app.edo.flow.EdoStepFunction
import app.esia.model.DeleteWorkflow as CandidateState
import app.file.upload.SessionManager
import app.file.upload.SessionTask
import app.persistence.PersistenceFlag as ResourceHolder
import app.checkout.CheckoutSession
import drm.player.PlaybackSession
import navigation.SceneNavigator
import app.model.ContractorSession
import app.model.QueryIdSession
import app.model.RemoteQuery
import app.model2.EdoContractorWithMainInfo
import app.model2.Region
import app.request2.ServiceRequest
import app.selection.StatusTextFormatter
import app.signing.CertificateFragment
import app.status.ItemContainer
import app.util4.findHostForFragment
import app.util5.AppUtils3
import app.util5.MiscUtils
import app.util5.BaseCallbackAdapter
import app.util5.findHostFragment
import app.util5.EntityConvertersKt.getEntityHandle
import app.util5.TaskUtils
import app.wizard.WizardButtonStates
import app.wizard.WizardView
import android.app.CertificateStatus
import android.app.Qualification
import android.app.SignerRole
import android.app.WorkflowState
import android.app.WorkflowType
import address.editor.AddressEditorView
import certificate.handler.CertificateRequestFragment
import app.session5.ResourceSession
import entity.ContractorEntity
import entity.UnionEntity
import entity.WorkflowEntity
import entity.WorkflowItemEntity
import forms.model.TitleKind
import idpoint.impl_window.window.document_form.form_picker.AddressEditorFragment
import idpoint.impl_window.window.document_unformalized.DocumentUnformalizedFragment
import idpoint.impl_window.window.folder.FolderViewModel
import iit.trustssl.engine.session.Session
import iit.trustssl.engine.session.updateDigest
import java.security.MessageDigest
import java.util.EnumSet
import kotlin.jvm.internal.Ref
import ui.passwordrecovery.PasswordRecoveryFragment

/**
 * The tag selects the branch and target is the receiver that branch casts and uses; the tag is
 * never checked at construction.
 */
class LambdaHandler(val tag: Int, val target: Any?) : request.CardBinder {
    /** The name under which a view model hands over the current values once (FolderViewModel). */
    fun handle(arg1: Any?, arg2: Any?): Any? = invoke(arg1, arg2)

    /**
     * Tags 0 to 18 each have their own branch; any other tag, negative ones included, runs the
     * final branch that updates a folder title.
     */
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        when (tag) {
            0 -> {
                // arg1 is the push token, arg2 its type and target the AuthorizationHandler that
                // owns the network client.
                val pushKey = arg1 as String
                val pushType = arg2 as String
                val handler = target as AuthorizationHandler
                // Without the account's credentials the push key is never sent.
                val accountToken = handler.storage.authorizationManager.authStatus?.let { status ->
                    MiscUtils.unwrapResult(status)
                }
                if (accountToken != null) {
                    handler.network.logInfo("PushNotifications: получен токен для отправки пуш-сообщений")
                    // The request is sent only when the token differs from handler.sessionId, so a
                    // repeated delivery of the same token makes no call.
                    if (handler.sessionId != pushKey) {
                        val channel = handler.client
                        // Cancelling first stops any earlier request still held by the channel
                        // before the new one replaces channel.resource.
                        channel.cancel()
                        val callback = ContinuationTask(handler, pushKey, 14)
                        val holder = Ref.ObjectRef<AutoCloseable>()
                        val api = channel.apiService.requestController
                        val step = EdoStepFunction(channel, holder, callback, 6)
                        val service = api.dispatcher
                        // The request body carries the token and its type under the keys token and
                        // type.
                        val result = mapOf(
                            Pair("token", pushKey),
                            Pair("type", pushType))
                        val call = ServiceRequest(
                            "POST",
                            "notification-token",
                            result)
                        val out = service.execute(call, ResponseHandler(12, step))
                        // The step reads the holder to close the request, and channel.resource
                        // lets a later cancel() stop it. Both must be set from the execute result.
                        holder.element = out
                        channel.resource = out
                    }
                }
                return Unit
            }

            1 -> {
                // Binds the wizard step at position index to the recycled view; the view must be
                // an ItemContainer and the step a WizardButtonStates, or the casts throw.
                val view = arg1 as View
                val index = arg2 as Int
                val wizardView = target as WizardView
                val item = wizardView.stepsView.steps.get(index)
                (view as ItemContainer).setItem(item as WizardButtonStates)
                return Unit
            }

            2 -> {
                val key = arg1 as String
                val bundle = arg2 as Bundle
                val fragment = target as PasswordRecoveryFragment
                // The key and bundle are only type-checked; any result of the interrupt dialog exits
                // recovery.
                val viewModel = fragment.getViewModel()
                viewModel.passwordRecoveryCommand(Exit)
                return Unit
            }

            3 -> {
                // Turns dated workflow items into a display list in which a header row comes
                // before each run of items that falls in a new calendar period relative to
                // current.
                val entries = arg1 as List<Pair<WorkflowItemEntity, Day>>
                val current = arg2 as Day
                val presenter = target as WorkerTask
                val statusTextFormatter = StatusTextFormatter.INSTANCE
                val unit = WorkflowType.BLANK
                val signerRole = SignerRole.NATURAL_ENTITY
                val workflowState = WorkflowState.START
                val status = CertificateStatus.DRAFT
                val qualification = Qualification.UNQUALIFIED
                // One placeholder entity serves every header row; only the period set on each
                // header tells the headers apart.
                val separatorEntity = WorkflowItemEntity(
                    0, unit, signerRole, null, workflowState,
                    null, null, status, null, qualification, null, null
                )
                val result = ArrayList<PresentedEntity>()
                // Holds the period of the last header, so consecutive items in the same period
                // share one header; items keep the order they arrive in.
                var lastTimeline: CalendarDay? = null
                for (pair in entries) {
                    val entity = pair.component1()
                    val day = pair.component2()
                    val periodFormatter: CalendarPeriod

                    // периоды выбираются простым сравнением полей даты
                    if (day.year < current.year) {
                        periodFormatter = CalendarPeriod.PREVIOUS_YEARS
                    } else {
                        // Example with current month 5 and day 15 of the same year: month 3 is
                        // below 4, giving THIS_YEAR; month 4 gives LAST_MONTH; day 13 of month 5
                        // gives THIS_MONTH; day 14 gives YESTERDAY; day 15 gives TODAY.
                        if (day.month < current.month - 1) {
                            periodFormatter = CalendarPeriod.THIS_YEAR
                        } else {
                            if (day.month < current.month) {
                                periodFormatter = CalendarPeriod.LAST_MONTH
                            } else {
                                if (day.day < current.day - 1) {
                                    periodFormatter = CalendarPeriod.THIS_MONTH
                                } else {
                                    if (day.day < current.day) {
                                        periodFormatter = CalendarPeriod.YESTERDAY
                                    } else {
                                        periodFormatter = CalendarPeriod.TODAY
                                    }
                                }
                            }
                        }
                    }
                    val periodicity = CalendarDay(day, periodFormatter)
                    // A header is added when none has been added yet or when compareDateEntries
                    // reports a non-zero difference from the last period; a zero result means the
                    // item joins the current group.
                    if (lastTimeline == null || AppUtils3.compareDateEntries(
                            lastTimeline, periodicity
                        ) != 0
                    ) {
                        val entry = PresentedEntity(separatorEntity, statusTextFormatter)
                        entry.period = periodicity
                        result.add(entry)
                        lastTimeline = periodicity
                    }
                    // Every input item follows its header, so the result holds each item once plus
                    // one header per group; an empty input yields an empty list.
                    result.add(PresentedEntity(entity, statusTextFormatter))
                }
                return result
            }

            4 -> {
                val revocationReason = arg1 as String
                val arguments = arg2 as Bundle
                val fragment = target as CertificateFragment
                // Once the dialog result arrives, the fragment's view model is asked to revoke the
                // certificate.
                val viewModel = fragment.viewModel
                viewModel.revokeCertificate()
                return Unit
            }

            5 -> {
                // arg1 and arg2 are two session states, and either may be null.
                val fromState = arg1 as SessionState?
                val toState = arg2 as SessionState?
                val screen = target as AppEnvironment
                // The adapter refresh and the state callback run on every change. Navigation and
                // loading wait until the holder is ready.
                // The same fields as the internal links' ViewModelCallback kind 0: the playback
                // session, the scene flow controller and the persistence.
                val context = screen.playbackSession
                val adapter = context.handle as PlaybackSession?
                if (adapter != null) {
                    adapter.refresh()
                }
                val factory = screen.deviceState
                val esia = factory.session
                // Each optional part is used only when present, so a screen without a playback
                // adapter or identification state still reaches the ready check.
                val identificationState = esia as RegistrationIdentificationState?
                if (identificationState != null) {
                    identificationState.update()
                }
                val resource = screen.persistence
                val holder = resource.holder as ResourceHolder
                if (holder.isReady()) {
                    // The first state is handed to the scene navigator only when both the state
                    // and the navigator exist.
                    if (fromState != null) {
                        val manager = factory.navigator as SceneNavigator?
                        if (manager != null) {
                            // With no scene channel attached, the scene is queued in pending
                            // instead of being lost.
                            manager.setEntities(listOf(fromState))
                        }
                    }
                    // Alerts on the checkout delegate are cleared on every change seen while the
                    // holder is ready, before the second state is looked up.
                    BaseCallbackAdapter.clearAllAlerts(resource.delegate as CheckoutSession)
                    if (toState != null) {
                        // Only when the second state has an entity handle is its integer value
                        // passed as the id of a UnionQuery to database.awaitResult; a state
                        // without a handle sends nothing.
                        val entityHandle = getEntityHandle(toState)
                        if (entityHandle != null) {
                            val id = entityHandle.toInt()
                            val network = screen.database
                            network.awaitResult(UnionQuery(id, 0))
                        }
                    }
                }
                return Unit
            }

            6 -> {
                // Passes the two durations through the session's job callback and caps the result
                // at 1.0.
                val currentDuration = arg1 as Float
                val totalDuration = arg2 as Float
                val controller = target as ResourceSession
                val callback = controller.job
                val result: Float
                // With no callback, a null callback result or a result above 1.0, pending work is
                // cancelled and 1.0 is returned; for example 1.2 becomes 1.0 along with a cancel,
                // while 0.4 passes through unchanged.
                if (callback != null) {
                    val sessionResult = callback.invoke(currentDuration, totalDuration) as Float?
                    if (sessionResult != null) {
                        result = if (sessionResult > 1.0) {
                            controller.cancelPending()
                            1.0f
                        } else {
                            sessionResult
                        }
                    } else {
                        controller.cancelPending()
                        result = 1.0f
                    }
                } else {
                    controller.cancelPending()
                    result = 1.0f
                }
                return result
            }

            7 -> {
                val path = arg1 as String
                val bundle = arg2 as Bundle
                val fragment = target as CertificateRequestFragment
                val viewModel = fragment.getViewModel()
                // Any result for this request key sends CandidateState to the certificate request
                // view model.
                viewModel.command(CandidateState)
                return Unit
            }

            8 -> {
                // Finds the earliest position at or after startIndex where any string in target
                // begins, comparing case-sensitively, and returns that position with the match
                // length, or null.
                val first = arg1 as CharSequence
                var startIndex = arg2 as Int
                val all = target as List<String>
                val size = all.size
                var found: Pair<Int, String>? = null
                // A single candidate is searched with indexOf directly, with no per-position scan.
                if (size == 1) {
                    val source = all.single()
                    val dim = first.indexOf(source, startIndex, false)
                    if (dim >= 0) {
                        found = Pair(dim, source)
                    }
                } else {
                    if (startIndex < 0) {
                        startIndex = 0
                    }
                    // The scan runs up to first.length inclusive, so an empty candidate can still
                    // match at the very end.
                    val indices = startIndex..first.length
                    if (first is String) {
                        for (index in indices) {
                            // At each position the candidates are tried in list order, so the
                            // earlier one in target wins a tie; for example with ab and abc in
                            // xabc, position 1 returns ab.
                            val end = all.firstOrNull { it.regionMatches(0, first, index, it.length, false) }
                            if (end != null) {
                                found = Pair(index, end)
                                break
                            }
                        }
                    } else {
                        for (index in indices) {
                            val end = all.firstOrNull { it.regionMatches(0, first, index, it.length, false) }
                            if (end != null) {
                                found = Pair(index, end)
                                break
                            }
                        }
                    }
                }
                // Only the length of the matched string is returned, for example (1, 2) in the
                // case above.
                return found?.let { Pair(it.first, it.second.length) }
            }

            9 -> {
                val first = arg1 as CharSequence
                val startIndex = arg2 as Int
                val all = target as CharArray
                // Finds the first of the target characters at or after startIndex,
                // case-sensitively, as a match of length 1; for example with the characters , and
                // ; the text a;b from 0 gives (1, 1), and no occurrence gives null.
                val indexOfAny = first.indexOfAny(all, startIndex, false)
                return if (indexOfAny < 0) null else Pair(indexOfAny, 1)
            }

            10 -> {
                val requestKey = arg1 as String
                val bundle = arg2 as Bundle
                val fragment = target as ContractorListFragment
                // Any result for this request key clears the contractor keyword, then detaches the
                // list fragment if a host is found.
                fragment.viewModel.updateContractorsKeyword("")
                val hostFragment =
                    findHostFragment(fragment)
                if (hostFragment != null) {
                    hostFragment.removeFragment(fragment)
                }
                return Unit
            }

            11 -> {
                val requestKey = arg1 as String
                val bundle = arg2 as Bundle
                val fragment = target as AddressEditorFragment
                val hostFragment =
                    findHostFragment(fragment)
                if (hostFragment != null) {
                    hostFragment.removeFragment(fragment)
                }
                val region: Region?
                if (Build.VERSION.SDK_INT < 33) {
                    region = bundle.getParcelable<Parcelable>("REGION") as? Region
                } else {
                    region = AuthArgumentsExtractor.getRegion(bundle) as Region?
                }
                if (region != null) {
                    // requireView throws if the fragment has no view at this point.
                    val view = fragment.requireView() as AddressEditorView
                    view.setSelectedRegion(region)
                }
                return Unit
            }

            12 -> {
                val requestKey = arg1 as String
                val bundle = arg2 as Bundle
                val fragment = target as DocumentUnformalizedFragment
                val hostFragment =
                    findHostForFragment(fragment)
                if (hostFragment != null) {
                    hostFragment.removeFragment(fragment)
                }
                val contractor: EdoContractorWithMainInfo?
                if (Build.VERSION.SDK_INT < 33) {
                    contractor =
                        bundle.getParcelable<Parcelable>("CONTRACTOR") as? EdoContractorWithMainInfo
                } else {
                    contractor = AuthArgumentsExtractor.getContractor(bundle) as EdoContractorWithMainInfo?
                }
                if (contractor != null) {
                    val viewModel =
                        fragment.fragmentViewModel
                    viewModel.customer = contractor
                    fragment.documentView.customer = contractor
                }
                return Unit
            }

            13 -> {
                val level = arg1 as LogLevel
                val message = arg2 as String
                val manager = target as SessionManager
                // Forwards the log level and message unchanged to the upload session manager's
                // logger.
                manager.logger.invoke(level, message)
                return Unit
            }

            14 -> {
                val contractor = arg1 as ContractorEntity
                val force = arg2 as Boolean
                val session = target as ContractorSession
                val task = SessionTask(session, 4, contractor)
                // When force is true the task runs at once through execute; otherwise it goes to
                // the session's runManager through TaskUtils.createFlashTask.
                if (force) {
                    task.execute()
                } else {
                    TaskUtils.createFlashTask(session.runManager, task, 3)
                }
                return Unit
            }

            15 -> {
                val entity = arg1 as UnionEntity?
                val force = arg2 as Boolean
                val session = target as QueryIdSession
                val task = SessionTask(session, 5, entity)
                // Same force-or-schedule rule as the contractor branch, here for a nullable union
                // entity.
                if (force) {
                    task.execute()
                } else {
                    TaskUtils.createFlashTask(session.runManager, task, 3)
                }
                return Unit
            }

            16 -> {
                val entity = arg1 as WorkflowEntity?
                val force = arg2 as Boolean
                val query = target as RemoteQuery
                val taskQuery = SessionTask(query, 6, entity)
                // Same force-or-schedule rule again, here for a nullable workflow entity on the
                // remote query.
                if (force) {
                    taskQuery.execute()
                } else {
                    TaskUtils.createFlashTask(query.runManager, taskQuery, 3)
                }
                return Unit
            }

            17 -> {
                val data = arg1 as ByteArray
                val length = arg2 as Int?
                val trustSession = target as Session
                // Feeds the bytes into the trust session's digest; the length, null included, is
                // passed to updateDigest as given.
                trustSession.updateDigest(data, length)
                return Unit
            }

            18 -> {
                val data = arg1 as ByteArray
                // A null length means the whole array; for example a 10-byte array hashes all 10
                // bytes, while length 4 hashes bytes 0 to 3, and a length above the array size
                // makes update throw.
                var length = (arg2 as Int?)?.toInt() ?: data.size
                val digest = target as MessageDigest
                digest.update(data, 0, length)
                return Unit
            }

            else -> {
                // The folder title is updated only when the change set includes TITLE; it takes
                // the union's title and falls back to a fixed default label when the card has no
                // union or the union has no title.
                val card = arg1 as StepObserver
                val fields = arg2 as EnumSet<TitleKind>

                if (fields.contains(TitleKind.TITLE)) {
                    val viewModel = target as FolderViewModel
                    (viewModel.unionTitle as MutableLiveData<String>).value =
                        card.source.union?.title ?: "Задачи"
                }
                return Unit
            }
        }
    }
}
