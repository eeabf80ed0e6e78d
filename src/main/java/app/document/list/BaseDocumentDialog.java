/*
 * CompletionHolder built from a context, adding nothing of its own.
 */
package app.document.list;

import android.content.Context;

public final class BaseDocumentDialog extends CompletionHolder {
    public BaseDocumentDialog(Context context) {
        super(context);
    }
}
