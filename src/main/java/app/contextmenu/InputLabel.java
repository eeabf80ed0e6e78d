/*
 * A single-line text label that ellipsizes at the end and uses the medium Material text appearance
 * with the MASTER section color; its padding comes from the same default size that InputField
 * reserves around its content.
 */
package app.contextmenu;

import app.selection.SyncRole;
import app.ui.util.StatusUiUtils;
import app.util5.PassportUtils;
import app.util5.ViewHelpers;
import widget.AppTextView;

import android.content.Context;
import android.text.TextUtils;

public final class InputLabel extends AppTextView {
    public InputLabel(Context context) {
        super(context, null);

        setEllipsize(TextUtils.TruncateAt.END);
        setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.MASTER));
        ViewHelpers.setPaddingSize(this, PassportUtils.getDefaultSize(context));
    }
}
