package app.document.list

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks2.DispatchLambda
import app.document2.Document
import app.document4.DocumentListView
import app.form.ButtonState
import app.form.CandidateState
import app.form.MessageAlignment
import app.form.MessageStyle
import app.form.MessageStyleAndItem
import app.recycler.ScrollListener
import app.request.Action
import app.tasks.DispatchTask
import app.util4.getChildFragmentManagerOf

/*
 * The document sheets of the signing flows: the document list of DocumentListView with the
 * buttons of one step below it. Each keeps the list state model it is given up to date with the
 * first visible row (ScrollListener), and scrolls back to the stored row when a model is set.
 */

/**
 * A button that is shown and enabled, labelled [label], that runs [click]: the button rows (ItemView, BehaviorView) read
 * its visible as hidden; visible and disabled are false in a new ButtonState.
 */
private fun shownButton(label: String, click: Action): ButtonState =
    ButtonState().apply {
        this.label.i(label)
        clickListener = click
    }

/** An info message in the centre of the sheet. */
private fun infoMessage(text: String): MessageStyleAndItem =
    MessageStyleAndItem(MessageStyle.INFO, MessageAlignment.CENTER, CandidateState().apply { description.i(text) })

/**
 * Scrolls [view] back to the row that [state] stored; [freeze] is set meanwhile, so that the
 * scroll this causes does not overwrite the stored row.
 */
private fun restoreVisibleItem(view: DocumentListView, state: DocumentListState?, freeze: (Boolean) -> Unit) {
    val index = state?.visibleItemIndex ?: return
    freeze(true)
    (view.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, 0)
    view.post { freeze(false) }
}

/**
 * The signing sheet: the documents, an info line, the agreement that unlocks signing, the sign
 * button (runs [pendingAction], the signing handler) and the reject button (asks for confirmation
 * and hands the rejection to [listener]).
 */
open class CompletionHolder(context: Context) : DocumentListView(context) {
    /** True while the view scrolls to a restored row; the scroll listener then stores nothing. */
    var isFrozen = false

    /** Set while the agreement is written from the model, so the switch does not write it back. */
    var suppressUpdate = false

    /** The signing handler, run by the sign button. */
    var pendingAction: (() -> Any?)? = null

    /** The rejecting handler: gets the rejection message, or null when none was asked for. */
    @JvmField
    var listener: ((Any?) -> Any?)? = null

    /**
     * The agreement, on sheets that show one (DocumentsSigningView): signing is locked until it is
     * checked. Without it signing is not locked.
     */
    var completionItem: Agreement? = null

    var stateModel: DocumentListState? = null
        set(value) {
            field = value
            suppressUpdate = true
            completionItem?.checked = value?.isSigningLocked == false
            suppressUpdate = false
            restoreVisibleItem(this, value) { isFrozen = it }
        }

    /** The agreement's checked state, which locks and unlocks the sign button. */
    inner class Agreement {
        var checked: Boolean = false
            set(value) {
                field = value
                stateModel?.isSigningLocked = !value
                buttonItem?.disabled?.i(!value)
            }
    }

    init {
        addOnScrollListener(ScrollListener(2, this))
    }

    // Java sees the property's setter under the plain name.
    @JvmName("applyDocuments")
    fun setDocuments(documents: List<*>) {
        @Suppress("UNCHECKED_CAST")
        this.documents = documents as List<Document>
    }

    fun setInfo(info: String) {
        infoStyleAndItem = infoMessage(info)
    }

    fun setSigningHandler(handler: () -> Any?) {
        pendingAction = handler
        buttonItem = shownButton("Подписать", DispatchTask(6, this)).apply {
            disabled.i(completionItem?.checked == false)
        }
    }

