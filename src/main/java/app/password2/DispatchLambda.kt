/*
 * Routes one callback object to many unrelated handlers: the integer kind, fixed at construction,
 * picks a branch of invoke, and captured is cast to the object that branch works on. Calls arrive
 * through invoke, or through execute, which forwards to invoke. The branches handle link clicks,
 * pruning of database rows, mapping of workflow rows, scanner results, view and view model
 * updates, a certificate check that blocks on a latch, a union query read in two passes, removal
 * of keys, and totals of file sizes. The class keeps no state of its own beyond kind and captured,
 * so every effect lands on the captured object or on arg. Kind 22 passes its result on to another
 * DispatchLambda.
 */
package app.password2

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import archive.LogArchiveReady
import archiving.LogArchiveListener
import authorization.Authorize
import callbacks.LatchCallback
import capture.CameraSession
import camera.CaptureMode
import idpoint.impl_window.common.common.PresentationContextHost
import app.file.upload.TaskHandler as DaoQuery
import connection.KeyRemovalCallback
import connection.SessionRegistry
import app.file.upload.SessionState
import connection.TrustSession
import app.model2.LoginAndPassword
import crypto.x509.X509Object
import app.workflow4.UnionRepository as UnionDao
import app.workflow4.Union as UnionEntity
import app.workflow4.UnionWithActualWorkflow
import app.workflow4.Workflow as WorkflowEntity
import app.guide.screen.GuideDocumentScreen as DetailsPresenter
import display.ListMode
import android.app.Controller as DocumentDetails
import documents.GuideTopic
import app.edo.auth.EdoAuthorizationFragment
import idpoint.impl_window.window.edo_authorization.EdoAuthorizationViewModel
import app.guide.browsing.GuideBrowsingFragment as GuideFragment
import idpoint.datasource_storage.database.Database
import idpoint.impl_window.window.document_loading.DocumentLoadingViewModel
import idpoint.impl_window.window.document_unformalized.DocumentUnformalizedViewModel
import idpoint.impl_window.window.guide_browsing.GuideBrowsingViewModel
import entity.WorkflowItemEntity
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CountDownLatch
import keyremoval.KeyRemover
import keystore.KeyListPresenter
import keystore.KeyOperation
import kotlin.jvm.internal.Ref
import links.LinkHandlingView
import documents.DocumentsSigningView as SigningInfoView
import listeners.StateListener
import app.callback2.PresentedEntity
import app.selection.StatusTextFormatter
import app.result2.Outcome as DocumentLoadingStep
import maintenance.DatabaseCleaner
import mapping.StateHolder
import mapping.WorkflowItemMapper
import app.util4.findHostForView
import navigation.LinkOpener
import app.model.ListQueryInvoker as WorkflowListPresenter
import app.callbacks3.RequestCallback as BoundQuery
import app.data.FileHandle2 as LogArchiveFileReference
import app.data.FetchResult as RemoteFileState
import scan.ScanController
import scanning.ScanLambda
import signature.SignatureRequiredView
import storage.StorageEvent
import support.TaskRunner
import app.util5.KeyEventCompat
import app.util5.appendPlaceholders
import app.util5.performBlocking
import app.util5.ViewDataUtils
import app.util5.ResourceUtils as WorkflowMapper
import tasks.RemoveKeysTask
import titles.GuideTitles
import app.command.Command as DocumentUnformalizedStep
import visibility.VisibilityAwareLayout
import visibility.VisibilityAwareView

/** Shared callback: [kind] selects the handler, [captured] is the object it acts on. */
class DispatchLambda(val kind: Int, val captured: Any?) : Function1<Any?, Any?>, request.Callback {

    /** The name under which a view model hands over the current value once (DocumentUnformalizedViewModel). */
    fun execute(arg: Any?): Any? = invoke(arg)

