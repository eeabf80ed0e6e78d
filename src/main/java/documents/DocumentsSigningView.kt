package documents

import android.content.Context
import android.text.Annotation
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import widget.AppTextView
import app.document.list.CompletionHolder
import app.document.list.DocumentListState
import android.text.SpannableString

/**
 * The signing sheet with a written agreement: the documents and buttons of [CompletionHolder],
 * with the agreement row ([signItem]: a check box and a label whose links are tappable) under
 * the list. Signing stays locked until the agreement is checked.
 */
class DocumentsSigningView(context: Context) : LinearLayout(context) {

    /** The agreement row: checking it unlocks the sign button of the list. */
    inner class SignItem(context: Context) : LinearLayout(context) {
        val checkBox = CheckBox(context)
        val label = Label(context)

        /** Gets the target of a tapped link of the label. */
        var onLinkClick: ((String) -> Any?)?
            get() = label.annotationLinkHandler
            set(value) {
                label.annotationLinkHandler = value
            }

        init {
            orientation = HORIZONTAL
            addView(checkBox)
            addView(label, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            checkBox.setOnCheckedChangeListener { _, checked ->
                if (!list.suppressUpdate) list.completionItem?.checked = checked
            }
        }
    }

    /** The label of the agreement; its "href" annotations (KeyEventCompat.htmlLinksToSpans) are links. */
    class Label(context: Context) : AppTextView(context) {
        var annotationLinkHandler: ((String) -> Any?)? = null

        fun setFormattedText(text: CharSequence) {
            if (text !is Spanned) {
                setText(text)
                return
            }
            val linked = SpannableString(text)
            for (annotation in text.getSpans(0, text.length, Annotation::class.java)) {
                if (annotation.key != "href") continue
                val target = annotation.value
                linked.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        annotationLinkHandler?.invoke(target)
                    }
                }, text.getSpanStart(annotation), text.getSpanEnd(annotation), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            movementMethod = LinkMovementMethod.getInstance()
            setText(linked)
        }
    }

    val list = CompletionHolder(context)
    val signItem = SignItem(context)

    var documents: List<*>
        get() = list.documents
        set(value) = list.setDocuments(value)

    var signingHandler: (() -> Any?)?
        get() = list.pendingAction
        set(value) {
            if (value != null) list.setSigningHandler(value)
        }

    var stateModel: DocumentListState?
        get() = list.stateModel
        set(value) {
            list.stateModel = value
            list.suppressUpdate = true
            signItem.checkBox.isChecked = list.completionItem?.checked == true
            list.suppressUpdate = false
        }

    init {
        list.completionItem = list.Agreement()
        orientation = VERTICAL
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(signItem, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    // Java sees the property's setter under the plain name.
    @JvmName("applyDocuments")
    fun setDocuments(documents: List<*>) {
        this.documents = documents
    }

    fun setInfo(info: String) = list.setInfo(info)

    // Java sees the property's setter under the plain name.
    @JvmName("applySigningHandler")
    fun setSigningHandler(handler: () -> Any?) {
        signingHandler = handler
    }

    fun setRejectingHandler(handler: ((String) -> Unit)?) = list.setRejectingHandler(handler)

    // Java sees the property's setter under the plain name.
    @JvmName("applyStateModel")
    fun setStateModel(state: DocumentListState?) {
        stateModel = state
    }
}