    fun setRejectingHandler(handler: ((String) -> Unit)?) {
        if (handler == null) {
            listener = null
            helperButtonItem = null
            return
        }
        listener = { message -> handler(message as String? ?: "") }
        // The tap asks for confirmation in RejectSigningDialog, whose result comes back below.
        val reject = DispatchLambda(0, this, CompletionHolder::class.java, "didTapReject", "didTapReject()V", 0, 21)
        helperButtonItem = shownButton("Отказаться от подписания", Action { reject.a() })
    }

    // Java sees the property's setter under the plain name.
    @JvmName("applyStateModel")
    fun setStateModel(state: DocumentListState?) {
        stateModel = state
    }

    override fun attachLifecycle(owner: LifecycleOwner) {
        super.attachLifecycle(owner)
        // A confirmed rejection carries no message.
        getChildFragmentManagerOf()?.setFragmentResultListener(
            "REJECT_DOCUMENTS_REQUEST_KEY", owner, RejectionResultListener(this, 1))
    }

    override fun detachLifecycle() {
        super.detachLifecycle()
        getChildFragmentManagerOf()?.clearFragmentResultListener("REJECT_DOCUMENTS_REQUEST_KEY")
    }
}

/** The issuing sheet: the documents, the issuing info and the button that runs the issuing handler. */
class PageItemTracker(context: Context) : DocumentListView(context) {
    var isFrozen = false

    /** The issuing handler, run by the button. */
    var pendingAction: (() -> Any?)? = null

    var stateModel: DocumentListState? = null
        set(value) {
            field = value
            restoreVisibleItem(this, value) { isFrozen = it }
        }

    init {
        addOnScrollListener(ScrollListener(3, this))
    }

    // Java sees the property's setter under the plain name.
    @JvmName("applyDocuments")
    fun setDocuments(documents: List<*>) {
        @Suppress("UNCHECKED_CAST")
        this.documents = documents as List<Document>
    }

    fun setIssuingInfo(info: String) {
        infoStyleAndItem = infoMessage(info)
    }

    fun setIssuingHandler(handler: () -> Any?) {
        pendingAction = handler
        buttonItem = shownButton("Выпустить сертификат", DispatchTask(7, this))
    }

    // Java sees the property's setter under the plain name.
    @JvmName("applyStateModel")
    fun setStateModel(state: DocumentListState?) {
        stateModel = state
    }
}

/**
 * The sheet of documents that need repair: the repair button runs [callback]; the delete button
 * asks for confirmation (DeleteRequestDialog) and then runs the delete handler.
 */
class FirstItemTracker(context: Context) : DocumentListView(context) {
    var isFrozen = false

    /** The repair handler, run by the repair button. */
    @JvmField
    var callback: (() -> Any?)? = null

    var deleteDocumentsHandler: (() -> Any?)? = null

    var repareDocumentsHandler: (() -> Any?)?
        get() = callback
        set(value) {
            callback = value
        }

    var stateModel: DocumentListState? = null
        set(value) {
            field = value
            restoreVisibleItem(this, value) { isFrozen = it }
        }

    init {
        addOnScrollListener(ScrollListener(1, this))
        val repair = ActionHandler(this, 0)
        val delete = ActionHandler(this, 1)
        buttonItem = shownButton("Исправить", Action { repair.invoke() })
        helperButtonItem = shownButton("Удалить заявку", Action { delete.invoke() })
    }

    // Java sees the property's setter under the plain name.
    @JvmName("applyDocuments")
    fun setDocuments(documents: List<*>) {
        @Suppress("UNCHECKED_CAST")
        this.documents = documents as List<Document>
    }

    override fun attachLifecycle(owner: LifecycleOwner) {
        super.attachLifecycle(owner)
        getChildFragmentManagerOf()?.setFragmentResultListener("DELETE_DOCUMENTS_REQUEST_KEY", owner) { _, _ ->
            deleteDocumentsHandler?.invoke()
        }
    }

    override fun detachLifecycle() {
        super.detachLifecycle()
        getChildFragmentManagerOf()?.clearFragmentResultListener("DELETE_DOCUMENTS_REQUEST_KEY")
    }
}