    /**
     * Each branch casts arg and captured to the types it expects, so a mismatched pairing throws
     * ClassCastException. Most branches return Unit; kind 4 and kind 17 return lists and kind 15
     * returns a Boolean.
     */
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                // The cast only checks that arg is a String; the link text is never used, and
                // onLinkClick runs only when it has been set.
                arg as String
                (captured as LinkTextDialog).onLinkClick?.invoke()
                Unit
            }
            1 -> {
                // As in kind 0, the String cast is a type check and a null onLinkClick makes the
                // click do nothing.
                arg as String
                (captured as LinkTextFragment).onLinkClick?.invoke()
                Unit
            }
            2 -> {
                // Same handling as kinds 0 and 1, applied to the sheet's onLinkClick.
                arg as String
                (captured as LinkTextSheet).onLinkClick?.invoke()
                Unit
            }
            3 -> {
                arg as StorageEvent
                // The cast to Database fails for any other object held by the cleaner.
                val database = (captured as DatabaseCleaner).database as Database
                // Deletes contractors outside the loaded id list, then prunes unions and workflows.
                val contractorDao = database.contractorDao()
                // The list of ids to keep must be read before the DELETE is built, because its
                // size sets the number of placeholders and its values are bound to them.
                val except = performBlocking(contractorDao.database, true, false, DaoQuery(2)) as List<*>
                val deletingDao = database.contractorDao()
                val builder = StringBuilder()
                builder.append("DELETE FROM contractors WHERE id NOT IN (")
                // With three kept ids, placeholders are appended for a count of 3 and then closed
                // by the parenthesis added on the next line.
                builder.appendPlaceholders(except.size)
                val sql = builder.append(")").toString()
                // The delete runs only after the id list is fixed, so contractors added between
                // the read and the delete are not protected by it.
                performBlocking(deletingDao.database, false, true, BoundQuery(sql, 28, except))
                val unionDao = database.unionDao()
                // Unions are pruned only after contractors, and workflows only after unions, so
                // each step sees the rows left by the step before it.
                val unions = performBlocking(unionDao.database, true, false, DaoQuery(3)) as List<*>
                KeyEventCompat.deleteUnions(database.unionDao(), unions)
                val workflowDao = database.workflowDao()
                val workflowsInUse = performBlocking(workflowDao.database, true, false, DaoQuery(9)) as List<*>
                val referencingDao = database.workflowDao()
                val workflowsReferenced = performBlocking(referencingDao.database, true, false, DaoQuery(7)) as List<*>
                // The two workflow lists are concatenated, not merged, so an entry found by both
                // queries appears twice in the list passed to deleteWorkflows.
                ViewDataUtils.deleteWorkflows(database.workflowDao(), ArrayList(workflowsInUse + workflowsReferenced))
                Unit
            }
            4 -> {
                val entities = arg as List<*>
                // Each row becomes one PresentedEntity in the same order; an empty input gives an
                // empty list, and the mapper only has to be a WorkflowItemMapper, since nothing
                // else is taken from it.
                entities.map { entity ->
                    captured as WorkflowItemMapper
                    // as the folder's list view binds its rows (the task list's ActionHandler kind 2 maps them alike)
                    PresentedEntity(entity as WorkflowItemEntity, StatusTextFormatter.INSTANCE)
                }
            }
            5 -> {
                val results = arg as List<*>?
                val controller = captured as ScanController
                // A timestamp is stored only when results is null; an empty or filled list clears
                // it back to null.
                controller.noResultSince = if (results == null) System.currentTimeMillis() else null
                // A null list or an empty one both take the else branch, while one or more results
                // turn the flash on and switch the camera mode.
                if (results != null && !results.isEmpty()) {
                    controller.flashActive = true
                    val camera: CameraSession = controller.camera
                    camera.setMode(CaptureMode.FLASH, ScanLambda(1, controller))
                } else {
                    // After the last result is cleared, the state listener, if one is set, is told
                    // the current state.
                    controller.lastResult = null
                    val listener: StateListener? = controller.stateListener
                    listener?.onState(controller.currentState())
                }
                Unit
            }
            6 -> {
                val step = arg as DocumentLoadingStep
                (captured as DocumentLoadingViewModel).documentLoadingStep.i(step)
                Unit
            }
            7 -> {
                // Null details are replaced by an empty guide content, so the presenter and
                // listener never receive null.
                val details = arg as DocumentDetails? ?: DocumentDetails(null, null, null)
                val presenter = captured as DetailsPresenter
                // The controller is stored before the session callback runs, so the callback
                // already sees the new details on the presenter.
                presenter.controller = details
                presenter.session?.invoke(details)
                Unit
            }
            8 -> {
                val required = arg as Boolean
                val view = captured as SignatureRequiredView
                // updatingFromSource is true only while signatureRequired is assigned; the change
                // handler runs after it is reset, with the new value.
                view.updatingFromSource = true
                view.signatureRequired = required
                view.updatingFromSource = false
                view.signatureRequiredChangeHandler?.invoke(required)
                Unit
            }
            9 -> {
                val step = arg as DocumentUnformalizedStep
                (captured as DocumentUnformalizedViewModel).documentUnformalizedStep.setValue(step)
                Unit
            }
            10 -> {
                val visible = arg as Boolean
                val view = captured as VisibilityAwareView
                view.userVisible = visible
                // If the view has not started, only userVisible is recorded. Once started, hiding
                // it closes and drops its resource, and showing it calls start again.
                if (view.started) {
                    if (!visible) {
                        view.resource?.close()
                        view.resource = null
                    } else {
                        view.start()
                    }
                }
                Unit
            }
            11 -> {
                val visible = arg as Boolean
                val layout = captured as VisibilityAwareLayout
                layout.userVisible = visible
                // Same rule as kind 10 for the layout: before start only the flag changes, and
                // afterwards visibility closes or restarts it.
                if (layout.started) {
                    if (!visible) {
                        layout.resource?.close()
                        layout.resource = null
                    } else {
                        layout.start()
                    }
                }
                Unit
            }
            12 -> {
                val link = arg as String
                val context = (captured as LinkHandlingView).context
                val applicationContext = context.applicationContext
                // The application context has to implement PresentationContextHost, or the cast
                // throws; the link is opened with the activity context taken from it.
                LinkOpener.open(
                    (applicationContext as PresentationContextHost).presentationContext().linkComponent().environment.activityContext,
                    link
                )
                Unit
            }
            13 -> {
                // The String argument is only type-checked; the guide opened does not depend on
                // it.
                arg as String
                val view = captured as SigningInfoView
                val title = GuideTitles.titleFor(GuideTopic.SIGNING)
                val fragment: androidx.fragment.app.Fragment = GuideFragment()
                val bundle = Bundle()
                bundle.putString("guide_identifier", "sign-agreement")
                bundle.putString("guide_title", title)
                fragment.arguments = bundle
                // The fragment is pushed only if a host is found for the view, and otherwise it is
                // dropped quietly.
                findHostForView(view)?.pushFragment(fragment)
                Unit
            }
            14 -> {
                val credentials = arg as Ia.f_2
                // The view model is read through the fragment's lazy-style value and cast on each
                // call.
                val viewModel = (captured as EdoAuthorizationFragment).viewModel.value as EdoAuthorizationViewModel
                val login = credentials.first as String
                val password = credentials.second as String
                // first and second must both be Strings, or the casts throw before any command is
                // sent.
                viewModel.command(Authorize(LoginAndPassword(login, password)))
                Unit
            }
            15 -> {
                val session = captured as TrustSession
                val certificate = arg as X509Object
                val verified = Ref.BooleanRef()
                val latch = CountDownLatch(1)
                // The lock is the state object read at entry, and the same object guards both
                // critical sections even if session.state is replaced in between.
                val lock = session.state
                // Blocks until the asynchronous certificate check reports back.
                synchronized(lock) {
                    if (session.state != SessionState.ACTIVE) {
                        // This return leaves invoke itself, so an inactive session yields false at
                        // once without calling verify.
                        return false
                    }
                    // A fresh releaseLatch marks a verification in progress, and pendingRequest
                    // keeps the handle returned by verify.
                    session.releaseLatch = CountDownLatch(1)
                    session.pendingRequest = session.client.verify(certificate, LatchCallback(verified, latch, 1))
                }
                // The wait happens outside the lock, so other threads can take it while the check
                // is pending; the thread blocks until latch reaches zero.
                latch.await()
                synchronized(lock) {
                    session.pendingRequest = null
                    // Counting down releaseLatch wakes any thread that waits on it for this
                    // verification to finish.
                    session.releaseLatch?.countDown()
                    session.releaseLatch = null
                }
                // The result is whatever the callback left in verified, and false if it never set
                // it.
                verified.element
            }
            16 -> {
                val registry = captured as SessionRegistry
                val session = arg as TrustSession
                // The removal happens while holding the sessions collection's monitor, the same
                // monitor other users of the registry must take.
                synchronized(registry.sessions) {
                    registry.sessions.remove(session)
                }
                Unit
            }
            17 -> {
                val unionDao = captured as UnionDao
                val connection = arg as store.StoreProvider
                val statement = connection.openStore("SELECT `handle`, `title`, `update_time`, `workflows_life_loaded_items`, `workflows_life_all_loads`, `workflows_life_reload_time`, `actual_workflow_handle` FROM (SELECT * FROM unions INNER JOIN unions_item ON unions_item.union_handle = unions.handle ORDER BY list_order ASC, update_time DESC, handle DESC)")
                try {
                    val workflows = androidx.collection.LongSparseArray<Any?>()
                    // The first pass only collects distinct values of column 6 as keys with null
                    // values; a row is skipped when contains(6) is true.
                    while (statement.isEmpty()) {
                        val key: Long? = if (statement.contains(6)) null else statement.readLong(6)
                        if (key != null) {
                            workflows.put(key, null)
                        }
                    }
                    // The statement is reset so the same rows are read again after
                    // loadWorkflows has filled workflows.
                    statement.reset()
                    // loadWorkflows gets the connection and the key map, and the second pass looks
                    // each key up in that map.
                    unionDao.loadWorkflows(connection, workflows)
                    val result = ArrayList<UnionWithActualWorkflow>()
                    while (statement.isEmpty()) {
                        // handle, loaded items and the actual workflow handle are read as longs
                        // and truncated to Int.
                        val handle = statement.readLong(0).toInt()
                        val title = if (statement.contains(1)) null else statement.readString(1)
                        val updateTime = if (statement.contains(2)) null else statement.readLong(2)
                        val loadedItems = statement.readLong(3).toInt()
                        // Any nonzero value counts as true, so a stored 2 gives true and 0 gives
                        // false.
                        val allLoads = statement.readLong(4).toInt() != 0
                        val reloadTime = statement.readLong(5)
                        val actualWorkflowHandle = if (statement.contains(6)) null else statement.readLong(6).toInt()
                        val union = UnionEntity(handle, title, updateTime, loadedItems, allLoads, reloadTime, actualWorkflowHandle)
                        // Column 6 is read a second time as a Long key for the lookup; a key with
                        // no entry in the map gives a null workflow.
                        val workflowKey: Long? = if (statement.contains(6)) null else statement.readLong(6)
                        val workflow = if (workflowKey != null) workflows.get(workflowKey) as WorkflowEntity? else null
                        result.add(UnionWithActualWorkflow(union, workflow))
                    }
                    result
                } finally {
                    // The statement is closed even when a read or loadWorkflows throws.
                    statement.close()
                }
            }
            18 -> {
                val workflows = arg as List<*>?
                val holder = captured as StateHolder
                // The comparison uses equals, so an equal list, or null after null, skips both the
                // store and the presenter call.
                if (workflows != holder.current as List<*>?) {
                    holder.current = workflows
                    // A null list is shown as an empty one, and each workflow becomes one summary
                    // DTO in the same order.
                    val models = workflows.orEmpty().map { WorkflowMapper.toSummaryDto(it as WorkflowEntity) }
                    (holder.primary as WorkflowListPresenter).show(models, false, false)
                }
                Unit
            }
            19 -> {
                val logArchiveFileReference = arg as LogArchiveFileReference
                // The log sending screen's collector (ContractorHolder mode 7): result is the
                // started flag, aux the step and extra the screen's listener.
                val holder = captured as holders.ContractorHolder
                // Only the first archive reference is acted on; once result is true, later calls
                // return without building an event.
                if (holder.result as Boolean? == true) return Unit
                holder.result = true
                val ready = app.state4.FileReadyEvent(logArchiveFileReference)
                holder.aux = ready
                (holder.extra as request.Callback?)?.invoke(ready)
                Unit
            }
            20 -> {
                val hierarchical = arg as Boolean?
                if (hierarchical != null) {
                    val mode = if (hierarchical) ListMode.HIERARCHICAL else ListMode.PLAIN
                    (captured as KeyListPresenter).modeListener?.onModeChanged(mode)
                }
                Unit
            }
            21 -> {
                val keysLabels = arg as List<*>
                val holder = captured as StateHolder
                // An empty label list just clears the current operation and starts no task.
                if (keysLabels.isEmpty()) {
                    holder.current = null
                } else {
                    val remover = holder.secondary as KeyRemover
                    val callback = KeyRemovalCallback(holder, 13, keysLabels)
                    val taskRef = Ref.ObjectRef<AutoCloseable?>()
                    val task = RemoveKeysTask(remover, keysLabels, taskRef, callback, 4)
                    // The handle returned by submit is stored in taskRef, which the task was built
                    // with, and also as the remover's current task.
                    val closeable = TaskRunner.submit(remover.executor, task, 1)
                    taskRef.element = closeable
                    remover.currentTask = closeable
                    // REMOVE_KEYS is set only after the task has been submitted.
                    holder.current = KeyOperation.REMOVE_KEYS
                }
                Unit
            }
            22 -> {
                val list = arg as List<*>?
                val target = captured as DispatchLambda
                if (list == null) {
                    target.invoke(null)
                } else {
                    // The target receives null for a null list and otherwise true only for two or
                    // more items, so one item gives false.
                    target.invoke(list.size > 1)
                }
                Unit
            }
            23 -> {
                // The captured closeable is closed only when a Throwable arrives; a null argument
                // leaves it open.
                if (arg as Throwable? != null) {
                    (captured as AutoCloseable).close()
                }
                Unit
            }
            24 -> {
                val path = arg as Path
                // Directories and other non-regular paths are skipped, so only file sizes add up;
                // with 100 already in total, a 40-byte file raises it to 140.
                if (Files.isRegularFile(path)) {
                    val total = captured as Ref.LongRef
                    val before = total.element
                    total.element = Files.size(path) + before
                }
                Unit
            }
            else -> {
                // Every kind outside 0 to 24 reaches this branch, which posts the remote file
                // state to the guide view model's LiveData.
                val state = arg as RemoteFileState
                ((captured as GuideBrowsingViewModel).guideFileState as MutableLiveData<Any?>).value = state
                Unit
            }
        }
    }
}
