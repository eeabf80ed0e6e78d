package widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

/**
 * The app's search field: the AppCompat search view, with its parts and state open to the app's
 * views, which size its drop-down ({@link #anchorView}, {@link #inputLayout}, {@link #autoComplete})
 * and follow its query ({@link #userQuery}, {@link #oldQueryText}, {@link #queryTextListener}).
 */
public class DropDownAutoComplete extends SearchView {

    /** The field the query is typed into; {@link #queryTextView} is the same view. */
    public final AutoCompleteTextView autoComplete;
    public final AutoCompleteTextView queryTextView;
    /** The frame the drop-down lines up with. */
    public final View anchorView;
    /** The plate around the query field; its start padding shifts the drop-down. */
    public final View inputLayout;
    public final View goButton;
    public final View voiceButton;
    public final View closeButton;
    public final View submitArea;

    /** True while the search icon stands at the end of the field (iconified by default). */
    public boolean hasEndIcon;
    public boolean iconified;
    public boolean submitButtonEnabled;
    /** Voice search needs a searchable configuration, which the app never sets. */
    public boolean voiceButtonEnabled;
    public CharSequence userQuery;
    public CharSequence oldQueryText;
    public SearchView.OnQueryTextListener queryTextListener;

    public DropDownAutoComplete(Context context) {
        this(context, null);
    }

    public DropDownAutoComplete(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.searchViewStyle);
    }

    public DropDownAutoComplete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.autoComplete = findViewById(androidx.appcompat.R.id.search_src_text);
        this.queryTextView = this.autoComplete;
        this.anchorView = findViewById(androidx.appcompat.R.id.search_edit_frame);
        this.inputLayout = findViewById(androidx.appcompat.R.id.search_plate);
        this.goButton = findViewById(androidx.appcompat.R.id.search_go_btn);
        this.voiceButton = findViewById(androidx.appcompat.R.id.search_voice_btn);
        this.closeButton = findViewById(androidx.appcompat.R.id.search_close_btn);
        this.submitArea = findViewById(androidx.appcompat.R.id.submit_area);
        this.iconified = isIconified();
        this.hasEndIcon = isIconfiedByDefault();
        this.submitButtonEnabled = isSubmitButtonEnabled();
        this.userQuery = getQuery();
    }

    @Override
    public void setOnQueryTextListener(SearchView.OnQueryTextListener listener) {
        this.queryTextListener = listener;
        super.setOnQueryTextListener(listener);
    }

    @Override
    public void setIconifiedByDefault(boolean iconified) {
        super.setIconifiedByDefault(iconified);
        this.hasEndIcon = iconified;
        this.iconified = isIconified();
    }

    @Override
    public void setIconified(boolean iconify) {
        super.setIconified(iconify);
        this.iconified = isIconified();
    }

    @Override
    public void setSubmitButtonEnabled(boolean enabled) {
        super.setSubmitButtonEnabled(enabled);
        this.submitButtonEnabled = enabled;
    }

    /** Puts text into the query field without submitting it; null clears the field. */
    public void setQueryText(CharSequence text) {
        setQuery(text, false);
        this.userQuery = getQuery();
    }

    /** The text the field starts with, set like {@link #setQueryText}. */
    public void setSearchText(CharSequence text) {
        setQueryText(text);
    }

    /** The go button shows only when submitting is on, the field is open and there is a query. */
    public void updateSubmitButton(boolean hasText) {
        int visibility = GONE;
        if (this.submitButtonEnabled && !this.iconified && hasFocus() && (hasText || !this.voiceButtonEnabled)) {
            visibility = VISIBLE;
        }
        if (this.goButton != null) {
            this.goButton.setVisibility(visibility);
        }
    }

    /** The close button shows while there is a query, or while the field is open and can close. */
    public void updateCloseButton() {
        boolean hasText = !TextUtils.isEmpty(this.queryTextView.getText());
        boolean showClose = hasText || (this.hasEndIcon && !this.iconified);
        if (this.closeButton != null) {
            this.closeButton.setVisibility(showClose ? VISIBLE : GONE);
        }
    }

    /** The submit area shows while its go or voice button does. */
    public void updateSubmitArea() {
        boolean goShown = this.goButton != null && this.goButton.getVisibility() == VISIBLE;
        boolean voiceShown = this.voiceButton != null && this.voiceButton.getVisibility() == VISIBLE;
        if (this.submitArea != null) {
            this.submitArea.setVisibility(goShown || voiceShown ? VISIBLE : GONE);
        }
    }
}
