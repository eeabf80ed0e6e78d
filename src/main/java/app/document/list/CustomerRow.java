/*
 * CompletionHolder built from a context, adding nothing of its own.
 */
package app.document.list;

import android.content.Context;

public final class CustomerRow extends CompletionHolder {
    public CustomerRow(Context context) {
        super(context);
    }
}
