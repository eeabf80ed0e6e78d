package forms.model;

import android.app.DatedState;
import app.document2.StickerWithTitle;
import app.model.RemoteQuery;
import request.CardBinder;

import java.util.ArrayList;

/**
 * What a workflow screen shows of its workflow: type, roles, documents, message and period. A
 * screen binds itself with {@link #bind}, and hears of each change with the set of screen parts
 * it touches.
 */
public interface WorkflowPresentation {

    /** The query that loads the workflow and its documents. */
    RemoteQuery getEntity();

    String getType();

    ArrayList getRoles();

    ArrayList getItems();

    StickerWithTitle getDisplay();

    DatedState getPeriod();

    void bind(CardBinder binder);

    /** The workflow's message, as {@link #getDisplay} gives it. */
    default StickerWithTitle getWorkflowMessage() {
        return getDisplay();
    }

    /** The workflow's documents, as {@link #getItems} gives them. */
    default ArrayList getWorkflowDocuments() {
        return getItems();
    }
}
